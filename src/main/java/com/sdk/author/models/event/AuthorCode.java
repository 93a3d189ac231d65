package com.sdk.author.models.event;

/**
 * 闪屏流程的事件
 */
public enum AuthorCode {
    // 用户同意隐私授权
    grantedPreAuthor,
    // 渠道闪屏 Activity 结束
    finishChannelSplash
}
