/*
 * Moments at which role data is reported, from server choice to game exit.
 */
package com.zennerel.sdk.models;

/**
 * 角色上报的时机
 */
public enum MergeExtraDataType {
    None, SelectServer, CreateRole, EnterGame, LevelUp, ExitGame
}
