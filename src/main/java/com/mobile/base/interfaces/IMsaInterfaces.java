/*
 * Contract for reading the MSA device identifiers AAID, OAID and VAID, with hooks for context
 * setup and a support check.
 */
package com.mobile.base.interfaces;

import android.content.Context;

/**
 * MSA (移动安全联盟) 设备标识
 */
public interface IMsaInterfaces {

    void init(Context context);

    boolean isSupport();

    void onApplicationAttachBaseContext(Context context);

    String getAaId();

    String getOaId();

    String getVaId();
}
