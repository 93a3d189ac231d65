/*
 * Base presenter that holds its Activity and view and stays on the MessageManager bus from
 * construction until onDetached. Detaching dismisses the view, which unregisters the view, and
 * then unregisters the presenter.
 */
package com.garnelin.ui;

import android.app.Activity;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;

public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter, IMessageEvent {

    protected final Activity mActivity;

    protected final V mView;

    public BasePresenter(Activity activity, V view) {
        this.mActivity = activity;
        this.mView = view;
        MessageManager.getInstance().register(this);
    }


    @Override
    public void onDetached() {

        // With a null view the presenter only logs an error and stays registered on the bus.
        if (this.mView != null) {
            this.mView.dismiss();
            MessageManager.getInstance().unregister(this);
        } else {
            AppLogger.getLogger().error("View is Null");
        }
    }

    /**
     * Delivered on the main thread; the base handler only logs, so subclasses override it to
     * react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseMessageEvent event) {
        AppLogger.getLogger().debug("Base Presenter onMessageEvent --> Event : " + event);
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }
}
