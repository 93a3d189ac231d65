/*
 * Immutable event carrying a type code and optional data; the one-argument constructor leaves data
 * null, and toString prints the runtime subclass name.
 */
package com.garnelin.ui.message;

/**
 * 事件消息 , code 为事件类型 , data 为附带的数据
 */
public class BaseMessageEvent {

    private final Object code;
    private final Object data;

    public BaseMessageEvent(Object code) {
        this(code, null);
    }

    public BaseMessageEvent(Object code, Object data) {
        this.code = code;
        this.data = data;
    }

    public Object getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", data=" + data + "}";
    }
}
