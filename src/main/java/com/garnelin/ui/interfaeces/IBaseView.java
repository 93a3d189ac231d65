/*
 * View contract for dismissing, showing or hiding a loading indicator, and toasting text.
 */
package com.garnelin.ui.interfaeces;

/**
 * MVP 的视图层
 */
public interface IBaseView {

    void dismiss();

    void hideLoading();

    void showLoading(String message);

    void toastMessage(String message);
}
