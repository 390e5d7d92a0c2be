/*
 * Delivers events on the main thread to subscriber methods found by reflection, in list order.
 * register adds one Subscription per matching method to a shared list, unRegister removes every
 * Subscription of that object, and post hands the event to deliver directly on the main thread or
 * queues it there from other threads. deliver walks a snapshot of the list and rechecks membership
 * before each call; every access to the list holds the instance's lock.
 */
package com.sylerex.jrxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线：register 找出对象里带 @Subscribe 且只有一个参数的 public 方法；post 把事件交给参数类型
 * 匹配（事件是该类型的实例）的每个方法，在主线程调用
 */
public class RxBus2 {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile RxBus2 sInstance;

    /**
     * 已注册的方法，按注册顺序
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    private RxBus2() {
    }

    public static RxBus2 getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (RxBus2.class) {
                if (sInstance == null) {
                    sInstance = new RxBus2();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册：同一个对象注册两次，事件会送达两次
     */
    public synchronized void register(Object subscriber) {
        // getMethods lists public methods including inherited ones, so handlers declared in a
        // superclass are registered too; methods with another parameter count are skipped.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                // Lets a public method of a non-public class be called too.
                method.setAccessible(true);
                // The parameter's class is the event type, so a handler taking Object receives
                // every event.
                mSubscriptions.add(new Subscription(subscriber, method, method.getParameterTypes()[0]));
            }
        }
    }

    /**
     * 取消注册：之后不再收到事件（包括已投递到主线程、还没送达的事件）
     */
    public synchronized void unRegister(Object subscriber) {
        // Walking backwards means a removal does not shift the entries still to be checked.
        for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
            // Compared by identity, so an equal but different object is not removed.
            if (mSubscriptions.get(i).subscriber == subscriber) {
                mSubscriptions.remove(i);
            }
        }
    }

    /**
     * 发送事件：在主线程调用时直接送达，其他线程投递到主线程
     */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            // The main looper runs posts in order, so events posted from one background thread
            // arrive in posting order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Subscription> subscriptions;
        synchronized (this) {
            // Copying under the lock lets handlers register or unregister during delivery without
            // disturbing this loop.
            subscriptions = new ArrayList<>(mSubscriptions);
        }
        for (Subscription subscription : subscriptions) {
            // isInstance matches subtypes: a handler for Number gets an Integer event.
            if (!subscription.eventType.isInstance(event)) {
                continue;
            }
            synchronized (this) {
                // A handler called earlier in this loop may have unregistered this one.
                if (!mSubscriptions.contains(subscription)) {
                    continue;
                }
            }
            // The call runs outside the lock, so other threads are not held on it while handlers
            // run.
            try {
                subscription.method.invoke(subscription.subscriber, event);
            } catch (IllegalAccessException e) {
                // Any exception thrown here stops delivery to the handlers after this one in the
                // list.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // The handler's own exception is thrown on, as if the handler had been called
                // directly.
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                // A checked exception is wrapped, since post declares none.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * One registered method bound to its subscriber; equality is identity, which deliver's
     * membership check relies on.
     */
    private static class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
        }
    }
}
