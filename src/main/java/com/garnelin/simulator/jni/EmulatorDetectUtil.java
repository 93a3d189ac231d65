/*
 * Decides whether the app runs on an emulator from Build fields and one kernel property. A single
 * match among the checks is enough, and the Context is used only in the log line.
 */
package com.garnelin.simulator.jni;

import android.content.Context;
import android.os.Build;

import com.garnelin.simulator.utils.Logger;
import com.sdk.common.utils.OSUtils;

import java.util.Locale;

/**
 * 模拟器检测 : 依据系统构建信息与 qemu 属性
 */
public class EmulatorDetectUtil {

    private EmulatorDetectUtil() {
    }

    public static boolean isSimulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        // Example: a hardware value of ranchu matches on its own; the qemu property defaults to 0,
        // so a device without it is not counted.
        boolean simulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || product.startsWith("sdk") || product.contains("emulator") || product.contains("vbox")
                || "1".equals(OSUtils.getSystemProperty("ro.kernel.qemu", "0"));
        Logger.debug("isSimulator --> " + simulator + " , " + context.getPackageName());
        return simulator;
    }

    private static String lower(String value) {
        // String.valueOf turns a null field into the text null rather than throwing.
        return String.valueOf(value).toLowerCase(Locale.ROOT);
    }
}
