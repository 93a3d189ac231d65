/*
 * Pairs receiving an event with posting one, both using BaseMessageEvent.
 */
package com.garnelin.ui.interfaeces;

import com.garnelin.ui.message.BaseMessageEvent;

/**
 * 收发事件消息
 */
public interface IMessageEvent {

    void onMessageEvent(BaseMessageEvent event);

    void postMessage(BaseMessageEvent event);
}
