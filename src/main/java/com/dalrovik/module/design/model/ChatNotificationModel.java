/*
 * Fetches the chat notification list for the presenter layer. getImList passes the request object
 * unchanged to the account API and returns that Observable without subscribing to it, and
 * newInstance creates a new, stateless model each time.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.GetImListRequest;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.module.design.contract.ChatNotificationContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

/*
 * Description: ChatNotificationModel 消息提醒Model层
 */
public class ChatNotificationModel implements ChatNotificationContract.IChatNotificationModel {

    public static ChatNotificationModel newInstance() {
        return new ChatNotificationModel();
    }

    /**
    * 获取消息列表
    * @param getImListRequest
    * @return
    */
    @Override
    public Observable<BaseResponse<List<GetImListInfo>>> getImList(GetImListRequest getImListRequest) {
        // The API object is requested from the factory singleton on every call; the presenter
        // applies threading and lifecycle handling and does the subscribing.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .getImList(getImListRequest);
    }
}
