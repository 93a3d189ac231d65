/*
 * Binder stub for the remote emulator-check interface, borrowing its context and handler from an
 * EmulatorCheckService.
 */
package com.garnelin.simulator.jni;

import android.os.RemoteException;

import com.garnelin.simulator.IEmulatorCheck;

/*
 * 远程检测模拟器服务
 */
class EmulatorCheckStub extends IEmulatorCheck.Stub {
    final EmulatorCheckService service;

    EmulatorCheckStub(EmulatorCheckService emulatorCheckService) {
        super();
        service = emulatorCheckService;
    }

    @Override
    public boolean isEmulator() throws RemoteException {
        return EmulatorDetectUtil.isSimulator(service);
    }

    @Override
    public void kill() throws RemoteException {
        service.stopSelf();
        // Reaches the service's package-private mHandler; System.exit runs 500 ms after stopSelf
        // is requested.
        service.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }
}
