/*
 * Gson model of a form response; parse maps the text onto the public fields by name and accepts
 * the result only when state is present.
 */
package com.garnelin.request.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 表单接口的返回 : {state:{code, message}, data}
 */
public class FormResponse {

    public State state;

    public JsonElement data;

    public static class State {
        public int code;
        public String message;

        @Override
        public String toString() {
            return "{code=" + code + ", message='" + message + "'}";
        }
    }

    /**
     * 不是 {state, data} 结构时返回 null , 不抛出异常
     */
    public FormResponse parse(String json) {
        // parse ignores this instance's fields and builds a new object; text that has data but no
        // state, such as {"data":1}, gives null.
        try {
            FormResponse response = new Gson().fromJson(json, FormResponse.class);
            return response != null && response.state != null ? response : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "FormResponse{state=" + state + ", data=" + data + "}";
    }
}
