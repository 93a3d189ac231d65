/*
 * Loading dialog built on BaseDialog. It looks up its layout and view ids by name and gets its
 * animation from the presenter. It starts the animation in initData, and in onStop it stops the
 * animation and unregisters the presenter from MessageManager.
 */
package com.garnelin.ui.loading;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.message.MessageManager;

/**
 * 加载弹窗 : 显示一段提示文字和加载动画 , 宿主的 user_anim 优先于默认的 ui_anim_loading
 */
public class LoadingDialog extends BaseDialog<LoadingPresenter> implements LoadingContract.View {

    /**
     * Public field, and null when neither loader supplied an animation.
     */
    public AnimationDrawable animation;

    private final String message;

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public int initLayoutId() {
        return loadLayout("ui_dialog_loading");
    }

    @Override
    public LoadingPresenter initPresenter() {
        return new LoadingPresenter(mActivity, this);
    }

    @Override
    public void initView() {
        TextView messageView = findViewById(loadId("ui_loading_tv"));
        messageView.setText(message);
        animation = mPresenter.loadUserAnim();
        // If both loaders return null, the image is cleared and initData skips starting it.
        if (animation == null) {
            animation = mPresenter.loadDefaultAnim();
        }
        ImageView imageView = findViewById(loadId("ui_loading_img"));
        imageView.setImageDrawable(animation);
    }

    @Override
    public void initData() {
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animation != null) {
            animation.stop();
        }
        // 弹窗关闭后不再保留它的 Presenter
        MessageManager.getInstance().unregister(mPresenter);
    }
}
