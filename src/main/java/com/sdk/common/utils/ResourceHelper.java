/*
 * Looks up resource ids by name and type in the app's own package, so code can refer to layouts,
 * views, colors and other resources without compile-time R constants.
 */
package com.sdk.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 按名称查找应用包内的资源 id , 找不到时为 0
 */
public class ResourceHelper {

    private ResourceHelper() {
    }

    private static int getId(Context context, String name, String type) {
        // Searches the context's package name, so resources are resolved for the running app
        // rather than for a fixed library package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    // 颜色值 , 而非资源 id
    public static int getColor(Context context, String name) {
        // If no color has that name, the id is 0, and ContextCompat.getColor throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, getColorId(context, name));
    }
}
