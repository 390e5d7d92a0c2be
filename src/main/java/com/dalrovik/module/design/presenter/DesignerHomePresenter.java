/*
 * Loads a designer's home page. getPersonalDetails asks DesignerHomeModel for the profile by user
 * id and applies the shared scheduler transform and the view's lifecycle binding. It then hands
 * the result to the view between showing and dismissing the loading dialog.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.module.design.contract.DesignerHomeContract;
import com.dalrovik.module.design.model.DesignerHomeModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

/*
* Description: DesignerHomePresenter 设计师主页
*
*/
public class DesignerHomePresenter extends DesignerHomeContract.DesignerHomePresenter {

    public static DesignerHomePresenter newInstance() {
        return  new DesignerHomePresenter();
    }

    /**
     * Presenter start hook; nothing here needs setting up.
     */
    @Override
    public void onStart() {

    }

    @Override
    public DesignerHomeContract.IDesignerHomeModel getModel() {
        // Returns a new model on every call.
        return DesignerHomeModel.newInstance();
    }

    /**
     * getPersonalDetails 获取设计师主页信息
     * @param userId
     */
    @Override
    public void getPersonalDetails(String userId) {
        // Nothing happens when the model or the view is null, and userId itself is not checked.
        if (mIModel != null && mIView != null) {
            mIModel.getPersonalDetails(userId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<GetPersonalDetails>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(GetPersonalDetails getPersonalDetails) throws Exception {
                            // There is no onError override, so a failed lookup calls no view
                            // method here.
                            mIView.showGetPersonalDetailsSuccess(getPersonalDetails);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }

    }
}
