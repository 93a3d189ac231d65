/*
 * Model of a JSON response, filled by parse from a JsonObject tree rather than by Gson reflection,
 * so only code, message and data are read.
 */
package com.garnelin.request.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Json 接口的返回 : {code, message, data}
 */
public class JsonResponse {

    public int code;

    public String message;

    public JsonElement data;

    /**
     * 不是 {code, message, data} 结构时返回 null , 不抛出异常
     */
    public JsonResponse parse(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            // code must be a primitive: a numeric string such as "200" still becomes 200, while
            // non-numeric text makes getAsInt throw, so parse returns null.
            if (!object.has("code") || !object.get("code").isJsonPrimitive()) {
                return null;
            }
            JsonResponse response = new JsonResponse();
            response.code = object.get("code").getAsInt();
            response.message = object.has("message") && !object.get("message").isJsonNull() ? object.get("message").getAsString() : null;
            // Missing data leaves the field null, and a JSON null stays a JsonNull element.
            response.data = object.get("data");
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "JsonResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
