/*
 * Rewarded-video outcomes for the game: an error code, a reward with its id and data, or close.
 */
package com.zennerel.sdk.interfaces.advertise;

/**
 * 游戏关心的激励视频结果
 */
public interface ICpConcernedADListener {

    void onError(int code, String message);

    void onRewarded(String advertiseId, String dataParams);

    void onClose();
}
