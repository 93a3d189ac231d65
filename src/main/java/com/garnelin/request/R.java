package com.garnelin.request;

/**
 * 自动生成的R类，存放sdk全局的资源配置信息
 *
 */
public final class R {

    private R() {
        // 禁止构造实例
    }

}
