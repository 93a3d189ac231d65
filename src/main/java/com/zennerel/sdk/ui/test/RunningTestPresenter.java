/*
 * A presenter with no behaviour of its own: the constructor passes the activity and the view
 * straight to BasePresenter.
 */
package com.zennerel.sdk.ui.test;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 运行测试提示弹窗 , onDetached 关闭弹窗
 */
public class RunningTestPresenter extends BasePresenter<RunningTestContract.View> implements RunningTestContract.Presenter {

    public RunningTestPresenter(Activity activity, RunningTestContract.View view) {
        super(activity, view);
    }
}
