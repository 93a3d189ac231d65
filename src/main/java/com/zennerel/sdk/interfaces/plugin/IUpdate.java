/*
 * Update plugin set up with init and then driven by update; BaseUpdate needs init to run first.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.config.MergeUpdateConfig;

/**
 * 游戏内更新插件 (type 13)
 */
public interface IUpdate {

    void init(Activity activity);

    void update(MergeUpdateConfig config);
}
