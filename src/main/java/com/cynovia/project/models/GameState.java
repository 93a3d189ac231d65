package com.cynovia.project.models;

/**
 * 游戏 Activity 当前显示的页面
 */
public enum GameState {
    HealthPage, SplashPage, LoadingPage, LoginPage, GamePage
}
