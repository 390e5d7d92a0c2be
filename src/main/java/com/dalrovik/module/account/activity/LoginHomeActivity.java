/*
 * Runs the login screen and its three ways in: account and password through the presenter, QQ
 * through the Tencent SDK listener, and WeChat through an auth request whose code comes back as an
 * RxBus2 event. Each successful path saves the user and the login flag with SPAppUtil, opens
 * HomeActivity and closes the other activities. The activity is registered on RxBus2 from initData
 * until onDestroy. loginType remembers the last social method, so the not-registered event can
 * pass either the WeChat openId or the QQ id on to RegisterActivity.
 */
package com.dalrovik.module.account.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.app.AppApplication;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.User;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.contract.LoginHomeContract;
import com.dalrovik.module.account.model.LoginHomeModel;
import com.dalrovik.module.account.presenter.LoginHomePresenter;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.event.NotRegisterWechatQqEvent;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录首页-管理登录界面
 */
public class LoginHomeActivity extends BaseMvpActivity<LoginHomePresenter, LoginHomeModel> implements LoginHomeContract.ILoginHomeView {
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_user_login)
    TextView tvUserLogin;
    @BindView(R.id.iv_wx_login)
    ImageView ivWeChatLogin;
    @BindView(R.id.iv_qq_login)
    ImageView ivQQLogin;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;

    // QQ登录
    private Tencent mTencent;
    /**
     * Built in qqGetUserInfo from the token held by mTencent, so it is only usable after a QQ
     * login has stored that token.
     */
    private UserInfo mInfo = null;
    /**
     * 1 means WeChat and 2 means QQ, set just before each request; it stays 0 until then, and the
     * not-registered handler treats any value other than 1 as QQ.
     */
    private int loginType;
    private String openid;
    /**
     * Copy of the QQ openid that the not-registered handler forwards to registration.
     */
    private String qqId;
    private String access_token;
    private String expires_in;
    private String gender;
    /**
     * These profile fields are filled only when a response is parsed in the user info branch of
     * loginListener.
     */
    private String figureurl_qq_1;
    private String nickname;
    /**
     * WeChat openId handed over by the presenter through showWechatOpenId; it is separate from the
     * QQ openid field above.
     */
    private String openId;

    @Override
    @NonNull
    protected LoginHomePresenter initPresenter() {
        return LoginHomePresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setTransparent(mActivity, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered before any login can start, so the WeChat code and not-registered events
        // reach this instance; onDestroy undoes it.
        RxBus2.getInstance().register(this);
        requestPermissions();
        //获取手机号
        String phoneNumber = SPAppUtil.getUser(mContext).getPhoneNumber();
        // Prefills the account box with the phone number of the last saved user, which
        // ModifyPwdActivity keeps after a logout.
        if (!StringUtil.isEmpty(phoneNumber)) {
            et_account.setText(phoneNumber);
        }
        //如果已经登录则跳转首页
        if (SPAppUtil.isLogin(mContext)) {
            startActivity(HomeActivity.class);
            finish();
        }
    }

    /**
     * 请求危险权限
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // RxPermissions emits one combined result, true only when all six permissions are
                // granted, so one refusal shows this toast.
                if (!aBoolean) {
                    showToast("app未能获取全部相关权限");
                }
            }
        });
    }

    @OnClick({R.id.iv_qq_login, R.id.iv_wx_login, R.id.tv_register, R.id.tv_user_login, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qq_login:
                qqLogin();
                break;
            case R.id.iv_wx_login:
                wechatLogin();
                break;
            case R.id.tv_forget_password:
                startActivity(ForgotPwdActivity.class);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_user_login:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected before any request.
                String account = et_account.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
                    login(account, password);
                } else {
                    showToast("账号密码不能为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    private void login(String account, String password) {
        // The presenter reports success through loginSuccess.
        mPresenter.login(new UserLogin(account, password));
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(User user) {
        showToast("登录成功");
        // The saved flag is what initData checks on the next launch to skip this screen.
        SPAppUtil.setIsLogin(mContext, true);
        SPAppUtil.setUser(mContext, user);
        startActivity(HomeActivity.class);
        // Leaves HomeActivity as the only open activity, so Back cannot return to login.
        AppManager.getInstance().finishAllActivityExcept(HomeActivity.class);
    }

    /**
     * 微信登录
     */
    private void wechatLogin() {
        if (!AppApplication.mIWXAPI.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
        } else {
            // Set before the request so a later not-registered event forwards the WeChat openId
            // rather than the QQ id.
            loginType = 1;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = "dalrovik";
            //向微信发送请求
            AppApplication.mIWXAPI.sendReq(req);
        }
    }

    /**
     * QQ登录
     */
    private final int LOGINLISTENERTYPELOGIN = 1;
    private final int LOGINLISTENERTYPEINFO = 2;
    /**
     * One listener serves both the QQ login and the user info call; this value tells onComplete
     * which response shape to parse.
     */
    private int loginListenerType;
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                showToast("登录失败");
            } else {
                JSONObject jsonResponse = (JSONObject) response;
                // An empty JSON object is treated as a failed login, the same as a null response.
                if (jsonResponse != null && jsonResponse.length() == 0) {
                    showToast("登录失败");
                } else {
                    try {
                        // Only ret 0 counts as success; any other value, or a missing key raising
                        // JSONException, shows the failure toast.
                        int ret = jsonResponse.getInt("ret");
                        if (ret == 0) {
                            if (loginListenerType == LOGINLISTENERTYPELOGIN) {
                                openid = jsonResponse.getString("openid");
                                qqId = openid;
                                access_token = jsonResponse.getString("access_token");
                                expires_in = jsonResponse.getString("expires_in");
                                // Storing the openid and token on mTencent is what lets getQQToken
                                // in qqGetUserInfo build a valid UserInfo.
                                mTencent.setOpenId(openid);
                                mTencent.setAccessToken(access_token, expires_in);
                                // The server login by openid reports back through
                                // showQQWechatLoginSuccess.
                                mPresenter.qqLogin(openid);
                            } else if (loginListenerType == LOGINLISTENERTYPEINFO){
                                gender = jsonResponse.getString("gender");
                                nickname = jsonResponse.getString("nickname");
                                figureurl_qq_1 = jsonResponse.getString("figureurl_qq_1");
                            }
                        } else {
                            showToast("登录失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("登录失败");
                    }
                }
            }
        }

        @Override
        public void onError(UiError e) {
            showToast("登录失败: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            showToast("登录取消");
        }
    };

    private void qqLogin() {
        // Resets the listener type to login, so a new response is parsed as a login even after a
        // user info call.
        loginType = 2;
        loginListenerType = LOGINLISTENERTYPELOGIN;
        // Each tap creates the instance whose token the login response later fills.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.login(this, "all", loginListener);
        }
    }

    private void qqGetUserInfo() {
        loginListenerType = LOGINLISTENERTYPEINFO;
        mInfo = new UserInfo(this, mTencent.getQQToken());
        mInfo.getUserInfo(loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录请求码
        if (requestCode == 11101) {
            // This hands the QQ result to loginListener, which is how onComplete runs after the QQ
            // login screen closes; other request codes go only to the superclass.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }

    @Subscribe
    public void onRxBusEvent(Events.WechatLoginEvent wechatLoginEvent) {
        // Only the instance on top of the stack trades the code, so another registered instance
        // does not send a second request.
        if (AppManager.getInstance().isActivityTop(LoginHomeActivity.class, mContext)) {
            mPresenter.wechatLogin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", wechatLoginEvent.getCode(), "authorization_code");
        }
    }

    private void getWechatAccessToken(String code) {
        String access_token = "";
        String openid = "";
        getWechatUserInfo(access_token, openid);
    }

    private void getWechatUserInfo(String access_token, String openid) {
    }

    @Override
    public void showQQWechatLoginSuccess(final User user) {
        // If the chat client already holds a session, the chat login is skipped and the user is
        // saved straight away.
        if (EMClient.getInstance().isLoggedInBefore()) {
            showToast("登录成功");
            SPAppUtil.setIsLogin(mContext, true);
            SPAppUtil.setUser(mContext, user);
            startActivity(HomeActivity.class);
            AppManager.getInstance().finishAllActivityExcept(HomeActivity.class);
        } else {
            try {
                // 登录环信账号
                EMClient.getInstance().login(user.getImAccountName(), user.getImPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        showToast("登录成功");
                        SPAppUtil.setIsLogin(mContext, true);
                        SPAppUtil.setUser(mContext, user);
                        startActivity(HomeActivity.class);
                        AppManager.getInstance().finishAllActivityExcept(HomeActivity.class);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        showToast("登录失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                showToast("登录失败");
            }
        }
    }

    @Override
    public void showWechatOpenId(String openId) {
        // Kept for the not-registered event, which reads it when loginType is 1.
        this.openId = openId;
    }

    @Subscribe
    public void onRxBusEvent(NotRegisterWechatQqEvent.NotRegisterWechatQq notRegisterWechatQq) {
        //未注册跳转注册页
        Bundle bundle = new Bundle();
        // With loginType 1 the WeChat openId is sent; otherwise qqId, which is still null if no QQ
        // login has returned.
        if (loginType == 1) {//微信登录
            bundle.putString("openId", openId);
        } else {//QQ登录
            bundle.putString("qqId", qqId);
        }
        startActivity(RegisterActivity.class, bundle);
    }

}
