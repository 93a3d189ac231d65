/*
 * Message event that carries an AuthorCode for the splash flow.
 */
package com.sdk.author.models.event;

import com.garnelin.ui.message.BaseMessageEvent;

/**
 * 闪屏流程的事件消息
 */
public class AuthorEvent extends BaseMessageEvent {

    public AuthorEvent(AuthorCode code) {
        super(code);
    }
}
