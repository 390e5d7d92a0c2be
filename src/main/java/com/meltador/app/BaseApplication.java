package com.meltador.app;

import android.app.Application;
import android.content.Context;

/**
 * Application 基类，保存全局 Context
 */
public class BaseApplication extends Application {

    /**
     * Application Context, set in onCreate; AppUtil.getContext() returns it.
     */
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
