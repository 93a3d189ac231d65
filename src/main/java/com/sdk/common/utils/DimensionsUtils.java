/*
 * Size helpers: dp to px with the system density, status and navigation bar heights from the
 * framework's own dimen resources, and display size from the real metrics, which include system
 * bar areas.
 */
package com.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DimensionsUtils {

    private DimensionsUtils() {
    }

    public static int dp2px(int dp) {
        // Uses system resources, so no context is needed. At density 2.75, 10 dp gives 27.5, which
        // rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // 读不到时为 -1
    public static int getStatusHeight(Activity activity) {
        return getSystemDimension(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimension(activity, "navigation_bar_height");
    }

    private static int getSystemDimension(Activity activity, String name) {
        // Looks up the framework's resource in the "android" package. getIdentifier returns 0 when
        // the name is missing, which gives -1.
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : -1;
    }

    public static int getPhoneWidthPixels(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    // 屏幕实际高度大于应用可用高度时 , 视为有导航栏
    public static boolean isNavigationBarExist(Activity activity) {
        DisplayMetrics real = getRealMetrics(activity);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // getMetrics leaves out areas such as the navigation bar, while the real metrics include
        // them. Checking width as well catches a side bar in landscape; for example, a real height
        // of 2400 against a usable 2280 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static DisplayMetrics getDeviceMetrics(Activity activity) {
        DisplayMetrics metrics = getRealMetrics(activity);
        Logger.debug("Device Metrics : " + metrics);
        return metrics;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The whole display, system bars included, so the width and height read from here are
        // larger than the app's usable area when bars are present.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
