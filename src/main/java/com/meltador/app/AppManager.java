/*
 * Keeps a process-wide, lazily created singleton stack of open activities, filled by
 * BaseActivity's onCreate and onDestroy. It answers queries about that stack and finishes
 * activities by class. Every public instance method is synchronized on the single instance, so
 * registration and bulk finishing do not interleave. Class checks compare getClass with equals, so
 * a subclass never matches its parent class.
 */
package com.meltador.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 管理类：保存 BaseActivity 打开的界面（自己的栈，不读系统的任务栈）
 */
public class AppManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AppManager sInstance;

    /**
     * BaseActivity 在 onCreate 时加入，onDestroy 时移除；栈顶是最后打开的界面
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) {
                    sInstance = new AppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 从栈中移除Activity（不关闭）
     */
    public synchronized void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 栈中是否有该类的Activity
     */
    public synchronized boolean isOpenActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 该类的Activity是否在栈顶。只看本栈：不是 BaseActivity 的界面（如 WXEntryActivity）不在栈里，
     * 所以它盖在上面时，下面的界面仍算栈顶
     */
    public synchronized boolean isActivityTop(Class<?> cls, Context context) {
        return !mActivityStack.isEmpty() && mActivityStack.lastElement().getClass().equals(cls);
    }

    /**
     * 关闭该类的所有Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy, because finishActivity removes entries from mActivityStack during
        // the loop. Iterating the stack itself would break the iteration.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭除该类以外的所有Activity
     */
    public synchronized void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭除列表中的类以外的所有Activity
     */
    public synchronized void finishAllActivityExcept(List<Class<?>> clsList) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!clsList.contains(activity.getClass())) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finishActivity(activity);
        }
    }

    /**
     * Removes the entry immediately rather than waiting for onDestroy, so a later check in the
     * same call already sees the new state. The removeActivity call from onDestroy then finds
     * nothing to remove.
     */
    private void finishActivity(Activity activity) {
        mActivityStack.remove(activity);
        activity.finish();
    }
}
