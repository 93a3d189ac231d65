/*
 * Shows the startup sequence on screen while SplashPresenter decides which step comes next. The
 * presenter calls the show methods here. Each show method switches to the UI thread and renders
 * one step: the pre-authorization dialog, the channel splash image, a channel splash activity, or
 * the game activity. When a step ends, control goes back to the presenter through one of three
 * routes: the image fade's end listener calls finishChannelPng, event-bus AuthorEvents call
 * grantedPreAuthor or finishChannelActivity, and permission results are passed on to
 * PermissionManager. The authorDialog and channelImageView fields are shared between these UI
 * callbacks.
 */
package com.sdk.author.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.permission.manager.PermissionManager;
import com.garnelin.ui.BaseActivity;
import com.garnelin.ui.message.BaseMessageEvent;
import com.sdk.author.AuthorLogger;
import com.sdk.author.models.event.AuthorCode;
import com.sdk.author.models.event.AuthorEvent;
import com.sdk.author.ui.author.AuthorDialog;
import com.sdk.common.utils.ClassUtils;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.ScreenUtils;

/**
 * @Description : 闪屏 Activity
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    /**
     * 渠道闪屏图片
     */
    public AppCompatImageView channelImageView;

    /**
     * 弹窗
     */
    public AuthorDialog authorDialog;

    @Override
    public final void initData() {
        // Starts the whole sequence. The presenter's init chooses the first visible step.
        mPresenter.init();
    }

    @Override
    public final int initLayoutId() {
        // The layout and view ids are looked up by name rather than through the R constants.
        return loadLayout("author_activity_splash");
    }

    @Override
    public final SplashPresenter initPresenter() {
        return new SplashPresenter(this, this);
    }

    @Override
    public final void initView() {
        channelImageView = findViewById(loadId("author_channel_img"));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        try {
            if (event instanceof AuthorEvent) {
                AuthorLogger.getLogger().debug("Author Message Event --> Event : " + event);
                // The cast assumes every AuthorEvent carries an AuthorCode. If it does not, the
                // exception is logged and the event goes on to super below.
                AuthorCode code = (AuthorCode) event.getCode();
                switch (code) {
                    case grantedPreAuthor: // 用户获取隐私权限成功
                        mPresenter.grantedPreAuthor();
                        break;
                    case finishChannelSplash: // 渠道闪屏完成
                        mPresenter.finishChannelActivity();
                        break;
                    default:
                        break;
                }
                // A handled AuthorEvent stops here and never reaches super. Only other event
                // types, or an AuthorEvent whose handling threw, reach the base class.
                return;
            }
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5904\u7406\u6d88\u606f\u4e8b\u4ef6\u5f02\u5e38", e);
        }
        super.onMessageEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets the callback passed to PermissionManager in the
        // presenter's requestPermission run and move on to the game.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showChannelSplashActivity() {
        try {
            // runOnUiThread runs the step at once when the caller is already on the UI thread, and
            // queues it otherwise, so the presenter may call from any thread.
            runOnUiThread(this::startChannelSplashActivity);
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5c55\u793a\u6e20\u9053\u95ea\u5c4f\u5f02\u5e38", e);
        }
    }

    @Override
    public void showChannelSplashPng() {
        try {
            runOnUiThread(this::loadChannelSplashPng);
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5c55\u793a\u6e20\u9053\u95ea\u5c4f\u56fe\u7247\u5f02\u5e38", e);
        }
    }

    @Override
    public void showGame() {
        try {
            runOnUiThread(this::startGameActivity);
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5c55\u793a\u6e38\u620f\u754c\u9762\u5f02\u5e38", e);
        }
    }

    @Override
    public void showPreAuthorization() {
        try {
            // closeAllDialog is queued or run before the new dialog is built. Any earlier dialog
            // is therefore dismissed before the authorDialog field is replaced and its reference
            // lost.
            closeAllDialog();
            runOnUiThread(() -> {
                authorDialog = new AuthorDialog(this);
                authorDialog.show();
            });
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5c55\u793a\u9884\u6388\u6743\u5f02\u5e38", e);
        }
    }

    /**
     * 加载渠道闪屏图片
     */
    private void loadChannelSplashPng() {
        closeAllDialog();
        // The asset is picked by the current orientation. On a landscape screen it becomes
        // "splash/channel_splash_landscape.png".
        String channelSplash = ScreenUtils.isScreenLandscape(this) ? "splash/channel_splash_landscape.png" : "splash/channel_splash_portrait.png";
        AuthorLogger.getLogger().debug("Channel Splash : " + channelSplash);
        try {
            // The android_asset file URL lets Glide read the image straight from the APK's assets
            // folder.
            String splashPath = "file:///android_asset/" + channelSplash;
            Glide.with(this)
                    .load(splashPath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A missing or broken asset still starts the fade, whose end listener
                            // moves the sequence on, so a bad image cannot stall startup.
                            fadeOutChannelSplashImage();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            fadeOutChannelSplashImage();
                            // Returning false in both listeners leaves Glide to apply the result
                            // or error to the image view as usual.
                            return false;
                        }
                    })
                    .into(channelImageView);
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u52a0\u8f7d\u6e20\u9053\u95ea\u5c4f\u56fe\u5f02\u5e38", e);
            // A synchronous failure while setting up the request also falls through to the fade,
            // for the same reason as the load-failed listener.
            fadeOutChannelSplashImage();
        }
    }

    /**
     * 启动渠道 Activity
     */
    private void startChannelSplashActivity() {
        // This reads the same meta-data key the presenter checks for channelSplashActivityEnabled.
        // The empty default means "no channel activity", and the step is then skipped.
        String channelActivity = MetaDataUtils.loadMetaDataValue(this, "ChannelSplashActivity", "");
        AuthorLogger.getLogger().debug("Channel Splash Activity : " + channelActivity);
        if (TextUtils.isEmpty(channelActivity)) {
            mPresenter.finishChannelActivity();
            return;
        }
        Class<?> channelClazz = ClassUtils.getInstance().loadClass(this, channelActivity);
        AuthorLogger.getLogger().debug("Channel Splash Clazz : " + channelClazz);
        // This activity is not finished here. The sequence resumes when a finishChannelSplash
        // event arrives. A class that does not load is skipped like a missing one.
        if (channelClazz != null) {
            startActivity(new Intent(SplashActivity.this, channelClazz));
            // 0 for both resources disables the transition animation.
            overridePendingTransition(0, 0);
        } else {
            mPresenter.finishChannelActivity();
        }
    }

    /**
     * 启动游戏 Activity
     */
    private void startGameActivity() {
        try {
            // Without a GAME_ACTIVITY meta-data entry, the hard-coded class name is used.
            String gameActivity = MetaDataUtils.loadMetaDataValue(this, "GAME_ACTIVITY", "com.cynovia.project.game.GameActivity");
            AuthorLogger.getLogger().debug("Game Activity : " + gameActivity);
            Class<?> gameClazz = ClassUtils.getInstance().loadClass(this, gameActivity);
            AuthorLogger.getLogger().debug("Game Clazz : " + gameClazz);
            if (gameClazz != null) {
                startActivity(new Intent(this, gameClazz));
            }
        } catch (Exception e) {
            AuthorLogger.getLogger().error(e);
        }
        // This runs whether or not the game activity could be loaded and started, so the splash
        // screen always closes at this step.
        mPresenter.onDetached();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 关闭所有对话框
     */
    @Override
    public void closeAllDialog() {
        try {
            runOnUiThread(() -> {
                // The null and isShowing checks run inside the UI runnable, so they see the field
                // as it is when the dismissal runs, not when it was queued.
                if (authorDialog != null && authorDialog.isShowing())
                    authorDialog.dismiss();
            });
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5173\u95ed\u6240\u6709\u5bf9\u8bdd\u6846\u5f02\u5e38", e);
        }
    }

    /**
     * 关闭渠道闪屏图片
     */
    public final void fadeOutChannelSplashImage() {
        try {
            // A linear fade from fully opaque to fully transparent.
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            // With a repeat count of 0 the animation plays once, so REVERSE has no visible
            // effect.
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(0);
            animation.setDuration(3000L);
            // setAnimation only attaches the animation. Nothing plays until startAnimation runs in
            // the delayed post below.
            channelImageView.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end of the fade is the only point where the channel-image step hands
                    // control back to the presenter.
                    mPresenter.finishChannelPng();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The 800 ms delay holds the image fully visible before the 3000 ms fade, so about 3.8
            // s pass between loading and finishChannelPng.
            new Handler(Looper.getMainLooper()).postDelayed(() -> channelImageView.startAnimation(animation), 800L);
        } catch (Exception e) {
            AuthorLogger.getLogger().error("\u5173\u95ed\u6e20\u9053\u95ea\u5c4f\u56fe\u7247\u5f02\u5e38", e);
        }
    }
}
