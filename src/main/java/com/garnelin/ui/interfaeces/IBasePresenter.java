/*
 * Presenter contract with one lifecycle call, onDetached.
 */
package com.garnelin.ui.interfaeces;

/**
 * MVP 的控制层
 */
public interface IBasePresenter {

    void onDetached();
}
