/*
 * MVP contract for the splash flow. The view can show the channel splash activity, the channel
 * splash image, the pre-authorization dialog or the game. The presenter is told when each step
 * finishes and when the user consents.
 */
package com.sdk.author.ui.splash;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 闪屏
 */
public interface SplashContract {

    interface View extends IBaseView {

        void showChannelSplashActivity();

        void showChannelSplashPng();

        void showGame();

        void showPreAuthorization();

        void closeAllDialog();
    }

    interface Presenter extends IBasePresenter {

        void init();

        void finishChannelActivity();

        void finishChannelPng();

        void grantedPreAuthor();

        void requestPermission();
    }
}
