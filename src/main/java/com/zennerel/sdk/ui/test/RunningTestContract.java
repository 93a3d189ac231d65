/*
 * Pairs an empty view interface with an empty presenter interface and adds no methods to their
 * base types.
 */
package com.zennerel.sdk.ui.test;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 运行测试提示弹窗
 */
public interface RunningTestContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
