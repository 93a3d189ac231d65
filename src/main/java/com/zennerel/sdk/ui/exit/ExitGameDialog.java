/*
 * Confirmation dialog built on BaseDialog. initView looks up the layout's views by resource name,
 * sets the prompt text, and registers the dialog as the click listener for both buttons. onClick
 * closes the dialog on any click and calls MergeManager's exit only for the exit button.
 */
package com.zennerel.sdk.ui.exit;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.zennerel.sdk.manager.MergeManager;

/**
 * 退出游戏确认弹窗 : 继续游戏关闭弹窗 , 退出则结束游戏
 */
public class ExitGameDialog extends BaseDialog<IBasePresenter> {

    public AppCompatButton exitButton;
    public AppCompatButton continueButton;

    public ExitGameDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int initLayoutId() {
        return loadLayout("merge_dialog_exit");
    }

    @Override
    public IBasePresenter initPresenter() {
        // There is no presenter, because the dialog handles its own clicks.
        return null;
    }

    @Override
    public void initView() {
        ((AppCompatTextView) rootView.findViewById(loadId("merge_content_tv"))).setText("确定要退出游戏吗？");
        // The views are found by name through loadId, so these names must match the ids in
        // merge_dialog_exit.
        exitButton = rootView.findViewById(loadId("merge_exit_btn"));
        continueButton = rootView.findViewById(loadId("merge_continue_btn"));
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is dismissed first on every click, so "continue" only closes it and "exit"
        // leaves no dialog open while exit runs.
        dismiss();
        if (v == exitButton) {
            MergeManager.getInstance().exit();
        }
    }
}
