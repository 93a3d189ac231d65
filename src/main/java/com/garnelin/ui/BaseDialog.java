/*
 * Base for SDK dialogs tied to an Activity: the constructor sizes and places the window, picks an
 * enter and exit animation from the gravity and fixes the content size, and onCreate then inflates
 * the layout into that size. Subclasses tune the window through three overridable hooks for
 * gravity, width and height, and supply layout, presenter, views and data through four abstract
 * ones. The dialog is subscribed to MessageManager only between onStart and onStop, and a loading
 * dialog it shows is hidden when it is dismissed. The SHOW_DIALOG_ANIM and WINDOW_SCREEN_FIT
 * meta-data flags switch animation and full-screen fitting.
 */
package com.garnelin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.sdk.common.utils.DimensionsUtils;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ResourceHelper;
import com.sdk.common.utils.ScreenUtils;

import java.util.Objects;

public abstract class BaseDialog<T extends IBasePresenter> extends Dialog implements
        View.OnClickListener,
        View.OnLongClickListener,
        IBaseView,
        IMessageEvent {

    public LoadingDialog loadingDialog;
    protected T mPresenter;
    /**
     * Host activity, set by init; every resource lookup, UI-thread post and loading dialog goes
     * through it.
     */
    protected Activity mActivity;
    protected View rootView;
    /**
     * Width and height worked out in init and passed to setContentView in onCreate; set only when
     * the dialog has a window.
     */
    protected ViewGroup.LayoutParams contentLayoutParams;

    public boolean showAnim = true;
    /**
     * Overwritten in init from WINDOW_SCREEN_FIT meta-data, default true, and read again on each
     * focus change.
     */
    public boolean windowScreenFit = false;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        init(activity);
    }

    /**
     * Resolves the theme named UiDialogTheme by name and passes it to the two-argument
     * constructor.
     */
    public BaseDialog(Activity activity) {
        this(activity, ResourceHelper.getStyleId(activity, "UiDialogTheme"));
        init(activity);
    }

    /**
     * Takes a resource name and resolves it to a string through the host activity.
     */
    public final String getString(String id) {
        return mActivity.getString(loadString(id));
    }

    /**
     * Hides the loading dialog when this dialog closes, so the spinner does not remain on screen
     * after it.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        AppLogger.getInstance().debug("Base Dialog --> OnDismissListener , onDismiss : " + dialog);
        hideLoading();
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs from the constructor, so subclass overrides of initViewGravity, initDialogWidth and
     * initDialogHeight are called before the subclass's own field initializers have run and must
     * not rely on them.
     */
    public void init(Activity activity) {
        mActivity = activity;
        showAnim = MetaDataUtils.loadMetaDataValue(activity, "SHOW_DIALOG_ANIM", true);
        AppLogger.getInstance().debug("isShowAnim : " + showAnim);
        windowScreenFit = MetaDataUtils.loadMetaDataValue(mActivity, "WINDOW_SCREEN_FIT", true);
        AppLogger.getInstance().debug("isWindowScreenFit : " + windowScreenFit);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int gravity = initViewGravity();
            int windowWidth = initDialogWidth();
            int windowHeight = initDialogHeight();
            // 状态栏高度
            int statusHei = DimensionsUtils.getStatusHeight(mActivity);
            // 底部导航栏高度
            int navigationBarHei = DimensionsUtils.getNavigationBarHeight(mActivity);
            // A result of -1 from DimensionsUtils is treated as unknown and replaced by a fixed dp
            // fallback.
            if (statusHei == -1) {
                // 默认40dp
                statusHei = DimensionsUtils.dp2px(40);
            }
            if (navigationBarHei == -1) {
                // 默认50Dp
                navigationBarHei = DimensionsUtils.dp2px(50);
            }
            AppLogger.getInstance().debug("Window Gravity : " + gravity + " , "
                    + "Width : " + windowWidth + " , "
                    + "Height : " + windowHeight + " , "
                    + "Status : " + statusHei + " , "
                    + "Navigation Bar : " + navigationBarHei);
            // These become the window's width and height; later changes to windowWidth and
            // windowHeight reach only contentLayoutParams.
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;
            layoutParams.gravity = gravity;

            // 设置软键盘弹出方式
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // 背景变暗
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // 设置屏幕方向：保持当前横竖屏
            layoutParams.screenOrientation = ScreenUtils.isScreenPortrait(mActivity) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            AppLogger.getInstance().debug("Screen Orientation : " + layoutParams.screenOrientation);

            // Gravity is matched exactly, so combined values such as TOP | CENTER_HORIZONTAL fall
            // to the default branch; when animation is off none of this runs, including the x and
            // y offsets.
            if (isShowAnim()) {
                switch (gravity) {
                    case Gravity.TOP:
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogTopAnim"));
                        // In portrait a top dialog starts below the status bar, so with an 80 px
                        // status bar y becomes 80; landscape uses a 10 dp offset instead.
                        if (ScreenUtils.isScreenPortrait(mActivity)) {
                            layoutParams.y = statusHei;
                        } else {
                            layoutParams.y = DimensionsUtils.dp2px(10);
                        }
                        break;
                    case Gravity.BOTTOM:
                        // 设置Window出现和消失的动画
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogBottomAnim"));
                        break;
                    case (Gravity.BOTTOM | Gravity.START):
                        // 设置Window出现和消失的动画
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogBottomAnim"));
                        // In landscape the dialog is shifted along x by the status height.
                        if (ScreenUtils.isScreenLandscape(mActivity)) {
                            layoutParams.x = statusHei;
                        }
                        break;
                    case Gravity.START:
                        // 设置Window出现和消失的动画
                        window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogStartAnim"));
                        if (ScreenUtils.isScreenLandscape(mActivity)) {
                            layoutParams.x = statusHei;
                        }
                        break;
                    // Default covers CENTER, the gravity used when initViewGravity is not
                    // overridden; the default 320 dp width with WRAP_CONTENT height takes the
                    // center animation.
                    default:
                        AppLogger.getInstance().debug("Default Width : " + windowWidth + " , " + DimensionsUtils.getPhoneWidthPixels(mActivity)
                                + " , Height : " + windowHeight + " ,  " + DimensionsUtils.getPhoneHeightPixels(mActivity));
                        // A dialog that fills the screen in pixels, or is MATCH_PARENT in both
                        // directions, gets no animation. WRAP_CONTENT still gets the center
                        // animation.
                        if ((windowWidth == DimensionsUtils.getPhoneWidthPixels(mActivity)
                                && windowHeight == DimensionsUtils.getPhoneHeightPixels(mActivity))
                                || (windowWidth == ViewGroup.LayoutParams.MATCH_PARENT && windowHeight == ViewGroup.LayoutParams.MATCH_PARENT)) {
                            // 移除动画
                            AppLogger.getInstance().debug("移除Dialog动画效果");
                            window.setWindowAnimations(0);
                        } else {
                            AppLogger.getInstance().debug("默认Center弹出动画");
                            // 设置Window出现和消失的动画
                            window.setWindowAnimations(ResourceHelper.getStyleId(mActivity, "UiDialogCenterAnim"));
                        }
                        break;
                }
            }
            // 如果没有在配置文件上设置 windowScreenFit 对于全面屏幕  Dialog 的话，那么Dialog 高度  = 全面屏 - status height - navigation height
            if (!windowScreenFit
                    && windowHeight != ViewGroup.LayoutParams.MATCH_PARENT
                    && windowHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // 高度等于屏幕高度
                if (windowHeight == DimensionsUtils.getPhoneHeightPixels(mActivity)) {
                    // 在竖屏的情况下
                    if (ScreenUtils.isScreenPortrait(mActivity)) {
                        // 在不适配全面屏 减去 状态栏高度
                        windowHeight -= statusHei;
                        // The window moves down by the height just removed: a 2340 px height with
                        // an 80 px status bar becomes 2260 with y at 80.
                        layoutParams.y = statusHei;
                        AppLogger.getInstance().debug("不适配全面屏 并且是竖屏的状态下 , 减去状态栏高度 , Height : " + windowHeight);
                    }
                }
                // 有导航栏的情况
                AppLogger.getInstance().debug("Navigation Bar Exist : " + DimensionsUtils.isNavigationBarExist(mActivity));
                // Subtracted for any fixed pixel height, not only a full-screen one, and in either
                // orientation: continuing the example with a 130 px bar, 2260 becomes 2130.
                if (DimensionsUtils.isNavigationBarExist(mActivity)) {
                    // 在不适配全面屏 减去 导航栏高度
                    windowHeight -= navigationBarHei;
                    AppLogger.getInstance().debug("不适配全面屏 并且是竖屏的状态下 , 减去导航栏高度 , Height : " + windowHeight);
                }
            }
            // 横屏时与屏幕等宽或等高的尺寸改为 MATCH_PARENT
            if (ScreenUtils.isScreenLandscape(mActivity)) {
                // Checked after the subtractions above, so a height reduced there no longer equals
                // the screen height and stays in pixels.
                if (windowWidth == DimensionsUtils.getPhoneWidthPixels(mActivity)) {
                    windowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (windowHeight == DimensionsUtils.getPhoneHeightPixels(mActivity)) {
                    windowHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            // 透明背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 重新set宽高和Gravity
            window.setAttributes(layoutParams);
            // Uses the adjusted width and height, which can differ from the ones set on the
            // window.
            contentLayoutParams = new ViewGroup.LayoutParams(windowWidth, windowHeight);
        }
        // 阻止点击其他区域关闭弹窗
        setCancelable(false);
        // With setCancelable(false) as well, neither the back key nor a touch outside the window
        // closes the dialog.
        setCanceledOnTouchOutside(false);
        DimensionsUtils.getDeviceMetrics(mActivity);
    }

    /**
     * Read once in init; default WRAP_CONTENT, and overrides may return MATCH_PARENT, WRAP_CONTENT
     * or a pixel size.
     */
    public int initDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Default width is 320 dp converted to pixels.
     */
    public int initDialogWidth() {
        return DimensionsUtils.dp2px(320);
    }

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract T initPresenter();

    public abstract void initData();

    /**
     * The default CENTER leads init to the default branch of its animation switch.
     */
    public int initViewGravity() {
        return Gravity.CENTER;
    }

    /**
     * Overridable; init calls this rather than reading showAnim directly.
     */
    public boolean isShowAnim() {
        return showAnim;
    }

    public final int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mActivity, name);
    }

    public final int loadId(String name) {
        return ResourceHelper.getViewId(mActivity, name);
    }

    /**
     * Unlike the other loaders, returns the resolved color value rather than the resource id.
     */
    public final int loadColor(String name) {
        return ContextCompat.getColor(mActivity, ResourceHelper.getColorId(mActivity, name));
    }

    public final int loadString(String name) {
        return ResourceHelper.getStringId(mActivity, name);
    }

    public final int loadAnim(String name) {
        return ResourceHelper.getAnimId(mActivity, name);
    }

    public final int loadStyle(String name) {
        return ResourceHelper.getStyleId(mActivity, name);
    }

    public final int loadDrawable(String name) {
        return ResourceHelper.getDrawableId(mActivity, name);
    }

    public final int loadDimen(String name) {
        return ResourceHelper.getDimenId(mActivity, name);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.getInstance().debug("Base Dialog --> onAttachedToWindow , isWindowScreenFit : " + windowScreenFit);
        if (windowScreenFit) {
            // requireNonNull throws NullPointerException if the dialog has no window.
            ScreenUtils.setWindowScreen(Objects.requireNonNull(getWindow()));
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.getInstance().debug("Base Dialog --> onClick , " + v);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppLogger.getInstance().debug("Base Dialog --> onCreate");
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // A layout id of 0 skips inflation and leaves the content to the subclass; initLayoutId is
        // called again for the inflate.
        if (initLayoutId() != 0) {
            // Inflated without a parent, so the root view's size comes from the
            // contentLayoutParams given to setContentView.
            rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), null, false);
            // Both measured sizes read 0 here because no measure pass has run yet.
            AppLogger.getInstance().debug("RootView Width : " + rootView.getMeasuredWidth() + " , " + "Height : " + rootView.getMeasuredHeight());
            AppLogger.getInstance().debug("RootView ContentLayout Params Width : " + contentLayoutParams.width + " , " + "Height : " + contentLayoutParams.height);
            setContentView(rootView, contentLayoutParams);
        }
        initView();
        initData();
        // Set after initView and initData, so it replaces any OnDismissListener a subclass
        // installed there.
        setOnDismissListener(this::onDialogDismiss);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.getInstance().debug("Base Dialog --> onDetachedFromWindow");
    }

    @Override
    public boolean onLongClick(View v) {
        AppLogger.getInstance().debug("Base Dialog --> onLongClick , " + v);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(final BaseMessageEvent event) {
        AppLogger.getInstance().debug("Base Dialog onMessageEvent --> Event : " + event);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.getInstance().debug("Base Dialog --> onStart");
        // Registered in onStart and unregistered in onStop, so events arrive only while the dialog
        // is showing.
        MessageManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.getInstance().debug("Base Dialog --> onStop");
        MessageManager.getInstance().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLogger.getInstance().debug("Base Dialog --> onWindowFocusChanged , hasFocus : " + hasFocus);
        // Re-read so the next onAttachedToWindow uses the current meta-data value; the window
        // sizing done in init is not redone.
        windowScreenFit = MetaDataUtils.loadMetaDataValue(mActivity, "WINDOW_SCREEN_FIT", true);
        AppLogger.getInstance().debug("Base Dialog --> onWindowFocusChanged , isWindowScreenFit : " + windowScreenFit);
    }

    @Override
    public void postMessage(final BaseMessageEvent event) {
        MessageManager.getInstance().postMessage(event);
    }

    @Override
    public void show() {
        super.show();
        AppLogger.getInstance().debug("Base Dialog --> show");
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> {
            // Replaces any loading dialog still showing, keeping at most one per dialog, built on
            // the host activity.
            hideLoading();
            loadingDialog = new LoadingDialog(mActivity, message);
            loadingDialog.show();
        });
    }

    @Override
    public void toastMessage(String message) {
        Handler handler = new Handler(mActivity.getMainLooper());
        // After 500 ms, hides the loading dialog and then shows the toast, both on the host
        // activity's UI thread.
        handler.postDelayed(() -> mActivity.runOnUiThread(() -> {
            hideLoading();
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }), 500);
    }
}
