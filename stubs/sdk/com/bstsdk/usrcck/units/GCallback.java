/*
 * Declares the events a caller must handle for sign-in, recharge, init and logout.
 */
package com.bstsdk.usrcck.units;

/**
 * Stand-in for the channel SDK's callback (com.bstsdk.usrcck), which is not served here.
 */
public interface GCallback {

    void relogin();

    void exit_app();

    void show_sdk_webview();

    void show_sdk_webview_width(int showType);

    void hide_sdk_loginwindow();

    void close_sdk_rechargewindow();

    void show_float_view(String param);

    void sdk_login_success(String param);

    void sdk_login_fail(int errcode, String errmsg);

    void sdk_recharge_success(String param);

    void sdk_recharge_fail(int errcode, String errmsg);

    void sdk_init_success();

    void sdk_init_fail();

    void sdk_logout();

    void js_create_order_success_callback(String orderId);
}
