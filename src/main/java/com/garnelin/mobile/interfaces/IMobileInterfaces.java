/*
 * Contract for a device-identifier facade: provider IDs plus Android ID, IMEI and UUID,
 * initialised with a Context.
 */
package com.garnelin.mobile.interfaces;

import android.content.Context;

public interface IMobileInterfaces {

    String getAaId();

    String getOaId();

    String getVaId();

    String getUdId();

    String getAndroidId();

    String getImei();

    String getUuId();

    void init(Context context);
}
