/*
 * Confirmation dialog built on BaseDialog. initView sets the prompt text, finds both buttons by
 * resource name, and registers the dialog as their click listener. onClick closes the dialog on
 * any click and calls MergeManager's logout only for the logout button.
 */
package com.zennerel.sdk.ui.logout;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.zennerel.sdk.manager.MergeManager;

/**
 * 切换账号确认弹窗 (渠道没有登出接口时) : 继续游戏关闭弹窗 , 确认则登出
 */
public class LogoutDialog extends BaseDialog<IBasePresenter> {

    public AppCompatButton logoutButton;
    public AppCompatButton continueButton;

    public LogoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int initLayoutId() {
        return loadLayout("merge_dialog_logout");
    }

    @Override
    public IBasePresenter initPresenter() {
        // There is no presenter, because the dialog handles its own clicks.
        return null;
    }

    @Override
    public void initView() {
        ((AppCompatTextView) rootView.findViewById(loadId("merge_content_tv"))).setText("确定要切换账号吗？");
        // The buttons are looked up by name through loadId, so these names must match the ids in
        // merge_dialog_logout.
        logoutButton = rootView.findViewById(loadId("merge_logout_btn"));
        continueButton = rootView.findViewById(loadId("merge_continue_btn"));
        logoutButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is dismissed before anything else, so "continue" only closes it and logout
        // runs with the dialog already gone.
        dismiss();
        if (v == logoutButton) {
            MergeManager.getInstance().logout();
        }
    }
}
