/*
 * Declares the account-side HTTP endpoints as a Retrofit service. Each method binds a GET or POST
 * to a path relative to the base URL of the Retrofit instance that builds it. @Body objects are
 * sent as the request body, and @Query arguments are added to the URL. Each call returns an RxJava
 * Observable that sends the request on subscription and emits the decoded response, which is
 * usually wrapped in BaseResponse, with BasePage added for paged lists. The WeChat OAuth pair is
 * the exception: getWechatAccessToken returns a raw Map, and the access token and openid it yields
 * are the inputs getWechatUserinfo takes.
 */
package com.dalrovik.api;

import com.dalrovik.entity.requsest.ForgetPwdRequest;
import com.dalrovik.entity.requsest.GetImListRequest;
import com.dalrovik.entity.requsest.ModifyPwdRequest;
import com.dalrovik.entity.requsest.QQLoginRequest;
import com.dalrovik.entity.requsest.UpdateUserDataRequest;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.requsest.WeChatAliAppPayRequest;
import com.dalrovik.entity.requsest.WechatLoginRequest;
import com.dalrovik.entity.response.GetBuyVipDetail;
import com.dalrovik.entity.response.GetComment;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.GetSysMessage;
import com.dalrovik.entity.response.GetWeChatAppPay;
import com.dalrovik.entity.response.GetWechatUserInfo;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.entity.response.LatestAllStatus;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.entity.response.Tag;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.entity.response.User;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AccountApi {

    // 登录
    @POST(value = "commons/user-login")
    Observable<BaseResponse<User>> userLogin(@Body UserLogin userLogin);

    // 注册
    @POST(value = "commons/userRegistration")
    Observable<BaseResponse<User>> userRegistration(@Body UserRegistration userRegistration);

    // 获取行业标签
    @GET(value = "industry/getIndustryTag")
    Observable<BaseResponse<List<Tag>>> getIndustryTags();

    // 获取服务标签
    @GET(value = "designer/getDesignerTag")
    Observable<BaseResponse<List<Tag>>> getDesignerTags();

    // 使用微信登录
    @POST(value = "commons/wechat-login")
    Observable<BaseResponse<User>> wechatLogin(@Body WechatLoginRequest wechatLoginRequest);

    // 获取微信token
    @GET(value = "sns/oauth2/access_token")
    Observable<Map<String, Object>> getWechatAccessToken(@Query("appid") String appid, @Query("secret") String
            secret, @Query("code") String code, @Query("grant_type") String grant_type);

    // 获取微信用户信息
    @GET(value = "sns/userinfo")
    Observable<GetWechatUserInfo> getWechatUserinfo(@Query("access_token") String access_token, @Query("openid") String
            openid, @Query("lang") String lang);

    // 使用QQ登录
    @POST(value = "commons/qq-login")
    Observable<BaseResponse<User>> qqLogin(@Body QQLoginRequest qqLoginRequest);

    // 获取用户协议
    @GET(value = "commons/getUserAgreement")
    Observable<BaseResponse<Object>> getAgreement();

    // 获取分享的图片链接
    @GET(value = "commons/getHomePage")
    Observable<BaseResponse<List<HomePageImage>>> getHomePageImgs(@Query("bannerType") int bannerType);

    // 检测手机号是否存在
    @GET(value = "commons/validateUserExist")
    Observable<BaseResponse<Boolean>> validateUserExist(@Query("phoneNumber") String phoneNumber);

    // 发送验证码接口
    @GET(value = "commons/sendSmsVerifyCode")
    Observable<BaseResponse<Object>> sendSmsVerifyCode(@Query("phoneNumber") String phoneNumber);

    //忘记密码
    @POST(value = "commons/forgetPassword")
    Observable<BaseResponse<Object>> forgetPwd(@Body ForgetPwdRequest forgetPwdRequest);

    //修改密码
    @POST(value = "user/changePassword")
    Observable<BaseResponse<Object>> modifyPwd(@Body ModifyPwdRequest modifyPwdRequest);

    //资质认证
    @POST(value = "user/editVerify")
    Observable<BaseResponse<Object>> verifyData(@Body VerifyDataRequest verifyDataRequest);

    /**
     * 批量上传图片
     *
     * @param bizType 业务类型 005 名片； 004 营业执照；003 产品效果图；002 身份证；001 头像
     */
    @Multipart
    @POST(value = "commons/fileUploads")
    Observable<BaseResponse<List<UploadResponse>>> fileUploads(@Part List<MultipartBody.Part> file, @Query("bizType")
            String bizType);

    // 更新个人资料
    @POST(value = "user/updateUserData")
    Observable<BaseResponse<Object>> updateUserData(@Body UpdateUserDataRequest updateUserDataRequest);

    //获取会员费用
    @GET(value = "commons/getBuyVipDetail")
    Observable<BaseResponse<List<GetBuyVipDetail>>> getBuyVipDetail();

    // 微信购买vip获取prepayId
    @POST(value = "user/wechat-app-pay")
    Observable<BaseResponse<GetWeChatAppPay>> weChatAppPay(@Body WeChatAliAppPayRequest weChatAliAppPayRequest);

    // 支付宝购买vip获取prepayId
    @POST(value = "user/ali-app-pay")
    Observable<BaseResponse<String>> aliAppPay(@Body WeChatAliAppPayRequest weChatAliAppPayRequest);

    // 判断用户最新的vip、审核情况和是否设计师
    @GET("user/latestAllStatus")
    Observable<BaseResponse<LatestAllStatus>> latestAllStatus();

    //获取个人资料
    @GET("user/getPersonalDetails")
    Observable<BaseResponse<GetPersonalDetails>> getPersonalDetails(@Query("userId") String userId);

    // 关键词查询IM账号信息
    @POST(value = "user/getImList")
    Observable<BaseResponse<List<GetImListInfo>>> getImList(@Body GetImListRequest getImListRequest);

    //系统消息
    @GET("user/getSysMessage")
    Observable<BaseResponse<BasePage<GetSysMessage>>> getSysMessage(@Query("page") int page, @Query("pageSize") int
            pageSize);

    //开启程序
    @GET(value = "commons/addBootPage")
    Observable<BaseResponse<Object>> addBootPage();

    //设计师 获取评论
    @GET(value = "user/getCommentByUserId")
    Observable<BaseResponse<BasePage<GetComment>>> getCommentByUserId(@Query("page") int page, @Query("pageSize") int
            pageSize);

    //设计师 删除评论
    @GET(value = "user/deleteNotificationComment")
    Observable<BaseResponse<Object>> deleteCommentNoti(@Query("comentId") int commentId);

    //获取招标标签
    @GET(value = "user/getDemandTagList")
    Observable<BaseResponse<List<Tag2>>> getDemandTagList();

    //我的收藏
    @GET(value = "user/my-favorite-demand/")
    Observable<BaseResponse<BasePage<MyCollectionResponse>>> getMyCollection(@Query("page") int page, @Query
            ("pageSize") int pageSize, @Query("appId") int appId);
}
