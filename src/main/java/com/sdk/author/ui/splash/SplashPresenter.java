/*
 * Decides the order of the startup steps for the splash view, using manifest meta-data flags read
 * once in the constructor and two flags stored in the "PreAuthorShare" preferences. The steps form
 * a chain: init leads to the pre-authorization dialog or grantedPreAuthor, then to the channel
 * image or finishChannelPng, then to the channel activity or finishChannelActivity, then to
 * requestPermission or straight to showGame. Each step either asks the view to show something or
 * calls the next step directly. When the view has finished showing something, it calls the next
 * presenter method itself, from an animation end, an event-bus event or a permission callback.
 * Every path ends in showGame.
 */
package com.sdk.author.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.garnelin.permission.interfaces.IPermissionCallback;
import com.garnelin.permission.manager.PermissionManager;
import com.garnelin.ui.BasePresenter;
import com.sdk.author.AuthorLogger;
import com.sdk.common.manager.CommonCacheManager;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * @Description :  闪屏 Presenter
 */
public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    /**
     * 是否开启预授权
     */
    public final boolean preAuthorizationEnabled;

    /**
     * 是否开启渠道闪屏图
     */
    public final boolean channelSplashPngEnabled;

    /**
     * 是否开启渠道闪屏 Activity
     */
    public final boolean channelSplashActivityEnabled;

    /**
     * 是否需要申请权限
     */
    public final boolean needRequestPermission;

    /**
     * 闪屏 Presenter
     */
    public SplashPresenter(Activity activity, SplashContract.View view) {
        super(activity, view);
        // Each flag defaults to false when its meta-data entry is missing. Because the values are
        // fixed for the presenter's lifetime, a change to the meta-data only takes effect in a new
        // presenter.
        preAuthorizationEnabled = MetaDataUtils.loadMetaDataValue(activity, "PreAuthorization", Boolean.FALSE);
        AuthorLogger.debug("\u662f\u5426\u914d\u7f6e\u9884\u6388\u6743\u7528\u6237\u9690\u79c1\u534f\u8bae : " + preAuthorizationEnabled);
        channelSplashPngEnabled = MetaDataUtils.loadMetaDataValue(activity, "ChannelSplashPng", Boolean.FALSE);
        AuthorLogger.debug("\u662f\u5426\u914d\u7f6e\u6e20\u9053\u95ea\u5c4f PNG \u56fe : " + channelSplashPngEnabled);
        // Any non-empty class name enables this step, even one that cannot be loaded. In that case
        // the view skips the step by calling finishChannelActivity itself.
        channelSplashActivityEnabled = !MetaDataUtils.loadMetaDataValue(activity, "ChannelSplashActivity", "").isEmpty();
        AuthorLogger.debug("\u662f\u5426\u914d\u7f6e\u6e20\u9053\u95ea\u5c4f Activity : " + channelSplashActivityEnabled);
        needRequestPermission = MetaDataUtils.loadMetaDataValue(activity, "isNeedRequestPermission", Boolean.FALSE);
        AuthorLogger.debug("\u662f\u5426\u9700\u8981\u52a8\u6001\u7533\u8bf7\u6743\u9650 : " + needRequestPermission);
    }

    @Override
    public void finishChannelActivity() {
        AuthorLogger.getLogger().debug("Show Channel Activity Finish");
        // The permission step runs only when the flag is set and the device is on API 23 or later.
        // For example, a device on API 22 goes straight to the game.
        if (needRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            mView.showGame();
        }
    }

    @Override
    public void finishChannelPng() {
        AuthorLogger.getLogger().debug("Show Channel PNG Finish");
        // When a channel activity is configured, the view starts it. That activity's
        // finishChannelSplash event later brings control back to finishChannelActivity.
        if (channelSplashActivityEnabled) {
            mView.showChannelSplashActivity();
        } else {
            finishChannelActivity();
        }
    }

    @Override
    public void grantedPreAuthor() {
        AuthorLogger.getLogger().log("\u7528\u6237\u540c\u610f\u83b7\u53d6\u9690\u79c1\u6388\u6743");
        // The consent is recorded before the sequence moves on. A later init reads it back through
        // CommonCacheManager.isGrantedPreAuthor and skips the dialog.
        CommonCacheManager.grantedPreAuthor(mActivity);
        if (channelSplashPngEnabled) {
            mView.showChannelSplashPng();
        } else {
            finishChannelPng();
        }
    }

    @Override
    public void init() {
        AuthorLogger.getLogger().log("init task Root : " + mActivity.isTaskRoot());
        // With pre-authorization enabled, the dialog keeps returning on every launch until consent
        // is recorded. Both "never shown" and "shown but not granted" lead to
        // showPreAuthorization, and only a grantedPreAuthor event leads past it.
        if (preAuthorizationEnabled) { // 如果开启了预授权
            boolean isHasShowPreAuthor = SharedPreferencesUtils.loadCacheData(mActivity, "PreAuthorShare", "isHasShowPreAuthor", Boolean.FALSE);
            AuthorLogger.getLogger().debug("\u662f\u5426\u5df2\u7ecf\u5c55\u793a\u8fc7\u9884\u6388\u6743\u5f39\u7a97 : " + isHasShowPreAuthor);
            if (!isHasShowPreAuthor) { // 是否展示过预授权弹窗,如果没有展示
                mView.showPreAuthorization();
            } else { // 如果已经展示过预授权弹窗,判断是否已经同意授权
                boolean isGrantedPreAuthor = CommonCacheManager.isGrantedPreAuthor(mActivity);
                AuthorLogger.getLogger().debug("\u7528\u6237\u662f\u5426\u5df2\u7ecf\u540c\u610f\u6388\u6743\u83b7\u53d6\u9690\u79c1\u6743\u9650 : " + isGrantedPreAuthor);
                if (!isGrantedPreAuthor) { // 已经同意授权获取隐私权限,如果没有
                    mView.showPreAuthorization();
                } else {
                    grantedPreAuthor();
                }
            }
        } else { // 不需要预授权
            AuthorLogger.getLogger().warn("\u6ca1\u6709\u5f00\u542f\u9690\u79c1\u534f\u8bae\u6388\u6743");
            // Without pre-authorization, the sequence starts at the channel image step, or, when
            // that is disabled, at the channel activity decision.
            if (channelSplashPngEnabled) { // 如果开启了渠道闪屏
                mView.showChannelSplashPng();
            } else { // 不需要预展示渠道闪屏
                finishChannelPng();
            }
        }
    }

    @Override
    public void requestPermission() {
        // Any pre-authorization dialog still open is dismissed before the permission prompt or the
        // game appears.
        mView.closeAllDialog();
        boolean isHasRequestPermission = SharedPreferencesUtils.loadCacheData(mActivity, "PreAuthorShare", "isHasRequestPermission", Boolean.FALSE);
        AuthorLogger.getLogger().debug("\u662f\u5426\u5df2\u7ecf\u8fdb\u884c\u8fc7\u6743\u9650\u7533\u8bf7 : " + isHasRequestPermission);
        // The stored flag means the prompt appears at most once while the preferences last. For
        // example, on API 28 the first launch prompts, and later launches go straight to the game.
        if (isHasRequestPermission) { // 已经申请过权限
            mView.showGame();
        } else { // 没有申请过权限
            String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // On API 29 and later, the game starts without prompting and without saving the flag,
            // so the permissions array above goes unused there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 及以上无需申请
                mView.showGame();
            } else { // Android 10 之前需要申请权限
                PermissionManager.getInstance().requestPermission(mActivity, new IPermissionCallback() {
                    @Override
                    public void onPermissionsAccess() {
                        SharedPreferencesUtils.saveCacheData(mActivity, "PreAuthorShare", "isHasRequestPermission", Boolean.TRUE);
                        mView.showGame();
                    }

                    @Override
                    public void onPermissionsRefused(List<String> permissions) {
                        // A refusal is stored the same way as a grant, so the user is not asked
                        // again and the game starts either way.
                        SharedPreferencesUtils.saveCacheData(mActivity, "PreAuthorShare", "isHasRequestPermission", Boolean.TRUE);
                        mView.showGame();
                    }
                }, permissions);
            }
        }
    }
}
