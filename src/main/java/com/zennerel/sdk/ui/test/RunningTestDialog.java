/*
 * Shows a warning dialog while the project is in test state. It closes when the submit button is
 * tapped, or three seconds after initData schedules a close. Closing cancels the pending timer,
 * detaches the presenter and calls MergeManager reInit, all on the UI thread.
 */
package com.zennerel.sdk.ui.test;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;
import com.sdk.common.manager.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 运行测试状态时显示的弹窗
 */
public class RunningTestDialog extends BaseDialog<RunningTestPresenter> implements RunningTestContract.View {
  public AppCompatTextView contentTextView;
  public AppCompatButton submitButton;
  /**
   * Handle of the auto-close task, kept so that a manual close can cancel it.
   */
  public ScheduledFuture<?> scheduledTask;

  public RunningTestDialog(Activity activity) {
    super(activity);
  }

  public final void closeTestDialog() {
    mActivity.runOnUiThread(() -> {
      if (scheduledTask != null) {
        ThreadPoolManager.getInstance().cancelScheduledTask(scheduledTask);
      }
      mPresenter.onDetached();
      MergeManager.getInstance().reInit();
    });
  }

  @Override
  public final void initData() {
    contentTextView.setText("请注意，当前项目处理测试状态下，此包体不可正式投放使用!!!");
    // 3 秒后自动关闭
    scheduledTask =
        ThreadPoolManager.getInstance().scheduleTask(() -> mActivity.runOnUiThread(this::closeTestDialog), 3L, TimeUnit.SECONDS);
  }

  @Override
  public final int initLayoutId() {
    return loadLayout("merge_dialog_running_test");
  }

  @Override
  public final RunningTestPresenter initPresenter() {
    return new RunningTestPresenter(mActivity, this);
  }

  @Override
  public final void initView() {
    contentTextView = rootView.findViewById(loadId("merge_content_tv"));

    submitButton = rootView.findViewById(loadId("merge_submit_btn"));
    // The dialog itself is the listener, and onClick routes clicks by view id.
    submitButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Only the submit button closes the dialog. Clicks on other views fall through to BaseDialog's
    // handling.
    if (submitButton != null && v.getId() == submitButton.getId()) {
      closeTestDialog();
      return;
    }

    super.onClick(v);
  }
}
