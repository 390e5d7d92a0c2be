/*
 * Edits the introduction, honours and material texts of a GetPersonalDetails received under the
 * "getPersonalDetails" extra. On next, the three trimmed fields are checked in order, and the
 * first empty one shows its own toast. When all are filled, they are written back into the same
 * object, which is forwarded under the same key to WorkShowActivity.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.meltador.base.BaseMvpActivity;
import com.meltador.base.BasePresenter;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

/**
 * 资料上传
 */
public class DataUploadActivity extends BaseMvpActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_summary)
    EditText etSummary;
    @BindView(R.id.et_honor)
    EditText etHonor;
    @BindView(R.id.et_data)
    EditText etData;

    /**
     * Last values read from the form, set only when next is tapped.
     */
    private String introduction;
    private String honor;
    private String material;

    /**
     * Profile object shared along the flow; this screen updates three of its fields and passes it
     * on.
     */
    private GetPersonalDetails mGetPersonalDetails;

    @NonNull
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_upload;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "资料上传");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white),true);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Prefills the form from the received object, so text entered earlier reappears.
            mGetPersonalDetails = (GetPersonalDetails) bundle.getSerializable("getPersonalDetails");
            etSummary.setText(mGetPersonalDetails.getIntroduction());
            etHonor.setText(mGetPersonalDetails.getHonor());
            etData.setText(mGetPersonalDetails.getMaterial());
        }
    }

    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_next:
                introduction = etSummary.getText().toString().trim();
                honor = etHonor.getText().toString().trim();
                material = etData.getText().toString().trim();
                // Checks stop at the first empty field, so each tap shows at most one toast.
                if (StringUtil.isEmpty(introduction)){
                    showToast("请输入团体或个人简介");
                } else {
                    if (StringUtil.isEmpty(honor)){
                        showToast("请输入曾经获得的荣誉");
                    } else {
                        if (StringUtil.isEmpty(material)){
                            showToast("请输入设计涉及材料");
                        } else {
                            Bundle bundle = new Bundle();
                            // Values are set on the received object itself before it is serialized
                            // into the new bundle, so the next screen gets the updated text.
                            mGetPersonalDetails.setIntroduction(introduction);
                            mGetPersonalDetails.setHonor(honor);
                            mGetPersonalDetails.setMaterial(material);
                            bundle.putSerializable("getPersonalDetails", mGetPersonalDetails);
                            startActivity(WorkShowActivity.class, bundle);
                        }
                    }
                }
                break;
        }
    }
}
