/*
 * Drives an optional emergency module that is reached only by reflection on
 * com.sdk.emergency.manager.EmergencyManager, so this code compiles and runs without that module.
 * initEmergency finds the class and its singleton and calls init, but only when
 * MergeManager.isEmergency is set. The other methods act only if emergencyClass was found, and
 * they log any reflection failure rather than throw. Real-name verification without the module
 * reports code 404107 to MergeManager instead.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.models.MergePayParams;

import com.zennerel.sdk.interfaces.emergency.IRealNameCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;

import java.lang.reflect.Method;

public final class EmergencyProxy {

    public EmergencyProxy() {

    }

    /**
     * Stays null until initEmergency finds the class, and every forwarding method treats it as the
     * sign that the module is present.
     */
    public Class<?> emergencyClass;
    public Object emergencyInstance;
    public void initEmergency(final Activity activity) {
        if (!MergeManager.isEmergency) {
            Logger.warn("关闭应急包功能模块");
            return;
        }
        Logger.log("开启应急包功能模块");

        //初始化应急包SDK
        try {
            // Class.forName throws when the module is not packaged; the catch logs this and leaves
            // emergencyClass null.
            emergencyClass = Class.forName("com.sdk.emergency.manager.EmergencyManager");
            final Method getInstanceMethod = emergencyClass.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            emergencyInstance = getInstanceMethod.invoke(null);
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            if (emergencyClass != null) {
                Method method = emergencyClass.getDeclaredMethod("init", Activity.class);
                method.invoke(emergencyInstance, activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    public void startRealNameVerification(final Activity activity, final String username, final String password, final IRealNameCallback callback) {
        try {
            if (emergencyClass != null) {
                final Method method = emergencyClass.getDeclaredMethod("realName", Activity.class, String.class, String.class, IRealNameCallback.class);
                // Returning here skips the failure report below, and any exception from the lookup
                // or the invoke falls through to it, so the caller's callback path ends either in
                // the module or in a 404107 result.
                method.invoke(emergencyInstance, activity, username, password, callback);
                return;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // 应急包模块不可用 , 实名认证无法进行 , 登录以失败结束
        MergeManager.getInstance().onResult(404107, "实名认证失败 , 应急包模块不可用");
    }

    public void onDestroy() {
        try {
            if (emergencyClass != null) {
                emergencyClass.getDeclaredMethod("onDestroy").invoke(emergencyInstance);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onActivityResult(MergePayParams payParams, int requestCode, int resultCode, Intent data) {
        try {
            if (emergencyClass != null) {
                emergencyClass.getDeclaredMethod("onActivityResult", MergePayParams.class, int.class, int.class, Intent.class)
                        .invoke(emergencyInstance, payParams, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile EmergencyProxy instance;
    public static EmergencyProxy getInstance(){
        if (instance == null){
            synchronized (EmergencyProxy.class){
                if (instance == null){
                    instance = new EmergencyProxy();
                }
            }
        }
        return instance;
    }
}
