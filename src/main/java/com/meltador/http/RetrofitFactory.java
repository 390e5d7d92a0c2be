/*
 * Builds Retrofit API interfaces over one shared OkHttpClient, whose interceptor adds the saved
 * login token as a token header to each request. getInstance creates the singleton lazily.
 * createApi looks up or builds a Retrofit for the requested base URL, using Gson for bodies and
 * RxJava2 Observables for results, and creates the interface from it. The static URLs are public
 * and mutable, so changing sBaseUrl affects later createApi calls but not interfaces already
 * created.
 */
package com.meltador.http;

import com.meltador.util.AppUtil;
import com.meltador.util.SpUtil;
import com.meltador.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 工厂：Gson 解析，RxJava2 返回 Observable，每个请求带上保存的登录 token（请求头 token）
 */
public class RetrofitFactory {

    /**
     * 应用服务器地址，以 / 结尾（接口路径不以 / 开头）
     */
    public static String sBaseUrl = "http://localhost:8080/";

    /**
     * 服务器返回的文件路径是相对路径，显示时在前面加上这个地址
     */
    public static String sImagePrefixUrl = "http://localhost:8080/";

    /**
     * 微信接口地址（sns/oauth2/access_token、sns/userinfo）
     */
    public static String sWechatBaseUrl = "http://localhost:8080/";

    /**
     * 与 SPAppUtil 保存 token 的 key 相同
     */
    private static final String KEY_USER_TOKEN = "key_user_token";

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * factory.
     */
    private static volatile RetrofitFactory sInstance;

    private final OkHttpClient mOkHttpClient;

    /**
     * One Retrofit per base URL, built on first use, so a changed static URL takes effect for
     * later createApi calls.
     */
    private final Map<String, Retrofit> mRetrofitMap = new HashMap<>();

    private RetrofitFactory() {
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read on every request, so a login or logout applies at once.
                        String token = SpUtil.getString(AppUtil.getContext(), KEY_USER_TOKEN, "");
                        Request.Builder builder = chain.request().newBuilder();
                        // When StringUtil.isEmpty reports the stored token as empty, no header is
                        // added, so logged-out requests go out without a token header.
                        if (!StringUtil.isEmpty(token)) {
                            // header replaces any token header the request already had instead of
                            // adding a second one.
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    public static RetrofitFactory getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitFactory.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * 使用 sBaseUrl 创建接口
     */
    public <T> T createApi(Class<T> api) {
        return createApi(sBaseUrl, api);
    }

    /**
     * 使用指定地址创建接口
     */
    public synchronized <T> T createApi(String baseUrl, Class<T> api) {
        // The method is synchronized because the map is a plain HashMap; without it, two
        // concurrent calls with the same new URL could both build a Retrofit and write the map at
        // once.
        Retrofit retrofit = mRetrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // The cache key is the exact string, so the same host written with and without a
            // trailing slash gets two separate Retrofit instances.
            mRetrofitMap.put(baseUrl, retrofit);
        }
        return retrofit.create(api);
    }
}
