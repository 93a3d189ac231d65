/*
 * Message tagged with a ShellCode; the two-argument constructor also passes a data string to the
 * base event.
 */
package com.cynovia.base.models.event;

import com.garnelin.ui.message.BaseMessageEvent;

/**
 * 壳的事件消息 , data 为页面传来的 JSON 文本
 */
public class ShellEvent extends BaseMessageEvent {

    public ShellEvent(ShellCode code) {
        super(code);
    }

    public ShellEvent(ShellCode code, String data) {
        super(code, data);
    }
}
