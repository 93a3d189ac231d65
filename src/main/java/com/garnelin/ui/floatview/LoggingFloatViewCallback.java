/*
 * Default callback for BaseFloatView when no callback is passed: it logs each window event with
 * the view's name through Logger.
 */
package com.garnelin.ui.floatview;

import com.garnelin.ui.utils.Logger;

class LoggingFloatViewCallback implements BaseFloatView.IFloatViewCallback {

    final String name;

    LoggingFloatViewCallback(String name) {
        this.name = name;
    }

    @Override
    public void onShow() {
        Logger.debug("悬浮窗[" + this.name + "]展示");
    }

    @Override
    public void onClick() {
        Logger.debug("悬浮窗[" + this.name + "]点击");
    }

    /**
     * Left empty, so move events, which fire on every drag step past the slop, produce no log
     * output.
     */
    @Override
    public void onMove() {

    }

    @Override
    public void onRemove() {
        Logger.debug("悬浮窗[" + this.name + "]移除");
    }

    @Override
    public void onStopMoving() {
        Logger.debug("悬浮窗[" + this.name + "]停止移动");
    }

    @Override
    public void onEdgeStick(BaseFloatView.Edge edge) {
        Logger.debug("悬浮窗[" + this.name + "]贴边 " + edge);
    }
}
