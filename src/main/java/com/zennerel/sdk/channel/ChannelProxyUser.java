package com.zennerel.sdk.channel;

import android.app.Activity;

import com.zennerel.sdk.interfaces.channel.IChannelLoginResultCallback;
import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 1、当渠道的 Appid 、 Appkey 、或者其他由渠道sdk提供用于初始化的参数，可以直接放在从渠道道聚合这端的配置文件，请在通过 initChannelSdk 方法 ，实现 CP端参数的 配置和渠道SDK初始化流程
 * 2、渠道客户端 Java  代码任何回调函数禁止执行耗时任务，  若要执行耗时任务，需通过额外的线程执行 耗时任务，
 * 3、在使用渠道回调的返回函数时候，请勿携带其他参数
 * 渠道需要注意:
 * 相关的登录初始化等操作流程,  只能放在主进程执行.
 */

public abstract class ChannelProxyUser extends ChannelProxyBase implements IUser {


    public abstract void initChannelSdk(JSONObject initParams);


    @Override
    public void init(Activity activity) {
        // 在 UI 线程中解析初始化参数并初始化渠道 SDK
        activity.runOnUiThread(() -> {
            // Parsing and SDK init run on the UI thread. initJson is assigned before
            // initChannelSdk so the channel code can already read the shared copy.
            this.mActivity = activity;
            ChannelProxyBase.initJson = initJson();
            Logger.debug("Channel Proxy User --> Init Json : " + ChannelProxyBase.initJson);
            initChannelSdk(ChannelProxyBase.initJson);
        });
    }


    public void onChannelInit() {



        // A repeat init goes to the error result 404101 instead of onInitResult, so the init
        // result is delivered once.
        boolean isInit = MergeManager.isInitSdk;

        if (isInit) {
            onChannelResult(404101, "渠道初始化失败 , 渠道Sdk已经初始化成功");
        } else {
            MergeManager.getInstance().handleInit();
        }
    }

    public boolean isInitChannel() {

        return MergeManager.isInitSdk;
    }


    /**
     * 渠道登录返回根据聚合Sdk根据不同的类型实现实名 ， 渠道专用
     */
    public void onChannelLoginResult(JSONObject loginResult) {

        // Same flow as the two-argument overload, with a callback that only logs the user.
        this.onChannelLoginResult(loginResult, user -> {

            Logger.debug("聚合登录回调信息 ， User : " + user);

        });
    }


    /**
     * 渠道实名认证完成后， 再走一次回调结果，用于信息 的打印
     */
    public void onChannelRealNameResult(JSONObject loginResult) {

        this.onChannelRealNameResult(loginResult, user -> {

            Logger.debug("聚合登录回调信息 ， User : " + user);

        });
    }

    /**
     * 渠道提交角色信息的返回
     */
    public void onChannelSubmitGameInfoResult() {

        MergeManager.getInstance().handleSubmitRoleInfo();

    }

    /**
     * 渠道退出游戏的方法
     */
    public void onChannelExitGameResult() {

        MergeManager.getInstance().exit();

    }


    /**
     * 根据聚合Sdk根据不同的类型实现实名 ， 渠道专用
     */
    public void onChannelLoginResult(JSONObject loginResult, IChannelLoginResultCallback callback) {

        boolean isSupportSingleRealName = this.supportRealNameMethod();

        // When the channel has its own real-name call, no login result is reported here. The
        // channel must finish with onChannelRealNameResult, which reports the login. loginResult
        // must not be null, because toString is called on it.
        if (isSupportSingleRealName) {

            Logger.log("渠道支持单独调用实名认证接口,调用渠道实名认证接口");

            realName(loginResult);

        } else {
            Logger.log("渠道不支持单独调用实名认证接口,回调实名认证成功给CP");
            MergeManager.getInstance().login(loginResult.toString(),callback);
        }
    }


    /**
     * 渠道实名认证完成后， 再走一次回调结果，用于信息 的打印
     */
    public void onChannelRealNameResult(JSONObject loginResult, IChannelLoginResultCallback callback) {

        // Reports the login result after real-name is done, with the same data shape as a direct
        // login.
        MergeManager.getInstance().login(loginResult.toString(),callback);

    }


    /**
     * 渠道退出登录的返回状态
     */
    public void onChannelLogoutResult() {
        MergeManager.getInstance().logout();
    }


}
