package com.bstsdk.usrcck.units;

/**
 * Stand-in for the channel SDK's log switch (com.bstsdk.usrcck).
 */
public class BstLog {

    public static volatile boolean enabled;

    private BstLog() {
    }

    public static void enable() {
        enabled = true;
    }
}
