/*
 * Base for Activity-hosted panels that pair a view with a presenter and take part in the shared
 * message bus. The constructor inflates the subclass layout, adds it to this frame, registers with
 * MessageManager and then calls initView. initData runs later, on each attach to a window, and
 * dismiss unregisters from the bus. The name-based load helpers resolve resource ids at runtime
 * through ResourceHelper. The loading dialog and toast helpers move their work onto the UI thread.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.ResourceHelper;

public abstract class BaseFrameLayout<T extends IBasePresenter> extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener, IBaseView, IMessageEvent {

    public LoadingDialog loadingDialog;
    protected Activity mActivity;
    protected T rootPresenter;
    protected View rootView;

    public BaseFrameLayout(Activity activity, T presenter) {
        super(activity);

        this.mActivity = activity;
        this.rootPresenter = presenter;

        // initLayoutId and initView are called from this constructor, before any subclass field
        // initializers run, so their implementations must not depend on subclass instance fields.
        this.rootView = LayoutInflater.from(activity).inflate(initLayoutId(), null, false);

        // Width always fills the parent. Height wraps content unless isFullScreen returns true,
        // which the default does, so the base case fills both directions.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isFullScreen()) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        this.addView(this.rootView, lp);

        MessageManager.getInstance().register(this);

        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.getLogger().debug("Base Frame Layout --> onAttachedToWindow");
        // Runs on every attach, so removing and re-adding this view calls initData again.
        initData();
    }

    @Override
    public void dismiss() {
        AppLogger.getLogger().debug("Base Frame Layout --> dismiss");
        // Pairs with the register call in the constructor; BasePresenter.onDetached reaches this
        // through its view.
        MessageManager.getInstance().unregister(this);
    }

    @Override
    public boolean onLongClick(View v) {
        AppLogger.getLogger().debug("Base Frame Layout --> onLongClick , " + v);
        // Returning false leaves the long press unconsumed, so a regular click can still follow
        // it.
        return false;
    }

    @Override
    public void onClick(View v) {
        AppLogger.getLogger().debug("Base Frame Layout --> onClick , " + v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseMessageEvent event) {
        AppLogger.getLogger().debug("Base Frame Layout onMessageEvent --> Event : " + event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        AppLogger.getLogger().debug("Base Frame Layout --> onFinishInflate");
    }

    public final int loadLayout(String layoutName) {
        return ResourceHelper.getLayoutId(this.mActivity, layoutName);
    }

    public final int loadId(String idName) {
        return ResourceHelper.getViewId(this.mActivity, idName);
    }

    public final int loadColor(String colorName) {
        // Unlike the other helpers, this returns the resolved color value, not the resource id.
        return ContextCompat.getColor(this.mActivity, ResourceHelper.getColorId(this.mActivity, colorName));
    }

    public final int loadStyle(String styleName) {
        return ResourceHelper.getStyleId(this.mActivity, styleName);
    }

    public final int loadString(String stringName) {
        return ResourceHelper.getStringId(this.mActivity, stringName);
    }

    public final int loadDrawable(String drawableName) {
        return ResourceHelper.getDrawableId(this.mActivity, drawableName);
    }

    public final int loadAnim(String animName) {
        return ResourceHelper.getAnimId(this.mActivity, animName);
    }

    public final int loadDimen(String dimenName) {
        return ResourceHelper.getDimenId(this.mActivity, dimenName);
    }

    @Override
    public void postMessage(BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    @Override
    public void showLoading(String text) {
        // Activity.runOnUiThread runs the action at once when already on the UI thread, so the
        // nested hideLoading call closes any previous dialog before a new one replaces the field.
        this.mActivity.runOnUiThread(() -> {
            hideLoading();
            loadingDialog = new LoadingDialog(mActivity, text);
            loadingDialog.show();
        });
    }

    @Override
    public void hideLoading() {
        this.mActivity.runOnUiThread(() -> {
            if (this.loadingDialog != null && this.loadingDialog.isShowing())
                this.loadingDialog.dismiss();
        });
    }

    @Override
    public void toastMessage(String message) {

        final Handler handler = new Handler(this.mActivity.getMainLooper());
        // The toast appears 500 ms after the call, on the main looper, and closes any visible
        // loading dialog first.
        handler.postDelayed(() -> this.mActivity.runOnUiThread(() -> {
            hideLoading();
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }), 500);

    }

    /**
     * Subclasses override this to return false when the panel should wrap its content height.
     */
    public boolean isFullScreen() {
        return true;
    }

    public abstract void initData();

    public abstract int initLayoutId();

    public abstract void initView();
}
