/*
 * Fetches a page of system messages from the account API for the system notification screen.
 * getSysMessage forwards page and pageSize and returns the Observable, and newInstance creates a
 * new, stateless model each time.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.response.GetSysMessage;
import com.dalrovik.module.design.contract.SystemNotificationContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

/*
* Description: SystemNotificationModel 我的消息 Model层
*
*/
public class SystemNotificationModel implements SystemNotificationContract.ISystemNotificationModel {

    public static SystemNotificationModel newInstance() {
        return new SystemNotificationModel();
    }

    /**
     * 获取system列表
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public Observable<BaseResponse<BasePage<GetSysMessage>>> getSysMessage(int page, int pageSize) {
        // page and pageSize go through unchanged; the paging details come back inside the BasePage
        // wrapper.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .getSysMessage(page, pageSize);
    }
}
