package com.cynovia.base.models.event;

/**
 * H5 页面与壳之间的事件
 */
public enum ShellCode {
    // 页面发起支付
    ORDER_PAY,
    // 支付结果回传页面
    ORDER_PAY_STATUS,
    // 页面上报角色
    SUBMIT_ROLE_INFO,
    // 页面请求退出
    EXIT,
    // 页面请求切换账号
    SWITCH_ACCOUNT
}
