/*
 * Holds the update settings as three immutable public fields set once in the constructor, and
 * isUpDateGame turns the int flag into a boolean.
 */
package com.zennerel.sdk.models.config;

/**
 * 后台下发的更新配置
 */
public class MergeUpdateConfig {

    public final int isUpdateGame;
    public final int isUpdate;
    public final String updateURL;

    public MergeUpdateConfig(int isUpdateGame, int isUpdate, String updateURL) {
        this.isUpdateGame = isUpdateGame;
        this.isUpdate = isUpdate;
        this.updateURL = updateURL;
    }

    // 是否需要游戏内更新
    public boolean isUpDateGame() {
        // Only the value 1 counts as true, so 0, 2 or -1 all give false.
        return isUpdateGame == 1;
    }

    @Override
    public String toString() {
        return "MergeUpdateConfig{isUpdateGame=" + isUpdateGame + ", isUpdate=" + isUpdate + ", updateURL='" + updateURL + "'}";
    }
}
