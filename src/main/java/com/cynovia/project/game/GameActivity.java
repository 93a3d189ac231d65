/*
 * Hosts a game web page inside an Android activity and steps it through health, splash, loading,
 * login and game screens as the presenter calls the GameContract.View methods. Each show method
 * runs on the UI thread. It first sets mGameState, then lets two switch helpers pick the
 * background image and which views are visible, then hands control back to the presenter for that
 * stage. Shell events from the event bus send pay, role-info, exit and account-switch requests to
 * the presenter or into the page. Most lifecycle callbacks are also forwarded to the MergeSdk
 * singleton. mGameState is the shared state that gates back press, resume, pause and the login
 * button.
 */
package com.cynovia.project.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zennerel.sdk.MergeSdk;
import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.BaseActivity;
import com.garnelin.ui.message.BaseMessageEvent;
import com.sdk.common.manager.ThreadPoolManager;
import com.sdk.common.utils.ScreenUtils;
import com.cynovia.base.models.account.UserAccount;
import com.cynovia.base.models.event.ShellCode;
import com.cynovia.base.models.event.ShellEvent;
import com.cynovia.base.web.GameWebView;
import com.cynovia.base.web.scripts.GameJavaScriptBridge;
import com.cynovia.project.models.Constants;
import com.cynovia.project.models.GameState;
import com.cynovia.project.utils.Logger;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GameActivity extends BaseActivity<GamePresenter> implements GameContract.View {

    private AppCompatImageView backgroundImg;
    private ContentLoadingProgressBar mProgressBar;
    private AppCompatTextView progressTv;
    private AppCompatButton loginBtn;
    private AppCompatTextView versionTv;
    private GameWebView mGameWebView;

    /**
     * Stays null from initData until the first show method runs. While it is null, back press,
     * resume and pause skip their state-specific work. Both switch helpers read it, so it must be
     * set before they are called, because a switch on a null enum throws NullPointerException.
     */
    private GameState mGameState;

    @Override
    public GamePresenter initPresenter() {
        return new GamePresenter(this, this);
    }

    @Override
    public int initLayoutId() {
        return loadLayout("layout_game");
    }

    @Override
    public void initView() {
        backgroundImg = findViewById(loadId("shell_game_bc_img"));
        mProgressBar = findViewById(loadId("shell_progress"));
        progressTv = findViewById(loadId("shell_progress_tv"));
        loginBtn = findViewById(loadId("shell_login_btn"));
        versionTv = findViewById(loadId("shell_version_tv"));
        mGameWebView = findViewById(loadId("shell_game_web"));

        loginBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mGameWebView.setUserAgentString("5awH5App");
        // WebSettings.setOffscreenPreRaster exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mGameWebView.getSettings().setOffscreenPreRaster(false);
        //游戏状态（每次初始化时归空）
        mGameState = null;
        // Runs last, so the views are bound and the state is cleared before the presenter starts
        // driving the screens.
        mPresenter.init();
    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled here. Any other click falls through to the base class.
        if (loginBtn != null && v.getId() == loginBtn.getId()) {
            mPresenter.showLogin(this);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // Only the login and game pages react, by posting an EXIT shell event that the EXIT case
        // in onMessageEvent handles if the event reaches this activity. In every other state, or
        // while the state is null, the press is swallowed, because super.onBackPressed is never
        // called.
        if (mGameState != null) {
            switch (mGameState) {
                case LoginPage:
                case GamePage:
                    postMessage(new ShellEvent(ShellCode.EXIT));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // The web view is resumed and focused only while the game page is showing. In every other
        // state it is hidden and stays untouched.
        if (mGameWebView != null && mGameState == GameState.GamePage) {
            mGameWebView.onResume();
            mGameWebView.requestFocus();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mGameWebView != null && mGameState == GameState.GamePage) {
            mGameWebView.onPause();
            mGameWebView.clearFocus();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mGameWebView != null) {
            // Removes the same bridge name that showGamePage registers, then detaches any children
            // before destroying the view.
            mGameWebView.removeJavascriptInterface("HGClientMethod");
            mGameWebView.removeAllViews();
            mGameWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This and the following lifecycle overrides call the framework first and then pass the
        // same arguments to MergeSdk.
        MergeSdk.getInstance().onMergeActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MergeSdk.getInstance().onMergeRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MergeSdk.getInstance().onMergeNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("Game --> onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        MergeSdk.getInstance().onMergeConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MergeSdk.getInstance().onMergeRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MergeSdk.getInstance().onMergeWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MergeSdk.getInstance().onMergeSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The one-argument form has no persistent bundle, so null is passed where the two-argument
        // overload below passes its own.
        MergeSdk.getInstance().onMergeRestoreInstanceState(this, savedInstanceState, null);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        MergeSdk.getInstance().onMergeRestoreInstanceState(this, savedInstanceState, persistentState);
    }

    @SuppressWarnings("deprecation")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseMessageEvent event) {
        // Only ShellEvent is handled here. Other events go to the base class. Shell codes without
        // a case are ignored.
        if (event instanceof ShellEvent) {
            Logger.debug("Game onMessageEvent --> Event : " + event);
            ShellCode code = (ShellCode) event.getCode();
            switch (code) {
                case ORDER_PAY:
                    mPresenter.showPay(this, (String) event.getData());
                    break;
                case ORDER_PAY_STATUS:
                    try {
                        // The data is expected to be a JSON string. optInt gives 0 for a missing
                        // status and optString gives an empty string for a missing orderId, so
                        // {"status":1,"orderId":"A1"} yields callPayResult(1, "A1"). A parse
                        // failure or non-string data is logged and dropped.
                        JSONObject dataJson = new JSONObject((String) event.getData());
                        int status = dataJson.optInt("status");
                        String orderId = dataJson.optString("orderId");
                        runOnUiThread(() -> mGameWebView.callPayResult(status, orderId));
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    break;
                case SUBMIT_ROLE_INFO:
                    mPresenter.operationSubmitRoleInfo(this, (String) event.getData());
                    break;
                case EXIT:
                    mPresenter.showExit(this);
                    break;
                case SWITCH_ACCOUNT:
                    // Delivery is on the main thread, where runOnUiThread runs at once, so the
                    // page is logged out before the presenter logs out.
                    runOnUiThread(() -> mGameWebView.callLogout());
                    mPresenter.logout();
                    break;
            }
        } else {
            super.onMessageEvent(event);
        }
    }

    @Override
    public void showHealthPage() {
        runOnUiThread(() -> {
            // The state must be set before the two helpers, because both switch on it. The
            // presenter's health step runs only after the screen is laid out.
            mGameState = GameState.HealthPage;
            initBackgroundImageResource();
            initLayoutState();
            mPresenter.operationHealth(this);
        });
    }

    @Override
    public void showSplashPage() {
        runOnUiThread(() -> {
            mGameState = GameState.SplashPage;

            initBackgroundImageResource();
            initLayoutState();
            mPresenter.operationSplash(this);
        });
    }

    @Override
    public void showLoadingPage() {
        runOnUiThread(() -> {
            mGameState = GameState.LoadingPage;

            initBackgroundImageResource();
            initLayoutState();
            mPresenter.operationLoading(this);
        });
    }

    @Override
    public void showLoginPage() {
        runOnUiThread(() -> {
            mGameState = GameState.LoginPage;
            initBackgroundImageResource();
            initLayoutState();
            // Builds the label from the package versionCode, Constants.VERSION and two fixed
            // parts. With versionCode 12 it reads "版本信息:G12:" + Constants.VERSION +
            // "&B1.3.0&M5.4.2". If the package lookup throws, the G part is left out and only the
            // fixed parts follow the label.
            String version = "版本信息:";
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                version += "G" + packInfo.versionCode + ":" + Constants.VERSION + "&";
            } catch (Exception e) {
                Logger.error(e);
            }
            version += "B1.3.0&";
            version += "M5.4.2";
            versionTv.setText(version);

            // Opens login 500 ms later by scheduling on the thread pool and hopping back to the UI
            // thread for the presenter call. The login button can also open it at any time.
            ThreadPoolManager.getInstance().scheduleTask(() -> runOnUiThread(() -> {
                mPresenter.showLogin(this);
            }), 500L, TimeUnit.MILLISECONDS);
        });
    }

    @Override
    public void showGamePage(UserAccount account) {
        runOnUiThread(() -> {
            mGameState = GameState.GamePage;
            initBackgroundImageResource();
            initLayoutState();
            // Only an https URL gets the bridge with the account. Any other URL, an empty one
            // included, is rejected here.
            if (!account.getUrl().startsWith("https://")) {
                // The rejection path switches to the login page, which resets the state and
                // schedules login again. Because this code is already on the UI thread, that
                // switch runs at once, before the web view is cleared and the toast is shown.
                showLoginPage();
                mGameWebView.clearWebView();
                toastMessage("游戏链接配置异常，请联系客服");
                return;
            }
            // The bridge is registered before loadUrl so scripts on the loaded page can reach it
            // under this name. The account is handed to the bridge, not to the URL.
            mGameWebView.addJavascriptInterface(new GameJavaScriptBridge(this, account), "HGClientMethod");
            mGameWebView.loadUrl(account.getUrl());
            // The layer type is only logged and has no effect on behaviour.
            int layerType = mGameWebView.getLayerType();
            if (layerType == View.LAYER_TYPE_HARDWARE) {
                Logger.debug("硬件加速已开启");
            } else if (layerType == View.LAYER_TYPE_SOFTWARE) {
                Logger.debug("使用软件加速");
            } else {
                Logger.debug("未指定加速类型");
            }
        });
    }

    @Override
    public void updateLoadingProgress(int progress) {
        runOnUiThread(() -> {
            // Applies only while the bar is visible, which initLayoutState allows on the loading
            // page alone, and only for values 1 to 100. A value of 42 sets the bar to 42 and the
            // text to "42%", while 0, negatives and 101 are ignored.
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE && (progress > 0 && progress <= 100)) {
                mProgressBar.setProgress(progress);
                progressTv.setText(progress + "%");
            }
        });
    }

    private void initBackgroundImageResource() {
        // Hides the image first, then every state except the game page shows it again with the
        // landscape or portrait drawable. Orientation is read only here, so onConfigurationChanged
        // does not swap the image until a show method runs again.
        backgroundImg.setVisibility(View.GONE);
        switch (mGameState) {
            case SplashPage:
                backgroundImg.setVisibility(View.VISIBLE);
                if (ScreenUtils.isScreenLandscape(this)) {
                    backgroundImg.setImageResource(loadDrawable("shell_splash_bg_land"));
                } else {
                    backgroundImg.setImageResource(loadDrawable("shell_splash_bg"));
                }
                break;
            case LoadingPage:
                backgroundImg.setVisibility(View.VISIBLE);
                if (ScreenUtils.isScreenLandscape(this)) {
                    backgroundImg.setImageResource(loadDrawable("shell_loading_bg_land"));
                } else {
                    backgroundImg.setImageResource(loadDrawable("shell_loading_bg"));
                }
                break;
            case LoginPage:
                backgroundImg.setVisibility(View.VISIBLE);
                if (ScreenUtils.isScreenLandscape(this)) {
                    backgroundImg.setImageResource(loadDrawable("shell_game_bg_land"));
                } else {
                    backgroundImg.setImageResource(loadDrawable("shell_game_bg"));
                }
                break;
            case GamePage:
                backgroundImg.setVisibility(View.GONE);
                break;
            case HealthPage:
                backgroundImg.setVisibility(View.VISIBLE);
                if (ScreenUtils.isScreenLandscape(this)) {
                    backgroundImg.setImageResource(loadDrawable("shell_health_bg_land"));
                } else {
                    backgroundImg.setImageResource(loadDrawable("shell_health_bg"));
                }
                break;
        }
    }

    @Override
    public void hideLoginBtn() {
        // Hides the button in any state, while showLoginBtn below only reveals it on the login
        // page.
        runOnUiThread(() -> loginBtn.setVisibility(View.GONE));
    }

    @Override
    public void showLoginBtn() {
        runOnUiThread(() -> {
            if (mGameState == GameState.LoginPage) loginBtn.setVisibility(View.VISIBLE);
        });
    }


    private void initLayoutState() {
        // Each state leaves at most one group visible: the progress bar and text on the loading
        // page, the login button and version on the login page, or the web view on the game page.
        // Splash and health hide all of them.
        switch (mGameState) {
            case SplashPage:
            case HealthPage:
                mProgressBar.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                loginBtn.setVisibility(View.GONE);
                versionTv.setVisibility(View.GONE);
                mGameWebView.setVisibility(View.GONE);
                break;
            case LoadingPage:
                mProgressBar.setVisibility(View.VISIBLE);
                progressTv.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                versionTv.setVisibility(View.GONE);
                mGameWebView.setVisibility(View.GONE);
                break;
            case LoginPage:
                mProgressBar.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                versionTv.setVisibility(View.VISIBLE);
                mGameWebView.setVisibility(View.GONE);
                break;
            case GamePage:
                mProgressBar.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                loginBtn.setVisibility(View.GONE);
                versionTv.setVisibility(View.GONE);
                mGameWebView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
