/*
 * Reflection-based event publisher. register scans the subscriber's class chain for @Subscribe
 * methods and caches them, post goes through every registered subscriber and calls each method
 * whose parameter type accepts the event, and unregister drops both records. Delivery runs
 * synchronously on the posting thread, except that a MAIN method posted from another thread is
 * queued on the main looper.
 */
package com.garnelin.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内事件总线 : 以反射查找 @Subscribe 方法 , 按事件类型 (含父类) 分发
 */
public class EventBus {

    private static volatile EventBus defaultInstance;

    /**
     * Cached methods for each subscriber. post skips a subscriber with no entry, and invoke checks
     * this map to drop queued calls after unregister.
     */
    private final Map<Object, List<Method>> subscriptions = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list keeps registration order and lets post iterate while others register or
     * unregister, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        // Double-checked locking; because the field is volatile, other threads see a fully built
        // instance.
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        Set<String> signatures = new HashSet<>();
        // 子类覆盖的方法只投递一次
        for (Class<?> clazz = subscriber.getClass(); clazz != null && !isSystemClass(clazz.getName()); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                // Annotated methods that are not public, are static, or take anything but one
                // parameter are skipped without any warning.
                if (method.getAnnotation(Subscribe.class) == null
                        || !Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                // The key is name plus parameter type, for example onEvent>java.lang.String. The
                // subclass is scanned first, so its override is kept and the parent's copy is
                // dropped.
                if (signatures.add(method.getName() + ">" + method.getParameterTypes()[0].getName())) {
                    methods.add(method);
                }
            }
        }
        // Registering again replaces the method list, while addIfAbsent keeps a single list entry,
        // so each event is still delivered once.
        subscriptions.put(subscriber, methods);
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
        subscriptions.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            List<Method> methods = subscriptions.get(subscriber);
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                // isInstance also matches subclasses, so a method taking BaseMessageEvent receives
                // a ShellEvent; a null event matches nothing.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                ThreadMode mode = method.getAnnotation(Subscribe.class).threadMode();
                // A MAIN method posted from the main thread runs at once; posted from another
                // thread, it is queued and runs after post has returned.
                if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(() -> invoke(subscriber, method, event));
                } else {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // 在主线程排队期间已注销的订阅者不再接收
        if (!subscriptions.containsKey(subscriber)) {
            return;
        }
        // Exceptions are logged and not rethrown, with the subscriber's own exception unwrapped,
        // so one failing method does not stop delivery to the rest.
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            Log.e("EventBus", "Could not invoke " + method, e);
        } catch (InvocationTargetException e) {
            Log.e("EventBus", "Subscriber " + subscriber.getClass().getName() + " threw", e.getCause());
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.") || name.startsWith("androidx.");
    }
}
