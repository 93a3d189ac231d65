/*
 * Detects shakes from the accelerometer and can play a short vibration. init looks up the sensor
 * and vibrator services and builds a listener that compares each processed reading with the
 * previous one, calling the caller's ISensorListener when the change is large enough. register and
 * unRegister attach and detach that listener. The sensor and timing state lives in the singleton's
 * fields and is shared by the listener and these methods, so init must run before register has any
 * effect.
 */
package com.cynovia.base.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.cynovia.base.AppLogger;
import com.cynovia.base.interfaces.ISensorListener;

public class SensorManager {
    private static volatile SensorManager instance;

    private android.hardware.SensorManager mSensorManager;
    private Sensor mSensor;
    private Vibrator mVibrator;
    private SensorEventListener mEventListener;
    /**
     * Set on the first processed reading and never cleared, so after a later register the first
     * delta is measured against the last sample stored before.
     */
    private boolean isInitPosition = false;
    private boolean isRegisterSuccess = false;
    /**
     * Quiet window in milliseconds: readings are ignored until this long after registering or
     * after the last detected shake. The speed formula also divides by it.
     */
    private final long timeInterval = 2000;
    private long lastTime;
    private float lastX = 0, lastY = 0, lastZ = 0;
    /**
     * Shake threshold for the computed speed. With the 2000 ms interval, a reading fires only when
     * the size of the change exceeds 30.
     */
    private final double acceleration = 15;

    private SensorManager() {
    }

    public static SensorManager getInstance() {
        if (instance == null) {
            synchronized (SensorManager.class) {
                if (instance == null) {
                    instance = new SensorManager();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when activity is null. On API 31 and later the vibrator comes from
     * VibratorManager, earlier from the vibrator service. The listener keeps the given
     * ISensorListener.
     */
    public void init(Activity activity, ISensorListener listener) {
        AppLogger.debug("init Sensor  , " + activity + " , Listener : " + listener);

        if (activity != null) {
            mSensorManager = (android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vibratorManager = (VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                mVibrator = vibratorManager.getDefaultVibrator();
            } else {
                mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            }

            mEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    try {
                        long currentTime = System.currentTimeMillis();
                        long elapsed = currentTime - lastTime;
                        // lastTime changes only in register and after a shake, so once the window
                        // has passed every reading is processed until the next shake.
                        if (elapsed >= timeInterval) {
                            float[] values = event.values;

                            // Seeding the last values from the first processed reading makes its
                            // deltas zero, instead of measuring it against the 0, 0, 0 defaults.
                            if (!isInitPosition) {
                                lastX = values[0];
                                lastY = values[1];
                                lastZ = values[2];
                                isInitPosition = true;
                            }

                            float x = values[0];
                            float y = values[1];
                            float z = values[2];

                            // X轴方向的加速度变化
                            float deltaX = x - lastX;

                            // Y轴方向的加速度变化
                            float deltaY = y - lastY;

                            // Z轴方向的加速度变化
                            float deltaZ = z - lastZ;
                            if (Double.isNaN(deltaZ)) {
                                deltaZ = 0;
                            }

                            AppLogger.debug("deltaX : " + deltaX + " , deltaY : " + deltaY + " , deltaZ : " + deltaZ);

                            // 将当前的方向加速度赋值给lastX,lastY,lastZ，留着下次计算使用
                            lastX = x;
                            lastY = y;
                            lastZ = z;
                            // 计算总的加速度    使用开根号的方式
                            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 1000;
                            AppLogger.debug("Speed : " + speed);
                            // 判断总的加速度是否达到阈值,如果达到则说明手机被摇晃
                            if (speed > acceleration) {
                                if (listener != null) {
                                    listener.action();
                                }
                                // Restarts the quiet window so that one shake does not fire again
                                // on the next readings.
                                lastTime = System.currentTimeMillis();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.printException(e);
                    }


                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }
    }

    public void register(Activity activity) {
        if (activity != null && mSensorManager != null && mSensor != null && mEventListener != null) {
            // Records whether registration succeeded, so unRegister detaches only a registered
            // listener. Setting lastTime here ignores the first two seconds of readings.
            isRegisterSuccess = mSensorManager.registerListener(mEventListener, mSensor, android.hardware.SensorManager.SENSOR_DELAY_UI);
            AppLogger.debug("register Sensor , " + isRegisterSuccess);
            lastTime = System.currentTimeMillis();
        }
    }

    public void unRegister(Activity activity) {
        if (activity != null && mSensorManager != null && mSensor != null && mEventListener != null) {
            if (isRegisterSuccess) {
                mSensorManager.unregisterListener(mEventListener, mSensor);
            }
        }

        // Cancels any running vibration even when the listener was never registered.
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public void vibrate() {
        AppLogger.debug("Vibrator : " + mVibrator);
        if (mVibrator != null) {
            AppLogger.debug("Vibrator , Support " + mVibrator.hasVibrator());
            if (mVibrator.hasVibrator()) {
                // Up to API 26 the pattern form is used: no delay, 300 ms on, and repeat index -1,
                // which plays it once. Later versions use a 300 ms one-shot at default amplitude.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(new long[]{0, 300, 0, 0}, -1);
                } else {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
                    mVibrator.vibrate(vibrationEffect);
                }
            }
        }
    }
}
