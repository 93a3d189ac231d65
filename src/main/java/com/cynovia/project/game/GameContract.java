/*
 * Contract between the game screen and its presenter. The View shows one page at a time and the
 * loading progress, and toggles the login button. The Presenter runs each page's step and the
 * login, exit, pay, role-report and logout actions, and most of its methods are given the Activity
 * to act on.
 */
package com.cynovia.project.game;

import android.app.Activity;

import com.cynovia.base.models.account.UserAccount;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * H5 游戏壳
 */
public interface GameContract {

    interface View extends IBaseView {

        void showHealthPage();

        void showSplashPage();

        void showLoadingPage();

        void showLoginPage();

        void showGamePage(UserAccount account);

        void updateLoadingProgress(int progress);

        void hideLoginBtn();

        void showLoginBtn();
    }

    interface Presenter extends IBasePresenter {

        void init();

        void showLogin(Activity activity);

        void showExit(Activity activity);

        void showPay(Activity activity, String data);

        void operationHealth(Activity activity);

        void operationSplash(Activity activity);

        void operationLoading(Activity activity);

        void operationSubmitRoleInfo(Activity activity, String data);

        void logout();
    }
}
