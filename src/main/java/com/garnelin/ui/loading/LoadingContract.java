/*
 * Groups the loading dialog's view, which adds nothing to IBaseView, with its presenter, which
 * supplies a user animation or a default one.
 */
package com.garnelin.ui.loading;

import android.graphics.drawable.AnimationDrawable;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 加载弹窗
 */
public interface LoadingContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {

        AnimationDrawable loadUserAnim();

        AnimationDrawable loadDefaultAnim();
    }
}
