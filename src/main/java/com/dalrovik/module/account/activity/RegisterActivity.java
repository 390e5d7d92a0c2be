/*
 * Collects phone-number registration details from a form, checks them, and submits them through
 * the presenter, either directly or after WeChat or QQ authorization adds a third-party id. All
 * input checks run in onClick. A plain commit registers at once, using any openId or qqId that
 * arrived in the intent extras. The WeChat path waits for a WechatLoginEvent on RxBus2, and the QQ
 * path waits for loginListener, which Tencent feeds through onActivityResult. Both paths reuse
 * form values stored in fields at click time. On registerSuccess the user is logged into the
 * EMClient chat client if needed, saved with SPAppUtil, and the screen moves on to HomeActivity.
 */
package com.dalrovik.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.app.AppApplication;
import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.User;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.contract.RegisterContract;
import com.dalrovik.module.account.model.RegisterModel;
import com.dalrovik.module.account.presenter.RegisterPresenter;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter, RegisterModel> implements RegisterContract.IRegisterView {

    /**
     * ButterKnife injects these views from the layout returned by getLayoutId; onClick and the
     * switch methods read and restyle them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.ll_personal)
    LinearLayout llPersonal;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.tv_design)
    TextView tvDesign;
    @BindView(R.id.tv_make_thing)
    TextView tvMakeThing;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.iv_company)
    ImageView ivCompany;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.iv_wx_login)
    ImageView iv_wx_login;
    @BindView(R.id.iv_qq_login)
    ImageView iv_qq_login;

    /**
     * These are the authType values copied into UserRegistration, with personal as 0 and company
     * as 1. switchAuthType treats any value other than personal as company.
     */
    private static final int AUTH_TYPE_PERSONAL = 0;
    private static final int AUTH_TYPE_COMPANY = 1;

    /**
     * These are the appId values sent with both the plain and the WeChat registration.
     * switchAppidType highlights the make-thing option for any value other than design.
     */
    private static final int APP_ID_TYPE_DESIGN = 2;
    private static final int APP_ID_TYPE_MAKE_THING = 3;

    /**
     * These are the defaults for the two selectors, and initData sets the same values again. Until
     * the user taps a selector, the request carries personal (0) and design (2).
     */
    private int authType = AUTH_TYPE_PERSONAL;
    private int appId = APP_ID_TYPE_DESIGN;

    /**
     * The agreement box starts checked. Tapping iv_agree flips it, and every submit path stops
     * with a toast while it is false.
     */
    private boolean isAgree = true;

    /**
     * Form values are kept in fields because the WeChat and QQ paths send them later, from
     * asynchronous callbacks. Edits made after the button press are not picked up unless the
     * button is pressed again.
     */
    private String userName;
    private String verifyCode;
    private String password;
    private String confirmPassword;
    private String nickname;
    /**
     * openId holds the WeChat open id and qqId the QQ id, both taken from the intent extras. Both
     * third-party buttons clear them to empty before starting authorization.
     */
    private String openId;
    private String qqId;

    /**
     * A new Tencent instance is created on each press of the QQ button in qqLogin. loginListener
     * and qqGetUserInfo then use that instance.
     */
    private Tencent mTencent;

    /**
     * These fields are filled only by loginListener: the token fields on a login reply and the
     * profile fields on a user-info reply.
     */
    private String openid,access_token,expires_in,gender,figureurl_qq_1,qq_nickname;

    @NonNull
    @Override
    protected RegisterPresenter initPresenter() {
        return RegisterPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "注册");
        // The toolbar's login action opens LoginHomeActivity only if it is not already in the
        // AppManager stack. It then closes this screen either way, so the user returns to a single
        // login screen.
        setAndInitToolBarRightView("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppManager.getInstance().isOpenActivity(LoginHomeActivity.class)) {
                    startActivity(LoginHomeActivity.class);
                }
                finish();
            }
        });
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }

    @Override
    protected void initData() {
        super.initData();
        // The unRegister call in onDestroy balances this registration. Without it, onRxBusEvent
        // would never receive the WeChat authorization code.
        RxBus2.getInstance().register(this);
        // 默认注册个人认证
        authType = AUTH_TYPE_PERSONAL;
        // 默认是设计人员
        appId = APP_ID_TYPE_DESIGN;

        // Extras are optional. If there is no bundle, openId and qqId stay null, and a plain
        // commit passes null to UserRegistration. If there is a bundle but a key is missing, the
        // default "" is used instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // wx open id
            openId = bundle.getString("openId", "");
            // qq id
            qqId = bundle.getString("qqId", "");
        }
    }

    /**
     * One handler serves every bound view and dispatches on the view id. Ids it does not list fall
     * through to the empty default case.
     */
    @OnClick({R.id.tv_commit, R.id.tv_agreement, R.id.iv_agree, R.id.ll_personal, R.id.ll_company, R.id.tv_get_verify_code, R.id.tv_design, R.id.tv_make_thing, R.id.iv_qq_login, R.id.iv_wx_login })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_personal:
                switchAuthType(AUTH_TYPE_PERSONAL);
                break;
            case R.id.ll_company:
                switchAuthType(AUTH_TYPE_COMPANY);
                break;
            case R.id.tv_design:
                switchAppidType(APP_ID_TYPE_DESIGN);
                break;
            case R.id.tv_make_thing:
                switchAppidType(APP_ID_TYPE_MAKE_THING);
                break;
            case R.id.tv_get_verify_code:
                // Only the trimmed phone number is checked here, first for presence and then for
                // format. Every tap that passes both checks calls sendSmsVerifyCode.
                String mobile = etPhone.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (!StringUtil.isPhoneNumberValid(mobile)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                sendSmsVerifyCode(mobile);
                break;
            case R.id.tv_commit:
                // Checks run in a fixed order and stop at the first failure, showing a single
                // toast. The order is: phone present, phone format, code, password, confirmation,
                // match, nickname, agreement. For example, passwords "abc" and "abd" stop at the
                // mismatch toast, even if the nickname is also empty.
                userName = etPhone.getText().toString().trim();
                verifyCode = etVerifyCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                confirmPassword = etPassword2.getText().toString().trim();
                nickname = etNickname.getText().toString().trim();
                if (StringUtil.isEmpty(userName)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (!StringUtil.isPhoneNumberValid(userName)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (StringUtil.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    break;
                }
                if (StringUtil.isEmpty(password)) {
                    showToast("请输入密码");
                    break;
                }
                if (StringUtil.isEmpty(confirmPassword)) {
                    showToast("请输入确认密码");
                    break;
                }
                // The comparison runs on trimmed text, so "abc " and "abc" count as the same
                // password.
                if (!password.equals(confirmPassword)) {
                    showToast("密码与确认密码不一致");
                    break;
                }
                if (StringUtil.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    break;
                }
                if (!isAgree) {
                    showToast("请同意《制造服务协议》");
                    break;
                }
                // A plain commit forwards openId and qqId exactly as received from the extras, so
                // a screen opened after a third-party sign-in attaches that id.
                userRegistration(userName, verifyCode, password, nickname, authType, appId, openId, qqId);
                break;
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                startActivity(AgreementActivity.class, bundle);
                break;
            case R.id.iv_agree:
                // The icon is swapped to match the state the flag is about to take, so the image
                // always shows the value isAgree holds after the tap.
                if (isAgree) {
                    ivAgree.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.unselected));
                } else {
                    ivAgree.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.selected));
                }
                isAgree = !isAgree;
                break;
            // This runs the same checks as a commit, but clears openId and qqId first so that an
            // id from the extras is not mixed with the new WeChat authorization. No registration
            // is sent here; it is sent from onRxBusEvent once WeChat returns a code.
            case R.id.iv_wx_login:
                userName = etPhone.getText().toString().trim();
                verifyCode = etVerifyCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                confirmPassword = etPassword2.getText().toString().trim();
                nickname = etNickname.getText().toString().trim();
                openId = "";
                qqId = "";
                if (StringUtil.isEmpty(userName)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (!StringUtil.isPhoneNumberValid(userName)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (StringUtil.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    break;
                }
                if (StringUtil.isEmpty(password)) {
                    showToast("请输入密码");
                    break;
                }
                if (StringUtil.isEmpty(confirmPassword)) {
                    showToast("请输入确认密码");
                    break;
                }
                if (!password.equals(confirmPassword)) {
                    showToast("密码与确认密码不一致");
                    break;
                }
                if (StringUtil.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    break;
                }
                if (!isAgree) {
                    showToast("请同意《制造服务协议》");
                    break;
                }
                wechatLogin();
                break;
            // This mirrors the WeChat branch, but the registration is sent from loginListener's
            // login reply instead of an RxBus event.
            case R.id.iv_qq_login:
                userName = etPhone.getText().toString().trim();
                verifyCode = etVerifyCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                confirmPassword = etPassword2.getText().toString().trim();
                nickname = etNickname.getText().toString().trim();
                openId = "";
                qqId = "";
                if (StringUtil.isEmpty(userName)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (!StringUtil.isPhoneNumberValid(userName)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (StringUtil.isEmpty(verifyCode)) {
                    showToast("请输入验证码");
                    break;
                }
                if (StringUtil.isEmpty(password)) {
                    showToast("请输入密码");
                    break;
                }
                if (StringUtil.isEmpty(confirmPassword)) {
                    showToast("请输入确认密码");
                    break;
                }
                if (!password.equals(confirmPassword)) {
                    showToast("密码与确认密码不一致");
                    break;
                }
                if (StringUtil.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    break;
                }
                if (!isAgree) {
                    showToast("请同意《制造服务协议》");
                    break;
                }
                qqLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 切换应用类型
     *
     * @param appId
     */
    private void switchAppidType(int appId) {
        if (appId == APP_ID_TYPE_DESIGN) {
            tvDesign.setBackgroundResource(R.drawable.little_rounded_blue);
            tvDesign.setTextColor(ResourceUtil.getColor(R.color.white));
            tvMakeThing.setBackgroundResource(R.drawable.little_rounded_white);
            tvMakeThing.setTextColor(ResourceUtil.getColor(R.color.font_normal));
        } else {
            tvMakeThing.setBackgroundResource(R.drawable.little_rounded_blue);
            tvMakeThing.setTextColor(ResourceUtil.getColor(R.color.white));
            tvDesign.setBackgroundResource(R.drawable.little_rounded_white);
            tvDesign.setTextColor(ResourceUtil.getColor(R.color.font_normal));
        }
        // The new value is stored after the styling so that the next registration or WeChat
        // request carries the option the user sees highlighted.
        this.appId = appId;
    }

    /**
     * 切换用户认证类型
     *
     * @param authType
     */
    private void switchAuthType(int authType) {
        if (authType == AUTH_TYPE_PERSONAL) {
            ivPersonal.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.selected));
            ivCompany.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.unselected));
        } else {
            ivPersonal.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.unselected));
            ivCompany.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.selected));
        }
        this.authType = authType;
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     */
    private void sendSmsVerifyCode(String mobile) {
        // A successful send is reported back through getVerifyCodeSuccess, which only shows a
        // toast.
        mPresenter.sendSmsVerifyCode(mobile);
    }

    /**
     * 用户注册
     *
     * @param userName
     * @param verifyCode
     * @param password
     * @param nickname
     * @param authType
     * @param appId
     * @param openId
     * @param qqId
     */
    private void userRegistration(String userName, String verifyCode, String password, String nickname, int authType, int appId, String openId, String qqId) {
        // All values are wrapped in one request object. The arguments are positional, so their
        // order must match the UserRegistration constructor.
        mPresenter.register(new UserRegistration(
                userName,
                verifyCode,
                password,
                nickname,
                authType,
                appId,
                openId,
                qqId
        ));
    }

    @Override
    public void getVerifyCodeSuccess(String code) {
        showToast("验证码发送成功");
    }

    @Override
    public void registerSuccess(User user) {
        // If the chat client already has a session, IM login is skipped and the app goes straight
        // to HomeActivity, closing every other tracked activity. BaseInfoActivity is not opened on
        // this branch.
        if (EMClient.getInstance().isLoggedInBefore()) {
            showToast("注册成功");
            SPAppUtil.setIsLogin(mContext, true);
            SPAppUtil.setUser(mContext, user);
            startActivity(HomeActivity.class);
            AppManager.getInstance().finishAllActivityExcept(HomeActivity.class);
        } else {
            // Otherwise the client logs in with the IM credentials carried in User. Preferences
            // are written only on success, so after an IM error the user is not marked as logged
            // in and stays on this screen.
            EMClient.getInstance().login(user.getImAccountName(), user.getImPassword(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    showToast("注册成功");
                    showToast("注册成功");
                    SPAppUtil.setIsLogin(mContext, true);
                    SPAppUtil.setUser(mContext, user);
                    startActivity(HomeActivity.class);
                    // BaseInfoActivity is started above HomeActivity with a GetPersonalDetails
                    // flagged as a first verify. Every other tracked activity except these two is
                    // then finished, this one included.
                    Bundle bundle = new Bundle();
                    GetPersonalDetails personalDetails = new GetPersonalDetails();
                    personalDetails.setFirstVerify(true);
                    bundle.putSerializable("getPersonalDetails", personalDetails);
                    startActivity(BaseInfoActivity.class, bundle);
                    List<Class<?>> clsList = new ArrayList<>();
                    clsList.add(HomeActivity.class);
                    clsList.add(BaseInfoActivity.class);
                    AppManager.getInstance().finishAllActivityExcept(clsList);
                }

                @Override
                public void onError(int i, String s) {
                    showToast("注册失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    private void wechatLogin() {
        // If WeChat is not installed, only a toast is shown. Otherwise an authorization request
        // with scope snsapi_userinfo is sent, and the code it yields is handled in onRxBusEvent.
        if (!AppApplication.mIWXAPI.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "dalrovik";
            AppApplication.mIWXAPI.sendReq(req);
        }
    }

    /**
     * The same listener serves both the QQ login and the user-info request. loginListenerType
     * decides how a successful reply is read.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object counts as failure. Any other reply must carry
            // ret equal to 0 before its fields are read.
            if (null == response) {
                showToast("注册失败");
            } else {
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse != null && jsonResponse.length() == 0) {
                    showToast("注册失败");
                    return;
                }
                try {
                    // getInt and getString throw JSONException when a key is missing. That case
                    // lands in the catch below and shows the same failure toast.
                    int ret = jsonResponse.getInt("ret");
                    if (ret == 0) {
                        if (loginListenerType == LOGINLISTENERTYPELOGIN) {
                            openid = jsonResponse.getString("openid");
                            access_token = jsonResponse.getString("access_token");
                            expires_in = jsonResponse.getString("expires_in");

                            mTencent.setOpenId(openid);
                            mTencent.setAccessToken(access_token, expires_in);
                            // The QQ openid becomes qqId. Registration then reuses the form values
                            // captured when the QQ button was pressed, not values re-read from the
                            // form. openId was set to "" at that click, so only the QQ id is sent.
                            qqId = openid;
                            userRegistration(userName, verifyCode, password, nickname, authType, appId, openId, qqId);

                        } else if (loginListenerType == LOGINLISTENERTYPEINFO) {
                            // A user-info reply overwrites the nickname field typed in the form
                            // with the QQ nickname, and also stores gender and avatar.
                            gender = jsonResponse.getString("gender");
                            nickname = jsonResponse.getString("nickname");
                            figureurl_qq_1 = jsonResponse.getString("figureurl_qq_1");
                        }

                    } else {
                        showToast("注册失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("注册失败");
                }
            }
        }

        @Override
        public void onError(UiError e) {
            showToast("注册失败: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            showToast("注册取消");
        }
    };

    private void qqLogin() {
        // The type is set before the login starts so that onComplete reads the reply as a token
        // response and not as profile data.
        loginListenerType = LOGINLISTENERTYPELOGIN;
        // The login result comes back through onActivityResult, which passes it to loginListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * These are the two values of loginListenerType. The field is 0 until qqLogin or qqGetUserInfo
     * sets it, and a successful reply matching neither value is dropped after the ret check.
     */
    private final int LOGINLISTENERTYPELOGIN = 1;
    private final int LOGINLISTENERTYPEINFO = 2;
    private int loginListenerType;
    private UserInfo mInfo = null;

    private void qqGetUserInfo() {
        loginListenerType = LOGINLISTENERTYPEINFO;
        // This uses the QQ token held by mTencent, so it needs the instance created in qqLogin and
        // a completed login. If qqLogin has not run, mTencent is still null.
        mInfo = new UserInfo(this, mTencent.getQQToken());
        mInfo.getUserInfo(loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录请求码
        if (requestCode == 11101) {
            // The matching result is handed to the Tencent SDK, which reports it through
            // loginListener. super is still called for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }

    /**
     * 微信登录监听事件
     *
     * @param wechatLoginEvent
     */
    @Subscribe
    public void onRxBusEvent(Events.WechatLoginEvent wechatLoginEvent) {
        // The event is ignored unless this activity is on top, so a register screen deeper in the
        // back stack does not submit with stale fields. The presenter receives the code with grant
        // type authorization_code, plus the form values stored when the WeChat button was pressed.
        if (AppManager.getInstance().isActivityTop(RegisterActivity.class, mContext)) {
            mPresenter.wechatRegister("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", wechatLoginEvent.getCode(), "authorization_code", userName, verifyCode, password, nickname, authType, appId);
        }
    }

    private void getWechatAccessToken(String code) {
        String access_token = "";
        String openid = "";
        getWechatUserInfo(access_token, openid);
    }

    private void getWechatUserInfo(String access_token, String openid) {
    }
}
