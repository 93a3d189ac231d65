/*
 * Wraps the default event bus in a process-wide singleton that posts events and registers
 * subscribers. register and unregister record each subscriber in a map and consult it first. A
 * repeated register, or an unregister of an unknown object, is logged as an error and never
 * reaches the bus. Posting does not consult the map.
 */
package com.garnelin.ui.message;

import com.garnelin.eventbus.EventBus;
import com.garnelin.ui.AppLogger;

import java.util.WeakHashMap;

public class MessageManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile MessageManager instance;

    public final EventBus eventBus;

    public final WeakHashMap<Object, Object> registeredObjects;

    private MessageManager() {
        eventBus = EventBus.getDefault();
        registeredObjects = new WeakHashMap<>();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one, under the lock,
     * stops two racing threads from each building an instance.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    public void postMessage(BaseMessageEvent event){
        AppLogger.getLogger().debug("Base Post Message  , "+event);

        if (eventBus == null || registeredObjects == null) {
            AppLogger.getLogger().error("Event Message Post Message Failed , EventBus is Null Or Map is Null");
            return;
        }

        eventBus.post(event);
    }

    public void register(Object object) {
        if (eventBus == null || registeredObjects == null) {
            AppLogger.getLogger().error("Event Message Register Failed , EventBus is Null Or Map is Null");
            return;
        }

        // Map keys compare with equals and hashCode, so an object equal to one already registered
        // is refused as well.
        if (registeredObjects.containsKey(object)) {
            AppLogger.getLogger().error("Event Message Register Failed , Object Has Register");
            return;
        }

        AppLogger.getLogger().debug("Event Message Register --> " + object);
        eventBus.register(object);
        registeredObjects.put(object, object);
    }

    public void unregister(Object object) {
        if (eventBus == null || registeredObjects == null) {
            AppLogger.getLogger().error("Event Message unRegister Failed , EventBus is Null Or Map is Null");
            return;
        }

        if (!registeredObjects.containsKey(object)){
            AppLogger.getLogger().error("Event Message unRegister Failed , Object Has Not Register , "+object);
            return;
        }

        AppLogger.getLogger().debug("Event Message unRegister --> " + object);
        eventBus.unregister(object);
        registeredObjects.remove(object);
    }
}
