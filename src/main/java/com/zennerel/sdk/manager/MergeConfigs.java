/*
 * Reads the isOfflineGame boolean from manifest meta-data for the given context, passing false as
 * the default.
 */
package com.zennerel.sdk.manager;

import android.content.Context;

import com.sdk.common.utils.MetaDataUtils;

public class MergeConfigs {

    public static boolean isOfflineGame(Context context) {
        return MetaDataUtils.loadMetaDataValue(context, "isOfflineGame", Boolean.FALSE);
    }
}
