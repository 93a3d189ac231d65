/*
 * Base for SDK activities that fixes the setup order in onCreate and gives subclasses name-based
 * resource lookup, a single loading dialog, delayed toasts and an event-bus subscription.
 * Subclasses supply layout, presenter, view setup and data loading through four abstract hooks
 * that onCreate calls in a fixed sequence. The activity stays registered with MessageManager from
 * onCreate until dismiss or onDestroy unregisters it. The WINDOW_SCREEN_FIT and KEEP_SCREEN_ON
 * meta-data flags switch full-screen fitting and keeping the screen awake.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.interfaeces.IMessageEvent;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ResourceHelper;
import com.sdk.common.utils.ScreenUtils;

public abstract class BaseActivity<T extends IBasePresenter> extends Activity implements
        View.OnClickListener,
        View.OnLongClickListener,
        IBaseView,
        IMessageEvent {

    protected T mPresenter;
    /**
     * Holds the dialog shown by showLoading; replaced on each call and null before the first one.
     */
    public LoadingDialog loadingDialog;
    /**
     * Read from KEEP_SCREEN_ON meta-data in onCreate, default false, and applied in onResume.
     */
    public boolean keepScreenOn = false;

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract T initPresenter();

    public abstract void initData();

    /**
     * Takes a resource name, not an id: the name is resolved to a string id through ResourceHelper
     * and then passed to Activity.getString(int).
     */
    public final String getString(String id) {
        return getString(loadString(id));
    }

    /**
     * These loaders look resource ids up by name at runtime; each returns the id, not the resource
     * value.
     */
    public final int loadLayout(String name) {
        return ResourceHelper.getLayoutId(this, name);
    }

    public final int loadId(String name) {
        return ResourceHelper.getViewId(this, name);
    }

    public final int loadColor(String name) {
        return ResourceHelper.getColorId(this, name);
    }

    public final int loadString(String name) {
        return ResourceHelper.getStringId(this, name);
    }

    public final int loadAnim(String name) {
        return ResourceHelper.getAnimId(this, name);
    }

    public final int loadStyle(String name) {
        return ResourceHelper.getStyleId(this, name);
    }

    public final int loadDrawable(String name) {
        return ResourceHelper.getDrawableId(this, name);
    }

    public final int loadDimen(String name) {
        return ResourceHelper.getDimenId(this, name);
    }

    /**
     * Unregisters from the message bus on the calling thread, then finishes on the UI thread with
     * both transitions set to 0 so the close has no animation.
     */
    @Override
    public void dismiss() {
        MessageManager.getInstance().unregister(this);
        runOnUiThread(() -> {
            finish();
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Read afresh on every call; defaults to true when the WINDOW_SCREEN_FIT entry is absent.
     */
    public boolean isWindowScreenFit() {
        return MetaDataUtils.loadMetaDataValue(BaseActivity.this, "WINDOW_SCREEN_FIT", true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.getInstance().debug("Base Activity --> onAttachedToWindow , isWindowScreenFit : " + isWindowScreenFit());
        if (isWindowScreenFit()) {
            ScreenUtils.setWindowScreen(getWindow());
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.getInstance().debug("Base Activity --> onClick , " + v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.getInstance().debug("Base Activity --> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Reapplies night mode from the new configuration, as onCreate did with the starting one.
        ScreenUtils.setWindowNightMode(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppLogger.getInstance().debug("Base Activity --> onCreate");
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().register(this);
        ScreenUtils.setWindowNightMode(getResources().getConfiguration());
        // The layout is set before initPresenter, and both before initView, so initView can find
        // views and use mPresenter; initData runs last.
        setContentView(initLayoutId());
        mPresenter = initPresenter();
        keepScreenOn = MetaDataUtils.loadMetaDataValue(BaseActivity.this, "KEEP_SCREEN_ON", false);
        AppLogger.getInstance().debug("Base Activity --> isScreenKeepOn : " + keepScreenOn);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // An activity closed by back or by the system, not through dismiss, leaves here.
        MessageManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        AppLogger.getInstance().debug("Base Activity --> onLongClick , " + v);
        // Returning false leaves the long click unconsumed, so other handling of it still runs.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(final BaseMessageEvent event) {
        AppLogger.getInstance().debug("Base Activity onMessageEvent --> Event : " + event);
    }

    @Override
    public void onPause() {
        // Cleared here and added in onResume, so the screen is kept awake only while the activity
        // is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLogger.getInstance().debug("Base Activity --> onWindowFocusChanged , hasFocus : " + hasFocus + " , isWindowScreenFit : " + isWindowScreenFit());
    }

    @Override
    public void postMessage(final BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    @Override
    public void showLoading(final String message) {
        runOnUiThread(() -> {
            // Already on the UI thread, so this hides any showing dialog at once before the field
            // is replaced, leaving at most one visible.
            hideLoading();
            loadingDialog = new LoadingDialog(BaseActivity.this, message);
            loadingDialog.show();
        });
    }

    @Override
    public void toastMessage(final String message) {
        Handler handler = new Handler(getMainLooper());
        // Posts the toast 500 ms later on the main looper; runOnUiThread then runs it immediately
        // since that is already the UI thread.
        handler.postDelayed(() -> runOnUiThread(() -> Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show()), 500);
    }
}
