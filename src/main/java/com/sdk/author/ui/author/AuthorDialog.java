/*
 * Privacy pre-authorization dialog that swaps two screens inside one FrameLayout: a consent screen
 * (agree, disagree) and an exit confirmation (reconsider, exit). Disagree moves to the exit screen
 * and reconsider moves back. Agree saves the consent flag to shared preferences, posts a
 * grantedPreAuthor event and closes the dialog. Exit closes the dialog, finishes the activity and
 * kills the process. Layouts and view ids are looked up by resource name.
 */
package com.sdk.author.ui.author;

import android.app.Activity;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.sdk.author.AuthorLogger;
import com.sdk.author.models.event.AuthorCode;
import com.sdk.author.models.event.AuthorEvent;
import com.sdk.common.utils.SharedPreferencesUtils;

/**
 * @Description : 隐私预授权弹窗 , 不同意时切换到退出确认
 */
public class AuthorDialog extends BaseDialog<IBasePresenter> {

    private FrameLayout frameLayout;

    public AuthorDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int initLayoutId() {
        return loadLayout("author_dialog_author");
    }

    @Override
    public IBasePresenter initPresenter() {
        // The dialog has no presenter and handles its own clicks.
        return null;
    }

    @Override
    public void initView() {
        frameLayout = findViewById(loadId("author_frame_layout"));
        // Every time the view is built, it starts on the consent screen.
        showPreAuthorFrame();
    }

    @Override
    public void initData() {
    }

    /**
     * 隐私授权说明 : 同意 / 不同意
     */
    private void showPreAuthorFrame() {
        View frame = showFrame("author_layout_frame_pre_author");
        frame.findViewById(loadId("author_agree_btn")).setOnClickListener(this);
        frame.findViewById(loadId("author_disagree_btn")).setOnClickListener(this);
    }

    /**
     * 退出确认 : 再想想 / 退出
     */
    private void showExitFrame() {
        View frame = showFrame("author_layout_frame_exit");
        frame.findViewById(loadId("author_consider_btn")).setOnClickListener(this);
        frame.findViewById(loadId("author_exit_btn")).setOnClickListener(this);
    }

    private View showFrame(String layoutName) {
        // Clearing the old children keeps only one screen in the frame at a time.
        frameLayout.removeAllViews();
        // Because attachToRoot is true, inflate returns frameLayout itself. The callers'
        // findViewById calls on it therefore find the new screen's buttons.
        return LayoutInflater.from(mActivity).inflate(loadLayout(layoutName), frameLayout, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids are resolved by name at click time because the buttons come from name lookups rather
        // than R constants.
        int id = v.getId();
        if (id == loadId("author_agree_btn")) {
            AuthorLogger.getLogger().log("用户同意隐私授权");
            // The flag is written before the event is posted and before the dialog is dismissed.
            SharedPreferencesUtils.saveCacheData(mActivity, "PreAuthorShare", "isHasShowPreAuthor", Boolean.TRUE);
            postMessage(new AuthorEvent(AuthorCode.grantedPreAuthor));
            dismiss();
        } else if (id == loadId("author_disagree_btn")) {
            showExitFrame();
        } else if (id == loadId("author_consider_btn")) {
            showPreAuthorFrame();
        } else if (id == loadId("author_exit_btn")) {
            AuthorLogger.getLogger().log("用户不同意隐私授权 , 退出应用");
            // The dialog is dismissed while its activity is still alive, then the activity is
            // finished, and killProcess ends the app outright.
            dismiss();
            mActivity.finish();
            Process.killProcess(Process.myPid());
        }
    }
}
