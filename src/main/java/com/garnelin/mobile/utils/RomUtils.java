/*
 * Identifies the device maker or ROM with static boolean checks. Most checks compare
 * Build.MANUFACTURER and Build.BRAND against fixed lowercase names through isBrand. Others look
 * for a ROM system property through hasProperty, and a few accept either kind of match. The checks
 * are independent, so several can be true on one device, for example a brand check and a property
 * check.
 */
package com.garnelin.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.common.utils.OSUtils;

import java.util.Locale;

/**
 * 按 Build.MANUFACTURER / BRAND 与 ROM 属性判断设备厂商
 */
public class RomUtils {

    private RomUtils() {
    }

    /**
     * Passes straight through to OSUtils.getSystemProperty, and hasProperty reads properties
     * through it.
     */
    public static String sysProperty(String key, String defaultValue) {
        return OSUtils.getSystemProperty(key, defaultValue);
    }

    /**
     * True when any given name equals the lowercased manufacturer or brand exactly; a longer value
     * that only contains the name does not match, and an empty name list gives false.
     */
    private static boolean isBrand(String... names) {
        // String.valueOf turns a null field into the text null instead of throwing, and
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.equals(name) || brand.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A property counts as present only when its value is non-empty; with the empty default, a
     * missing property reads as absent.
     */
    private static boolean hasProperty(String key) {
        return !TextUtils.isEmpty(sysProperty(key, ""));
    }

    public static boolean isMotorola() {
        return isBrand("motorola");
    }

    public static boolean isLenovo() {
        return isBrand("lenovo", "zuk");
    }

    public static boolean isMeizu() {
        return isBrand("meizu") || hasProperty("ro.flyme.version.id");
    }

    public static boolean isNubia() {
        return isBrand("nubia");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi");
    }

    public static boolean isRedmi() {
        return isBrand("redmi");
    }

    public static boolean isMiui() {
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isBlackShark() {
        return isBrand("blackshark");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    public static boolean isASUS() {
        return isBrand("asus");
    }

    public static boolean isHuawei() {
        return isBrand("huawei");
    }

    public static boolean isHonor() {
        return isBrand("honor");
    }

    public static boolean isEmui() {
        return hasProperty("ro.build.version.emui");
    }

    public static boolean isOppo() {
        return isBrand("oppo");
    }

    public static boolean isRealMe() {
        return isBrand("realme");
    }

    public static boolean isOnePlus() {
        return isBrand("oneplus");
    }

    public static boolean isCoolpad(Context context) {
        // Also matches when a launch intent exists for the named package, so an installed app can
        // make this true on another brand; the Context must not be null.
        return isBrand("coolpad") || context.getPackageManager().getLaunchIntentForPackage("com.coolpad.deviceidsupport") != null;
    }

    public static boolean isCoosea() {
        return isBrand("coosea");
    }

    public static boolean isFreeme() {
        return hasProperty("ro.build.freeme.label");
    }

    public static boolean isZTE() {
        return isBrand("zte");
    }

    public static boolean isHinova() {
        return isBrand("hinova");
    }

    public static boolean isNzone() {
        return isBrand("nzone");
    }

    public static boolean isTianYi() {
        return isBrand("tianyi", "ctc");
    }
}
