package com.mobile.msa.models;

/**
 * Compile-time constant, so callers inline SDK_VERSION; changing it requires recompiling them.
 */
public class Constants {
    /**
     * Current SDK version.
     */
    public static final String SDK_VERSION = "1.0.25";
}
