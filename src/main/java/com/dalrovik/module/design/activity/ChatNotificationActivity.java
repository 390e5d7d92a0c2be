/*
 * Shows the chat conversation list in an EaseUI conversation fragment placed in fl_container,
 * under a titled toolbar and a pull-to-refresh wrapper. initData builds the fragment, sends the IM
 * ids it reports to the presenter, wires tap-to-chat and long-press-to-delete, and then adds the
 * fragment. When the presenter returns profile data, showGetImListSuccess stores it through
 * IMInfoDao and refreshes the fragment. A swipe refresh and a confirmed deletion both end in that
 * same fragment refresh call.
 */
package com.dalrovik.module.design.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.dalrovik.R;
import com.dalrovik.db.IMInfoDao;
import com.dalrovik.entity.requsest.GetImListRequest;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.module.design.contract.ChatNotificationContract;
import com.dalrovik.module.design.model.ChatNotificationModel;
import com.dalrovik.module.design.presenter.ChatNotificationPresenter;
import com.dalrovik.widget.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

import java.util.List;

/**
 * View side of the chat-notification contract; initPresenter builds the presenter, which is then
 * reached through mPresenter.
 */
public class ChatNotificationActivity extends BaseMvpActivity<ChatNotificationPresenter, ChatNotificationModel> implements ChatNotificationContract.IChatNotificationView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.srl_chat_notification)
    SwipeRefreshLayout srl_chat_notification;

    /**
     * 数据库操作
     */
    private IMInfoDao mIMInfoDao;

    /**
     * Created in initData; the swipe and delete paths check it for null, while
     * showGetImListSuccess uses it without a check.
     */
    private EaseConversationListFragment conversationListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_notification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);

        initTitleBar(mToolbar, "聊天信息通知");

        srl_chat_notification.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));

        initListener();
    }

    private void initListener() {
        srl_chat_notification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the swipe makes no request here; it only
                // asks the fragment to refresh its list.
                srl_chat_notification.setRefreshing(false);

                if (conversationListFragment != null) {
                    conversationListFragment.refresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        mIMInfoDao = new IMInfoDao();
        conversationListFragment = new EaseConversationListFragment();

        List<String> imIdList = conversationListFragment.getImIdList();
        // The profile request is sent only when there is at least one id; a null or empty list
        // skips it, so nothing is stored or refreshed from the server.
        if (imIdList != null && imIdList.size() > 0) {
            mPresenter.getImList(new GetImListRequest(imIdList));
        }

        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent intent = new Intent(ChatNotificationActivity.this, ChatActivity.class);
                // The conversation id goes in the "userId" extra, the same key
                // CompanyHomePageActivity fills with an IM account name.
                intent.putExtra("userId", conversation.conversationId());
                startActivity(intent);
            }
        });
        conversationListFragment.setConversationListItemLongClickListener(new EaseConversationListFragment.EaseConversationListItemLongClickListener() {
            @Override
            public void onListItemLongClicked(final EMConversation conversation) {
                ConfirmDialog.newInstance("提示", "确定要删除这条通知吗？")
                        .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                // Passing true asks the chat SDK to remove the conversation's
                                // messages as well; the fragment is then refreshed so the row
                                // disappears.
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);

                                if (conversationListFragment != null) {
                                    conversationListFragment.refresh();
                                }
                            }
                        })
                        .setOutCancel(true)
                        .setMargin(50).show(getSupportFragmentManager());
            }
        });

        // The listeners are attached above before the fragment is added, so they are in place by
        // the time it is shown.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, conversationListFragment)
                .show(conversationListFragment).commit();
    }

    @NonNull
    @Override
    protected ChatNotificationPresenter initPresenter() {
        return ChatNotificationPresenter.newInstance();
    }

    @Override
    public void showGetImListSuccess(List<GetImListInfo> getImListInfoList) {
        IMInfoDao.insertIMInfo(getImListInfoList);
        // 存入后刷新列表，显示昵称和头像
        conversationListFragment.refresh();
    }
}
