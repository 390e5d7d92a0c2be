/*
 * Hosts the app's bottom tab bar with three entries: home and mine show fragments inside one
 * container, while publish opens a separate activity. Clicks go through onClick, which requires a
 * login for publish and mine. From there they reach switchToFragment, which highlights the tab via
 * selectTab and adds, hides or shows the two cached fragments. The activity registers with RxBus2
 * in initData and unregisters in onDestroy. Between those calls a publish-success event returns to
 * the home tab and a token event logs the user out. Back presses need a second press within two
 * seconds to close every activity.
 */
package com.dalrovik.module.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.fragment.MineFragment;
import com.dalrovik.module.home.fragment.HomeFragment;
import com.dalrovik.module.publish.activity.PublishActivity;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.app.AppManager;
import com.meltador.base.BaseActivity;
import com.meltador.event.TokenEvent;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.tv_home)
    TextView tv_home;

    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.tv_publish)
    TextView tv_publish;

    @BindView(R.id.iv_mine)
    ImageView iv_mine;
    @BindView(R.id.tv_mine)
    TextView tv_mine;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    /**
     * Each fragment is created on first use and then kept, so switching tabs hides and shows the
     * same instance instead of recreating it.
     */
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; zero until the first
     * such press.
     */
    private long mExitTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setTransparent(mActivity, true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration comes before any event can be handled; the matching unRegister in onDestroy
        // stops events from reaching a destroyed activity.
        RxBus2.getInstance().register(this);

        // The home tab is shown at start without any login check.
        switchToFragment(0);
    }

    @OnClick({R.id.rl_home, R.id.rl_mine, R.id.rl_publish})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.rl_home://首页
                switchToFragment(0);
                break;
            case R.id.rl_publish://发布
                if(SPAppUtil.isLogin(mContext)){
                    switchToFragment(1);
                }else {
                    goToLogin();
                }
                break;
            case R.id.rl_mine://我的
                if(SPAppUtil.isLogin(mContext)){
                    switchToFragment(2);
                }else {
                    goToLogin();
                }
                break;
        }
    }

    /**
     * 提示去登录对话框
     */
    private void goToLogin(){
        // Confirming opens the login screen and finishes this activity; cancelling runs no code of
        // its own.
        ConfirmDialog.newInstance("提示", "你还没有登录，是否前往登录").setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                startActivity(LoginHomeActivity.class);
                finish();
            }
        }).setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * 切换首页Fragment
     *
     * @param type 0是首页 1是发布 2是我的
     */
    private void switchToFragment(int type) {
        // Publish opens another activity rather than switching content, so the highlighted tab
        // stays on whichever of home or mine was selected before.
        if (type != 1) {
            selectTab(type);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (type) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.getInstance();
                    transaction.add(R.id.fl_container, mHomeFragment);
                }
                if (mMineFragment != null) {
                    transaction.hide(mMineFragment);
                }
                transaction.show(mHomeFragment);

                // commitAllowingStateLoss lets the switch go through even after the activity's
                // state has been saved, as can happen when a bus event triggers it, at the cost of
                // that change not being restored.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                if (SPAppUtil.isLogin(mContext)) {
                    startActivity(PublishActivity.class);
                } else {
                    goToLogin();
                }
                break;
            case 2:
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.getInstance();
                    transaction.add(R.id.fl_container, mMineFragment);
                }
                if (mHomeFragment != null) {
                    transaction.hide(mHomeFragment);
                }
                // Home is hidden before mine is shown in the same transaction, so only one
                // fragment is visible in the container at a time.
                transaction.show(mMineFragment);

                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 菜单选择
     *
     * @param type 0是首页 1是发布 2是我的
     */
    private void selectTab(int type) {
        //首页
        iv_home.setImageResource(R.mipmap.home_n);
        tv_home.setTextColor(ResourceUtil.getColor(R.color.font_normal));

        //发布
        iv_publish.setImageResource(R.mipmap.publish_n);
        tv_publish.setTextColor(ResourceUtil.getColor(R.color.font_normal));

        //我的
        iv_mine.setImageResource(R.mipmap.mine_n);
        tv_mine.setTextColor(ResourceUtil.getColor(R.color.font_normal));

        // All three tabs are first reset to the normal icon and colour so only the chosen one ends
        // up highlighted; a type outside 0 to 2 leaves every tab in the normal state.
        switch (type) {
            case 0:
                iv_home.setImageResource(R.mipmap.home_s);
                tv_home.setTextColor(ResourceUtil.getColor(R.color.font_blue));
                break;
            case 1:
                iv_publish.setImageResource(R.mipmap.publish_s);
                tv_publish.setTextColor(ResourceUtil.getColor(R.color.font_blue));
                break;
            case 2:
                iv_mine.setImageResource(R.mipmap.mine_s);
                tv_mine.setTextColor(ResourceUtil.getColor(R.color.font_blue));
                break;
        }
    }

    @Override
    public void back() {
        super.back();

        // Example: a first press at 10000 ms with mExitTime 0 differs by more than 2000, so the
        // hint shows and mExitTime becomes 10000. A press at 11500 differs by 1500 and finishes
        // all activities, while one at 12500 would show the hint again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same double-press check.
        back();
    }

    /**
     * 发布完成事件
     */
    @Subscribe
    public void onRxBusEvent(final Events.PublishSuccess event) {
        // After a successful publish the home tab is brought back, the same as tapping it.
        switchToFragment(0);
    }

    @Subscribe()
    public void onCodeEvent(TokenEvent.Token event) {
        // The login flag is cleared first so that later login checks treat the user as logged out.
        // The login screen is then started and every other activity tracked by AppManager is
        // finished.
        SPAppUtil.setIsLogin(mContext, false);
        startActivity(LoginHomeActivity.class);
        AppManager.getInstance().finishAllActivityExcept(LoginHomeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy ends event delivery to this instance.
        RxBus2.getInstance().unRegister(this);
    }
}
