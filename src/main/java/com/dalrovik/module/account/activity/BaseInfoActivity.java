/*
 * Collects a user's basic details and at least five tags before moving on to the data upload
 * screen. Name, ID number and phone are prefilled from the details object passed in the extras,
 * and the tag set for the saved user's auth type is fetched. getTagsSuccess keeps the full list in
 * tagList and shows it nine at a time. Selections live on the Tag objects themselves, which
 * showList shares with tagList, and every toggle rebuilds the comma-joined names in the labels
 * field and the id list that the next button checks.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.LabelsAdapter;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.Tag;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.GetTagsContract;
import com.dalrovik.module.account.model.GetTagsModel;
import com.dalrovik.module.account.presenter.GetTagsPresenter;
import com.dalrovik.util.SPAppUtil;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoActivity extends BaseMvpActivity<GetTagsPresenter, GetTagsModel> implements GetTagsContract.IGetTagsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_labels)
    EditText etLabels;
    @BindView(R.id.ll_change_labels)
    LinearLayout llChangeLabels;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rv_labels)
    RecyclerView rvLabels;
    /**
     * tagList is the whole fetched set and the source of truth for selection; showList is the
     * current page of up to COUNT of the same Tag objects, bound to the grid.
     */
    private List<Tag> tagList = new ArrayList<>();
    private List<Tag> showList = new ArrayList<>();
    /**
     * Nine tags per page fill three rows of the three-column grid.
     */
    private static final int COUNT = 9;
    /**
     * Number of pages, left at zero when all tags fit on one page; page is the zero-based page on
     * screen.
     */
    private int totalPage;
    private int page = 0;
    /**
     * Selected tag names joined with a trailing comma, such as "A,B,", with the matching ids in
     * tagIdList in the same order.
     */
    private StringBuilder myTags = new StringBuilder();
    private List<Long> tagIdList = new ArrayList<>();
    private LabelsAdapter labelsAdapter;
    private GetPersonalDetails mGetPersonalDetails;
    private String realName;
    private String idCardNo;
    private String phoneNumber;

    @NonNull
    @Override
    protected GetTagsPresenter initPresenter() {
        return GetTagsPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "基本信息");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        rvLabels.setLayoutManager(new GridLayoutManager(this, 3));
        labelsAdapter = new LabelsAdapter(R.layout.item_label, showList);
        labelsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilding both summaries from all of tagList, not only the visible page, keeps
                // selections made on other pages in the text and in the id list.
                Tag tag = showList.get(position);
                boolean selected = tag.isSelected();
                myTags.delete(0, myTags.length());
                tagIdList.clear();
                for (int i = 0; i < tagList.size(); i++) {
                    // The tag is matched by id because position only indexes the current page, not
                    // tagList.
                    if (tagList.get(i).getTagId() == tag.getTagId()) {
                        tagList.get(i).setSelected(!selected);
                    }
                    if (tagList.get(i).isSelected()) {
                        myTags.append(tagList.get(i).getTagName() + ",");
                        tagIdList.add(tagList.get(i).getTagId());
                    }
                }
                etLabels.setText(myTags.toString());
                showList.get(position).setSelected(!selected);
                labelsAdapter.setNewData(showList);
            }
        });
        rvLabels.setAdapter(labelsAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The next button fills in and forwards this same object, so the screen expects this
            // extra to be present.
            mGetPersonalDetails = (GetPersonalDetails) bundle.getSerializable("getPersonalDetails");
            etName.setText(mGetPersonalDetails.getRealName());
            etId.setText(mGetPersonalDetails.getIdCardNo());
            etPhone.setText(mGetPersonalDetails.getPhoneNumber());
        }
        getDesignerTags();
    }

    @OnClick({R.id.tv_next, R.id.ll_change_labels})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                realName = etName.getText().toString().trim();
                idCardNo = etId.getText().toString().trim();
                phoneNumber = etPhone.getText().toString().trim();
                if (StringUtil.isEmpty(realName)) {
                    showToast("请输入姓名");
                    return;
                }
                if (StringUtil.isEmpty(idCardNo)) {
                    showToast("请输入身份证号");
                    return;
                }
                if (StringUtil.isEmpty(phoneNumber)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (!StringUtil.isPhoneNumberValid(phoneNumber)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // Checks run in order and the first failure shows its toast and stops; the tag
                // rule counts tagIdList, which holds the selected tags from every page.
                if (tagIdList.size() < 5) {
                    showToast("请选择至少5个标签");
                    return;
                }
                Bundle bundle = new Bundle();
                mGetPersonalDetails.setRealName(realName);
                mGetPersonalDetails.setIdCardNo(idCardNo);
                mGetPersonalDetails.setPhoneNumber(phoneNumber);
                // Selected tags are gathered in tagList order, not in the order they were tapped.
                List<Tag> selectTagList = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).isSelected()) {
                        selectTagList.add(tagList.get(i));
                    }
                }
                mGetPersonalDetails.setListTag(selectTagList);
                bundle.putSerializable("getPersonalDetails", mGetPersonalDetails);
                startActivity(DataUploadActivity.class, bundle);
                break;
            case R.id.ll_change_labels:
                anotherBatch();
                break;
            default:
                break;
        }
    }

    private void getDesignerTags() {
        User user = SPAppUtil.getUser(mContext);
        // Which tags are requested depends on the saved user's auth type.
        mPresenter.getTags(user.getAuthType());
    }

    /**
     * 换一批
     */
    private void anotherBatch() {
        // Advances in a cycle: with 20 tags totalPage is 3, so page goes to 1 (tags 9 to 17), then
        // 2 (tags 18 and 19), then wraps to 0; with nine or fewer tags totalPage is 0 and page
        // always falls back to 0.
        page++;
        if (page >= totalPage) {
            page = 0;
        }
        showList.clear();
        int totalCount = tagList.size();
        // Copies from page * COUNT until nine are taken or the list ends, and either exit hands
        // showList to the adapter; once tags have loaded, page stays below totalPage, so the start
        // index lies inside the list.
        for (int i = page * COUNT; i < totalCount; i++) {
            if (showList.size() >= COUNT) {
                labelsAdapter.setNewData(showList);
                break;
            }
            showList.add(tagList.get(i));
            if (i == totalCount - 1) {
                labelsAdapter.setNewData(showList);
                break;
            }
        }
    }

    @Override
    public void getTagsSuccess(List<Tag> data) {
        // A null or empty result changes nothing, so the grid and the labels field stay empty.
        if (data != null && data.size() > 0) {
            tagList = data;
            int totalCount = data.size();
            if (totalCount <= COUNT) {
                totalPage = 0;
            } else {
                // Ceiling division: 20 tags give 20 / 9 + 1 = 3 pages, while 18 tags give exactly
                // 2.
                totalPage = totalCount % COUNT == 0 ? totalCount/COUNT : totalCount/COUNT + 1;
            }
            for (int i = 0; i < totalCount; i++) {
                if (i < COUNT) {
                    showList.add(data.get(i));
                }
                // Tags the server already marks as selected seed the labels text and the id list.
                if (data.get(i).isSelected()) {
                    myTags.append(data.get(i).getTagName() + ",");
                    tagIdList.add(data.get(i).getTagId());
                }
            }
            etLabels.setText(myTags.toString());
            labelsAdapter.setNewData(showList);
        }
    }
}
