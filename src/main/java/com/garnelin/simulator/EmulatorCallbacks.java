/*
 * Holds an abstract Stub subclass that leaves isEmulator and kill to implementers.
 */
package com.garnelin.simulator;

/**
 * 模拟器检测服务返回给客户端的 Binder
 */
public class EmulatorCallbacks {

    private EmulatorCallbacks() {
    }

    public abstract static class EmulatorCallback extends IEmulatorCheck.Stub {
    }
}
