/*
 * Window and configuration helpers for a full-screen app. They hide the system bars in sticky
 * immersive mode, let content draw into a display cutout on Android 9 and later, force the day UI
 * mode, and report orientation.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕方向 , 全面屏适配
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    // 全屏显示 , 内容延伸到刘海区域
    public static void setWindowScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In sticky immersive mode the bars reappear briefly on a swipe and then hide again. The
        // LAYOUT flags lay content out as if the bars were absent, so it does not jump when they
        // show.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets the window extend into a cutout on the short edges of the screen.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }

    // 游戏界面不跟随系统的深色模式
    public static void setWindowNightMode(Configuration configuration) {
        // Clears only the night bits and sets NIGHT_NO, keeping the UI mode type bits unchanged.
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
    }

    public static boolean isScreenPortrait(Context context) {
        // An undefined orientation makes both this check and isScreenLandscape false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
