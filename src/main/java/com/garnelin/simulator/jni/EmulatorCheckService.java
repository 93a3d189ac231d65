/*
 * Bound service that hands each client a callback binder for asking whether the device is an
 * emulator and for shutting the app down; destroying the service kills the process.
 */
package com.garnelin.simulator.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.garnelin.simulator.EmulatorCallbacks;

public class EmulatorCheckService extends Service {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * service; kill uses it to delay the exit.
     */
    final Handler mHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return new EmulatorCallbacks.EmulatorCallback() {
            @Override
            public boolean isEmulator() {
                return EmulatorDetectUtil.isSimulator(EmulatorCheckService.this);
            }

            @Override
            public void kill() {
                EmulatorCheckService.this.stopSelf();
                // The exit runs 500 ms later on mHandler's thread, after stopSelf has been
                // requested.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whenever the service is destroyed, the whole process is killed as well.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
