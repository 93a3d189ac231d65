package com.zennerel.sdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obnotix.base.CrashReportManager;
import com.google.gson.GsonBuilder;
import com.zennerel.sdk.ActivateReportCallback;
import com.zennerel.sdk.ChannelLoginHandler;
import com.zennerel.sdk.EmergencyProxy;
import com.zennerel.sdk.LoginCallback;
import com.zennerel.sdk.LoginCallbackHandler;
import com.zennerel.sdk.PayProxy;
import com.zennerel.sdk.PayResultCallback;
import com.zennerel.sdk.PayOrderCallback;
import com.zennerel.sdk.PingCallback;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.sdk.RoleReportCallback;
import com.zennerel.sdk.SwitchPayProxy;
import com.zennerel.sdk.UpdateProxy;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.channel.IChannelLoginResultCallback;
import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.MergeUserResult;
import com.zennerel.sdk.models.config.MergeChannelConfig;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.models.params.PropertiesParams;
import com.zennerel.sdk.models.params.UserParams;
import com.zennerel.sdk.ui.test.RunningTestDialog;
import com.zennerel.sdk.utils.Logger;
import com.garnelin.mobile.MobileManager;
import com.garnelin.ui.loading.LoadingDialog;
import com.sdk.common.manager.CommonCacheManager;
import com.sdk.common.utils.AssetsUtils;
import com.sdk.common.utils.Base64;
import com.sdk.common.utils.ChannelUtils;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.SharedPreferencesUtils;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 聚合动作管理类
 */
public class MergeManager {

    // 单列模式
    public static volatile MergeManager instance;
    // 是否初始化完成
    public static boolean isInitSdk;
    // 是否配置重新初始化弹窗
    public static boolean showReInitDialog;
    // 是否为应急包
    public static boolean isEmergency;
    // 是否H5壳包游戏(通过MetaData中配置判断是否H5壳包游戏)
    public static boolean isShellGame;
    /**
     * Set when the server switches the login channel ("切登"). Cleared with the other static
     * flags by resetState.
     */
    public static boolean isSwitchLogin;
    // 渠道调试模式
    public static boolean isDebugger;
    // 当前激励视频的广告位
    public String slotId = "";
    // 是否切支付
    public static boolean isSwitchPay;
    // 游戏的Context
    public Activity gameActivity;
    // Properties参数
    public PropertiesParams properties;
    // Merge SDK的AppId
    public String appId;
    // Merge SDK的AppKey
    public String appKey;
    // 支付参数
    public MergePayParams currentPayParams;
    // 快游戏壳包扩展参数
    public String shellExtension;
    // CP传递的用户额外信息
    public MergeUserExtraData userExtraData;
    // 当前用户信息
    public UserParams currentUser;
    /**
     * Final and shared by every request: package ids (channel, subChannel) build the init, sign-in
     * and activate paths, login ids build the login, role and heartbeat paths, and pay ids build
     * the order and pay-check paths.
     */
    public final MergeChannelConfig channelConfig = new MergeChannelConfig();
    // 游戏内更新的配置参数
    public MergeUpdateConfig updateConfig;
    // 回调监听接口
    public IMergeListener listener;
    // 心跳轮询
    public ScheduledExecutorService heartbeatExecutor;
    // 渠道登录结果数据
    public String channelResultData;
    // 加载弹窗
    public LoadingDialog loadingDialog;

    /**
     * resetState is static, so building the singleton also clears the six static flags, including
     * any set before the first getInstance call.
     */
    public MergeManager() {
        shellExtension = "blank";
        userExtraData = null;
        currentUser = null;
        currentPayParams = null;
        resetState();
    }

    /**
     * Static helper on a given manager. It derives the user name, unwraps the extension, stores
     * payParams as currentPayParams, then hands off to the emergency implementation or to
     * PayProxy. A current user must exist, because getCurrentUser() is dereferenced without a null
     * check. Example: appId "1001", channel 7, sdkUserId "abc" gives "1001_7_abc"; anything longer
     * than 30 characters is cut to its first 30.
     */
    public static void pay(MergeManager manager, MergePayParams payParams) {
        String extension = payParams.getExtension();
        String usExtension = payParams.getUsExtension();
        // 构造UserName参数 : 聚合游戏ID_渠道ID_渠道用户ID
        String userName;
        // Emergency builds put the package channel id in the middle of the name, while normal
        // builds use the sub channel id, as in "1001_0_abc" for sub channel "0".
        if (MergeManager.isEmergency) {
            userName = manager.appId + "_" + manager.channelConfig.getChannelId() + "_" + manager.getCurrentUser().getSdkUserId();
            if (userName.length() > 30) {
                userName = userName.substring(0, 30);
            }
        } else {
            // When logins go through channel 2 but the package channel is different, the channel's
            // own user name is used as is, with no prefix and no 30-character cut.
            if (manager.channelConfig.getLoginChannelId() == 2 && manager.channelConfig.getChannelId() != 2) {
                userName = manager.getCurrentUser().getSdkUserName();
            } else {
                userName = manager.appId + "_" + manager.channelConfig.getSubChannelId() + "_" + manager.getCurrentUser().getSdkUserId();
                if (userName.length() > 30) {
                    userName = userName.substring(0, 30);
                }
            }
        }
        Logger.debug("UserName : " + userName + " , Extension : " + extension + " , UsExtension : " + usExtension);
        // The extension is expected to be a JSON object whose "param" holds Base64 text, which
        // replaces it once decoded. If the JSON cannot be parsed, the original text is kept. If
        // decoding fails, extension keeps the raw "param" value that was already assigned.
        if (!TextUtils.isEmpty(extension)) {
            try {
                JSONObject jsonObject = new JSONObject(extension);
                extension = jsonObject.optString("param", "");
                extension = new String(Base64.decode(extension));
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        payParams.setUserName(userName);
        payParams.setExtension(extension);
        payParams.setUsExtension(usExtension);
        // The pay cooperation field carries the package channel id, not the pay channel id.
        payParams.setPayCooperation(String.valueOf(manager.channelConfig.getChannelId()));
        manager.currentPayParams = payParams;
        // The emergency implementation is found by reflection as pay(Activity, MergePayParams,
        // UserParams) declared on emergencyClass. When that class is null nothing is called, and
        // any reflection or invocation error is only logged.
        if (MergeManager.isEmergency) {
            EmergencyProxy proxy = EmergencyProxy.getInstance();
            Activity activity = manager.getGameActivity();
            MergePayParams currentPayParams = manager.getCurrentPayParams();
            UserParams currentUser = manager.getCurrentUser();
            // 通过反射调用应急包实现类的支付方法
            try {
                Class<?> implClass = proxy.emergencyClass;
                if (implClass != null) {
                    implClass.getDeclaredMethod("pay", Activity.class, MergePayParams.class, UserParams.class)
                            .invoke(proxy.emergencyInstance, activity, currentPayParams, currentUser);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // Recomputed on every pay: switching is on whenever the pay channel id differs from
            // the package channel id. In that case SwitchPayProxy is created lazily with
            // double-checked locking and given the activity and params before PayProxy.pay runs.
            MergeManager.isSwitchPay = manager.channelConfig.getChannelId() != manager.channelConfig.getPayChannelId();
            Logger.debug("是否切支付 : " + MergeManager.isSwitchPay);
            if (MergeManager.isSwitchPay) {
                if (SwitchPayProxy.instance == null) {
                    synchronized (SwitchPayProxy.class) {
                        if (SwitchPayProxy.instance == null) {
                            SwitchPayProxy.instance = new SwitchPayProxy();
                        }
                    }
                }
                SwitchPayProxy.instance.init(manager.getGameActivity(), payParams);
            }
            PayProxy.getInstance().pay(payParams);
        }
    }

    /**
     * Runs on the UI thread through logout. It drops the user and the saved channel result, stops
     * the heartbeat and then notifies the listener, which must already be set.
     */
    private void handleLogout() {
        currentUser = null;
        channelResultData = null;
        Logger.debug("Stop Heart Beat");
        if (heartbeatExecutor != null) {
            Logger.log("--> Stop Heart Beat");
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
        Logger.burialPoint("Sdk回调 onLogoutResult");
        listener.onLogout();
        Logger.log("聚合回调外部平台渠道登出成功");
    }

    /**
     * 上报初始化信息
     */
    private void requestInit() {
        // init receives the game activity before baseParams and domainName are read below. The
        // init response is handled by LoginCallbackHandler.
        ApiManager.getInstance().init(getGameActivity());
        // Sends the init report. isAdvertise is 1 only when plugin 4 is registered. The pack
        // object records channel and property versions, falling back to "1.0.25" for MSA and
        // "unknown" for the others when the properties are absent or lack the key. Example: appId
        // 1001, channel 7, sub "0" gives the path "usinit/1001/7/0".
        ApiManager apiManager = ApiManager.getInstance();
        Activity activity = getGameActivity();
        LoginCallbackHandler callbackHandler = new LoginCallbackHandler(this);
        try {
            // Each request copies baseParams through its string form, so the keys added below
            // never reach the shared object.
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            params.put("isAdvertise", PluginRegistry.getInstance().hasPlugin(4) ? 1 : 0);
            JSONObject packInfo = new JSONObject();
            packInfo.put("channelId", ChannelUtils.readChannel(activity));
            // getInstance() is this same singleton, so props is this.properties and may be null
            // when the properties file failed to load.
            PropertiesParams props = getInstance().properties;
            packInfo.put("msa", props != null && props.has("MSA") ? props.get("MSA") : "1.0.25");
            packInfo.put("channel", props != null && props.has("CHANNEL_SDK_VERSION_CODE")
                    ? props.get("CHANNEL_SDK_VERSION_CODE") : "unknown");
            packInfo.put("impl", props != null && props.has("IMPL") ? props.get("IMPL") : "unknown");
            packInfo.put("packageTime", props != null && props.has("PACKAGE_TIME") ? props.get("PACKAGE_TIME") : "unknown");
            packInfo.put("extensionSdk", props != null && props.has("EXTENSION") ? props.get("EXTENSION") : "unknown");
            // pack goes into the request as a JSON string nested inside params, not as a nested
            // object.
            params.put("pack", packInfo.toString());
            String path = "usinit/" + getInstance().appId + "/" + getInstance().channelConfig.getChannelId() + "/"
                    + getInstance().channelConfig.getSubChannelId();
            apiManager.runInMainProcess(params, callbackHandler, "https://usinit." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers build a single
     * instance.
     */
    public static MergeManager getInstance() {
        if (instance == null) {
            synchronized (MergeManager.class) {
                if (instance == null) {
                    instance = new MergeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the heartbeat executor thread once a minute. Role fields are added only after
     * reportExtraData has stored extra data. Without a current user, PingCallback.onFailed is
     * called and no request goes out.
     */
    private void sendHeartbeat() {
        ApiManager apiManager = ApiManager.getInstance();
        PingCallback pingCallback = new PingCallback();
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            if (getInstance().getUserExtraData() != null) {
                params.put("serverID", getInstance().getUserExtraData().getServerId());
                params.put("serverName", getInstance().getUserExtraData().getServerName());
                params.put("roleID", getInstance().getUserExtraData().getRoleId());
                params.put("roleName", getInstance().getUserExtraData().getRoleName());
                params.put("roleLevel", getInstance().getUserExtraData().getRoleLevel());
                params.put("payLevel", getInstance().getUserExtraData().getRoleVipLevel());
            }
            if (getInstance().getCurrentUser() == null) {
                pingCallback.onFailed("当前用户信息为空");
                return;
            }
            params.put("uid", getInstance().getCurrentUser().getUserId());
            params.put("token", getInstance().getCurrentUser().getToken());
            // The interval reported to the server is the fixed 60 that matches the one-minute
            // schedule in startHeartBeat.
            params.put("times", 60);
            String path = "pong/" + getInstance().appId + "/" + getInstance().channelConfig.getLoginChannelId() + "/"
                    + getInstance().channelConfig.getLoginSubChannelId();
            // Emergency builds report under the package channel ids instead of the login channel
            // ids, the same switch that reportExtraData makes.
            if (isEmergency) {
                path = "pong/" + getInstance().appId + "/" + getInstance().channelConfig.getChannelId() + "/"
                        + getInstance().channelConfig.getSubChannelId();
            }
            apiManager.runInMainProcess(params, pingCallback, "https://usevent." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Clears six static flags; isDebugger is left untouched. It is called by the constructor and
     * by handleExit, and the latter lets init run again after an exit.
     */
    public static void resetState() {
        isInitSdk = false;
        showReInitDialog = false;
        isEmergency = false;
        isShellGame = false;
        isSwitchLogin = false;
        isSwitchPay = false;
    }

    /**
     * Final step of a login, reached from handleLoginResult. It requires gameActivity. It may
     * rewrite the user name in emergency builds, records the user for crash reports, sends the
     * result to the listener on the UI thread and starts the heartbeat.
     */
    public final void onLoginSuccess(UserParams userParams) {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        // In emergency builds a user extension that begins with "{" supplies the pay channel ids
        // and a synthetic channel result {"code":1,"msg":"","data":{"extension":<param>}}. A null
        // extension throws inside the try, so it is logged and the user name stays as it was.
        if (isEmergency) {
            try {
                String userExtensionStr = userParams.getExtension();
                if (userExtensionStr.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(userExtensionStr);
                    channelConfig.setPayChannelId(jsonObject.optInt("sdkChannelID"));
                    channelConfig.setPaySubChannelId(jsonObject.optString("subChannelId"));
                    String extension = jsonObject.optString("param");
                    Logger.debug("Param : " + extension);
                    JSONObject dataJsonObject = new JSONObject();
                    dataJsonObject.put("extension", extension);
                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("code", 1);
                    resultJsonObject.put("msg", "");
                    resultJsonObject.put("data", dataJsonObject);
                    channelConfig.setChannelResult(resultJsonObject.toString());
                }
                // 构造UserName参数 : 聚合游戏ID_渠道ID_渠道用户ID
                String userName = appId + "_" + channelConfig.getUserChannelId() + "_" + userParams.getSdkUserId();
                if (userName.length() > 30) {
                    userName = userName.substring(0, 30);
                }
                userName = userName.toLowerCase();
                userParams.setUserName(userName);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // Crash reporting receives the name after any emergency rewrite above.
        CrashReportManager.getInstance().setUserInfo(userParams.getUserId(), userParams.getUserName());
        getGameActivity().runOnUiThread(() -> {
            Logger.burialPoint("Sdk回调 onLoginResult");
            MergeUserResult userResult = new MergeUserResult();
            // 设置动作返回参数
            userResult.setUserId(userParams.getUserId());
            userResult.setUserName(userParams.getUserName());
            userResult.setToken(userParams.getToken());
            userResult.setLoginTime(userParams.getLoginTime());
            userResult.setRegisterTime(userParams.getRegisterTime());
            userResult.setIsRegister(userParams.getIsRegister());
            userResult.setIsNextDayLogin(userParams.getIsNextDayLogin());
            userResult.setExtension(userParams.getExtension());
            listener.onLoginResult(userResult);
            Logger.log("聚合回调外部平台渠道登录成功");
        });
        // startHeartBeat runs on a new thread, so shutting down and replacing the executor happens
        // off the UI thread.
        new Thread(this::startHeartBeat).start();
    }

    /**
     * getGameActivity() must be non-null here. On the UI thread the runnable runs at once; from
     * another thread it is posted.
     */
    public void dismissLoadingDialog() {
        getGameActivity().runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    public String getChannelResultData() {
        return channelResultData;
    }

    public MergePayParams getCurrentPayParams() {
        return currentPayParams;
    }

    public UserParams getCurrentUser() {
        return currentUser;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public String getGameName() {
        // Returns an empty string when the properties are missing or lack GAME_NAME.
        // getGameVersion below falls back to "1" in the same way.
        return String.valueOf(properties != null && properties.has("GAME_NAME") ? properties.get("GAME_NAME") : "");
    }

    public String getGameVersion() {
        return properties != null && properties.has("GAME_VERSION") ? properties.get("GAME_VERSION") : "1";
    }

    public MergeUserExtraData getUserExtraData() {
        return userExtraData;
    }

    /**
     * Does nothing without a game activity. Otherwise the teardown runs in handleExit on the UI
     * thread.
     */
    public final void exit() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        getGameActivity().runOnUiThread(this::handleExit);
    }

    /**
     * Runs the in-game update check on the calling thread, then sets isInitSdk and calls onInit on
     * the UI thread. Until that runnable runs, a repeated init call is not blocked by the flag.
     */
    public final void handleInit() {
        Logger.log("Merge --> onInit Callback , isInitSdk : " + isInitSdk);
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        Logger.burialPoint("调用Sdk update");
        // 无在线配置游戏更新配置 , 默认不更新
        if (updateConfig != null && updateConfig.isUpDateGame()) {
            UpdateProxy.getInstance().update(updateConfig);
        } else {
            Logger.debug("没有更新版本");
        }
        CrashReportManager.getInstance().channelSdkInit(getGameActivity());
        getGameActivity().runOnUiThread(() -> {
            isInitSdk = true;
            Logger.burialPoint("Sdk回调 onInit");
            if (listener != null) {
                listener.onInit();
            }
            Logger.log("聚合回调外部平台渠道初始化成功");
        });
    }

    /**
     * Does nothing without a game activity. Otherwise handleLogout runs on the UI thread.
     */
    public final void logout() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        getGameActivity().runOnUiThread(this::handleLogout);
    }

    /**
     * Relies on userExtraData having been stored by reportExtraData with a non-null data type.
     * Switching on a null enum would throw inside the UI runnable.
     */
    public final void handleSubmitRoleInfo() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        getGameActivity().runOnUiThread(() -> {
            String messageStr;
            switch (getUserExtraData().getDataType()) {
                case CreateRole: {
                    Logger.burialPoint("Sdk回调 onSubmitGameInfoResult CreateRole");
                    messageStr = "创建角色时机 , 角色信息上报成功";
                    break;
                }
                case SelectServer: {
                    Logger.burialPoint("Sdk回调 onSubmitGameInfoResult SelectServer");
                    messageStr = "选择服务器时机 , 角色信息上报成功";
                    break;
                }
                case LevelUp: {
                    Logger.burialPoint("Sdk回调 onSubmitGameInfoResult LevelUp");
                    messageStr = "角色升级时机 , 角色信息上报成功";
                    break;
                }
                case EnterGame: {
                    Logger.burialPoint("Sdk回调 onSubmitGameInfoResult EnterGame");
                    messageStr = "进入游戏时机 , 角色信息上报成功";
                    break;
                }
                case ExitGame: {
                    Logger.burialPoint("Sdk回调 onSubmitGameInfoResult ExitGame");
                    messageStr = "离开游戏时机 , 角色信息上报成功";
                    break;
                }
                default: {
                    messageStr = "时机 , 角色信息上报成功";
                    break;
                }
            }
            listener.onSubmitRoleInfoResult(messageStr);
            Logger.log("聚合回调外部" + messageStr);
        });
    }

    /**
     * MobileManager is set up only when pre-authorization is granted. The init request is posted
     * to the main looper 500 ms later in either case.
     */
    public final void reInit() {
        Logger.debug("Call ReInit");
        if (CommonCacheManager.isGrantedPreAuthor(getGameActivity())) {
            MobileManager.getInstance().init(getGameActivity());
        } else {
            Logger.warn("Init 用户未授权");
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::requestInit, 500);
    }

    /**
     * 服务端切换登录渠道 : 登录使用后台下发的 SDK 渠道
     */
    public static void applyChannelConfig(MergeManager manager) {
        // From then on, login, role and heartbeat paths use the server-supplied SDK channel ids.
        // Pay ids and package ids are not changed.
        manager.channelConfig.setLoginChannelId(manager.channelConfig.getSdkChannelId());
        manager.channelConfig.setLoginSubChannelId(manager.channelConfig.getSdkSubChannelId());
    }

    /**
     * 游戏 Activity 销毁 : 停止心跳 , 关闭加载框
     */
    public final void onGameActivityDestroy() {
        // Stops the heartbeat without clearing the user or notifying the listener, unlike logout
        // and exit.
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
        dismissLoadingDialog();
    }

    /**
     * Any running executor is shut down and replaced, so repeated logins keep a single heartbeat.
     * The first ping fires at once (delay 0) and then every minute. The "Stop Heart Beat" debug
     * line is logged even when nothing was running.
     */
    public final void startHeartBeat() {
        Logger.log("--> Start Heart Beat");
        Logger.debug("Stop Heart Beat");
        if (heartbeatExecutor != null) {
            Logger.log("--> Stop Heart Beat");
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
        heartbeatExecutor = Executors.newScheduledThreadPool(1);
        heartbeatExecutor.scheduleAtFixedRate(this::sendHeartbeat, 0, 1, TimeUnit.MINUTES);
    }

    /**
     * The channel's order id is only a fallback: when a current order exists, its merge order id
     * is checked instead. The server result is handled by PayResultCallback, and the check uses
     * the pay channel ids.
     */
    public void onPayResult(String orderId) {
        Logger.debug("平台渠道支付回调 , Order Id : " + orderId + " , 具体的支付结果以服务端交互为准");
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }
        if (getCurrentPayParams() != null) {
            Logger.debug("onPayResult , Merge Order Id : " + getCurrentPayParams().getMergeOrderId());
            orderId = getCurrentPayParams().getMergeOrderId();
        }
        Logger.debug("onPayResult , Check Order Id : " + orderId);
        ApiManager apiManager = ApiManager.getInstance();
        String channelResultData = getChannelResultData();
        PayResultCallback callback = new PayResultCallback(this, orderId);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            params.put("orderID", orderId);
            // Only when both the package channel and the login channel are 15 does the extension
            // carry payState 0 and the raw login data saved by handleLoginResult. Otherwise it is
            // an empty string.
            if (getInstance().channelConfig.getChannelId() == 15 && getInstance().channelConfig.getLoginChannelId() == 15) {
                JSONObject extensionJson = new JSONObject();
                extensionJson.put("payState", 0);
                extensionJson.put("ysdkLoginData", channelResultData);
                params.put("extension", extensionJson.toString());
            } else {
                params.put("extension", "");
            }
            String path = "uscheckpay/" + getInstance().appId + "/" + getInstance().channelConfig.getPayChannelId() + "/"
                    + getInstance().channelConfig.getPaySubChannelId();
            apiManager.runInMainProcess(params, callback, "https://uscheckpay." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Central error path. message must be non-null because equals is called on it. The
     * network-error text turns any code into 4041011. Code 404101, which init uses for a repeat
     * call or a missing properties file, also triggers the update check before the listener is
     * told.
     */
    public void onResult(int code, String message) {
        Logger.debug("onResult , code : " + code + " , message : " + message);
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            Logger.error("Code : " + code + " , Message : " + message);
            return;
        }
        if (message.equals("网络连接错误")) {
            Logger.debug("Change Result Code : 4041011");
            code = 4041011;
        }
        // 若聚合初始化失败 , 则需要执行游戏内更新
        if (code == 404101) {
            Logger.error("init failed , " + message);
            Logger.burialPoint("调用Sdk update");
            // 无在线配置游戏更新配置 , 默认不更新
            if (updateConfig != null && updateConfig.isUpDateGame()) {
                UpdateProxy.getInstance().update(updateConfig);
            } else {
                Logger.debug("没有更新版本");
            }
        }
        // code may have been reassigned above, so the lambda needs this effectively final copy.
        int finalCode = code;
        getGameActivity().runOnUiThread(() -> {
            if (listener != null) {
                Logger.burialPoint("Sdk回调 onResult");
                listener.onResult(finalCode, message);
            } else {
                Logger.error("回调监听接口为空 , Merge Listener is Null");
                Logger.error("Code : " + finalCode + " , Message : " + message);
            }
        });
    }

    /**
     * Inside this UI runnable, the nested runOnUiThread in dismissLoadingDialog runs immediately.
     * The old dialog is therefore closed before the field points to the new one. It also needs
     * gameActivity to be set.
     */
    public void showLoadingDialog(Activity activity, String message) {
        activity.runOnUiThread(() -> {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(activity, message);
            loadingDialog.show();
        });
    }

    /**
     * Kept only as a delegate; all checks and the request live in reportExtraData.
     */
    @Deprecated
    public void submitExtraData(MergeUserExtraData userExtraData) {
        reportExtraData(userExtraData);
    }

    /**
     * Same teardown as logout, plus resetState. That clears isInitSdk, so init is accepted again
     * afterwards.
     */
    private void handleExit() {
        currentUser = null;
        channelResultData = null;
        Logger.debug("Stop Heart Beat");
        if (heartbeatExecutor != null) {
            Logger.log("--> Stop Heart Beat");
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
        resetState();
        Logger.burialPoint("Sdk回调 onExitGameResult");
        listener.onExitResult();
        Logger.log("聚合回调外部平台渠道退出游戏成功");
    }

    /**
     * Toast显示信息
     * @param message Message (String)
     */
    public final void showToast(String message) {
        // 若GameActivity不为空 , 才显示消息
        if (getGameActivity() != null) {
            // The Toast uses the game activity as its context even though it is looked up again
            // inside the runnable.
            getGameActivity().runOnUiThread(() -> Toast.makeText(getGameActivity(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 下单 : 后台按游戏的商品与角色创建聚合订单 , 结果交给 PayOrderCallback 发起渠道支付
     */
    public final void requestPayOrder(MergePayParams payParams) {
        // A current user is required for uid and token. The result goes to PayOrderCallback along
        // with the original params, and the path uses the pay channel ids.
        ApiManager apiManager = ApiManager.getInstance();
        PayOrderCallback callback = new PayOrderCallback(this, payParams);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            params.put("uid", getCurrentUser().getUserId());
            params.put("token", getCurrentUser().getToken());
            params.put("cpOrderID", payParams.getOrderId());
            params.put("productID", payParams.getProductId());
            params.put("productName", payParams.getProductName());
            params.put("productDesc", payParams.getProductDesc());
            // 金额以分为单位
            params.put("money", Math.round(payParams.getPrice() * 100));
            params.put("nums", payParams.getBuyNum());
            params.put("ratio", payParams.getRatio());
            params.put("coinNum", payParams.getCoinNum());
            params.put("roleID", payParams.getRoleId());
            params.put("roleName", payParams.getRoleName());
            params.put("roleLevel", payParams.getRoleLevel());
            params.put("serverID", payParams.getServerId());
            params.put("serverName", payParams.getServerName());
            params.put("vip", payParams.getVip());
            params.put("notifyUrl", payParams.getPayNotifyUrl());
            params.put("extension", payParams.getExtension());
            String path = "uspay/" + getInstance().appId + "/" + getInstance().channelConfig.getPayChannelId() + "/"
                    + getInstance().channelConfig.getPaySubChannelId();
            apiManager.runInMainProcess(params, callback, "https://uspay." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * A current user is required. The data is stored before validation, so even a rejected report
     * changes what the heartbeat sends. Missing fields end with onResult(404108, ...) and no
     * request. EnterGame, ExitGame and any other type skip the checks.
     */
    public final void reportExtraData(MergeUserExtraData userExtraData) {
        userExtraData.setUserId(getCurrentUser().getUserId());
        userExtraData.setUserName(getCurrentUser().getSdkUserName());
        this.userExtraData = userExtraData;
        Logger.debug("CP传递的游戏角色信息 : " + getUserExtraData());
        if (getUserExtraData().getDataType() == null) {
            onResult(404108, "角色上报时机参数(DataType)为空");
            return;
        }
        switch (getUserExtraData().getDataType()) {
            case CreateRole: {
                // CreateRole needs a role id and a creation time. LevelUp needs a role id, level
                // and server id. SelectServer needs only a server id.
                if (getUserExtraData().getRoleId() == null || TextUtils.isEmpty(getUserExtraData().getRoleId())) {
                    onResult(404108, "角色Id参数(RoleId)为空");
                    return;
                }
                if (getUserExtraData().getRoleCreateTime() == null || TextUtils.isEmpty(getUserExtraData().getRoleCreateTime())) {
                    onResult(404108, "角色创建时间参数(RoleCreateTime)为空");
                    return;
                }
                break;
            }
            case LevelUp: {
                if (getUserExtraData().getRoleId() == null || TextUtils.isEmpty(getUserExtraData().getRoleId())) {
                    onResult(404108, "角色Id参数(RoleId)为空");
                    return;
                }
                if (getUserExtraData().getRoleLevel() == null || TextUtils.isEmpty(getUserExtraData().getRoleLevel())) {
                    onResult(404108, "角色登录参数(RoleLevel)为空");
                    return;
                }
                if (getUserExtraData().getServerId() == null || TextUtils.isEmpty(getUserExtraData().getServerId())) {
                    onResult(404108, "区服Id参数(ServerId)为空");
                    return;
                }
                break;
            }
            case SelectServer: {
                if (getUserExtraData().getServerId() == null || TextUtils.isEmpty(getUserExtraData().getServerId())) {
                    onResult(404108, "区服Id参数(ServerId)为空");
                    return;
                }
                break;
            }
        }
        ApiManager apiManager = ApiManager.getInstance();
        MergeUserExtraData data = getUserExtraData();
        RoleReportCallback callback = new RoleReportCallback(this);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            params.put("dataType", data.getDataType());
            params.put("userID", data.getUserId());
            params.put("ce", data.getRoleBatterPower());
            params.put("payLevel", data.getRoleVipLevel());
            params.put("roleID", data.getRoleId());
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel());
            params.put("roleCreateTime", data.getRoleCreateTime());
            params.put("serverID", data.getServerId());
            params.put("serverName", data.getServerName());
            params.put("uid", getInstance().getCurrentUser().getUserId());
            params.put("token", getInstance().getCurrentUser().getToken());
            String path = "usrole/" + getInstance().appId + "/" + getInstance().channelConfig.getLoginChannelId() + "/"
                    + getInstance().channelConfig.getLoginSubChannelId();
            // Emergency builds report under the package channel ids instead of the login channel
            // ids.
            if (isEmergency) {
                path = "usrole/" + getInstance().appId + "/" + getInstance().channelConfig.getChannelId() + "/"
                        + getInstance().channelConfig.getSubChannelId();
            }
            apiManager.runInMainProcess(params, callback, "https://usrole." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 登录 , 若用户名 or 密码不为空 , 首先会进行聚合的账号密码登录验证
     * 若手机号 or 验证码不为空 , 首先会进行聚合的登录验证
     * @param userName 用户名
     * @param password 密码
     * @param phone    手机号
     * @param code     验证码
     * @param tips     弹窗的提示语
     */
    public final void signIn(String userName, String password, String phone, String code, String tips) {
        // Shows the loading dialog before sending. The user and password are sent only when both
        // are non-null, and a phone number also marks the request type as "mobile". LoginCallback
        // gets all four inputs, and the path uses the package channel ids rather than the login
        // ids.
        showLoadingDialog(getGameActivity(), tips);
        ApiManager apiManager = ApiManager.getInstance();
        LoginCallback callback = new LoginCallback(this, phone, code, userName, password);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            if (userName != null && password != null) {
                params.put("user", userName);
                params.put("pwd", password);
            }
            if (phone != null) {
                params.put("type", "mobile");
                params.put("mobile", phone);
            }
            if (code != null) {
                params.put("code", code);
            }
            String path = "ussignin/" + getInstance().appId + "/" + getInstance().channelConfig.getChannelId() + "/"
                    + getInstance().channelConfig.getSubChannelId();
            apiManager.runInMainProcess(params, callback, "https://ussignin." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Skipped when the cached isAppActive flag is true. It defaults to false, so a fresh install
     * always sends the report once. The result goes to ActivateReportCallback.
     */
    public static void reportActivate(MergeManager manager) {
        // 读取是否已激活
        boolean isActive = SharedPreferencesUtils.loadCacheData(manager.getGameActivity(), Constants.ShareFileName, "isAppActive", false);
        if (isActive) {
            Logger.warn("激活安装已上报");
            return;
        }
        ApiManager apiManager = ApiManager.getInstance();
        ActivateReportCallback callback = new ActivateReportCallback(manager);
        try {
            JSONObject params = new JSONObject(apiManager.baseParams.toString());
            String path = "usactivate/" + getInstance().appId + "/" + getInstance().channelConfig.getChannelId() + "/"
                    + getInstance().channelConfig.getSubChannelId();
            apiManager.runInMainProcess(params, callback, "https://usactivate." + apiManager.domainName + "/" + path, path);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 渠道登录结果验证 , 结果仅输出日志
     */
    public final void login(String extension) {
        // Passes a callback that only logs the verified user.
        login(extension, userParams -> Logger.debug("onLoginResultCallback --> result : " + userParams));
    }

    /**
     * Normal builds show a loading dialog and send the extension to the login endpoint using the
     * login channel ids. isStandAloneMode is "1" for offline games and isH5Login is "1" for shell
     * games. The result goes to ChannelLoginHandler with the given callback.
     */
    public final void login(String extension, IChannelLoginResultCallback callback) {
        if (!isEmergency) {
            showLoadingDialog(getGameActivity(), "用户登录验证中...");
            ApiManager apiManager = ApiManager.getInstance();
            Activity activity = getGameActivity();
            ChannelLoginHandler callbackHandler = new ChannelLoginHandler(this, callback);
            try {
                JSONObject params = new JSONObject(apiManager.baseParams.toString());
                params.put("isStandAloneMode", MergeConfigs.isOfflineGame(activity) ? "1" : "0");
                params.put("extension", extension);
                params.put("isH5Login", !isShellGame ? "0" : "1");
                params.put("infoStr", apiManager.ipAddress);
                String path = "uslogin/" + getInstance().appId + "/" + getInstance().channelConfig.getLoginChannelId() + "/"
                        + getInstance().channelConfig.getLoginSubChannelId();
                apiManager.runInMainProcess(params, callbackHandler, "https://uslogin." + apiManager.domainName + "/" + path, path);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            // Emergency builds parse the extension locally as the user.
            handleLoginResult(extension, callback);
        }
    }

    /**
     * The verified login (the server's user data, or the channel's own in emergency builds):
     * keeps it as the channel result, makes it the current user and reports the login.
     */
    public final void handleLoginResult(String extension) {
        // Passes a callback that only logs the user.
        handleLoginResult(extension, userParams -> Logger.debug("onLoginResultCallback --> result : " + userParams));
    }

    public final void handleLoginResult(String extension, IChannelLoginResultCallback callback) {
        // Kept raw because onPayResult later sends it as ysdkLoginData for channel 15.
        channelResultData = extension;
        // Gson fills only fields marked with @Expose.
        currentUser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(extension, UserParams.class);
        try {
            // The nested "extension" string replaces whatever Gson set. Shell games also keep its
            // Base64-decoded form in shellExtension. Any failure here is only logged, and the
            // steps below still run.
            JSONObject jsonObject = new JSONObject(extension);
            String userExtension = jsonObject.optString("extension");
            getCurrentUser().setExtension(userExtension);
            if (isShellGame) {
                shellExtension = new String(Base64.decode(userExtension));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // The user's channel id is always the package channel id, even after a login-channel
        // switch.
        getCurrentUser().setChannelId(String.valueOf(channelConfig.getChannelId()));
        // 若渠道返回用户昵称为null , 则使用Sdk返回的用户名替代
        if (getCurrentUser().getUserName() == null || TextUtils.isEmpty(getCurrentUser().getUserName())) {
            getCurrentUser().setUserName(getCurrentUser().getSdkUserName());
        }
        Logger.debug("Login User Result : " + getCurrentUser());
        // The caller's callback runs before onLoginSuccess, so it sees the user before any
        // emergency name rewrite.
        callback.onLoginResultCallback(getCurrentUser());
        onLoginSuccess(getCurrentUser());
    }

    /**
     * MergeSdk在游戏中初始化
     * @param activity      游戏Activity
     * @param appId         Merge SDK的AppId
     * @param appKey        Merge SDK的AppKey
     * @param mergeListener 监听回调
     */
    public final void init(Activity activity, String appId, String appKey, IMergeListener mergeListener) {
        // 重复调用初始化接口时 → 拦截重复的初始化操作
        if (isInitSdk) {
            // A second call after init has completed is rejected through onResult with 404101,
            // which also runs the update check there.
            onResult(404101, "请勿重复调用初始化接口");
            return;
        }
        // A different activity replaces the old one, and the old one is finished.
        if (getGameActivity() != null && !getGameActivity().equals(activity)) {
            Logger.error("Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            getGameActivity().finish();
        }
        gameActivity = activity;
        this.appId = appId;
        this.appKey = appKey;
        // The first listener passed stays in place; later init calls cannot replace it.
        if (listener == null) {
            listener = mergeListener;
        }
        Logger.burialPoint("调用Sdk initSdk");
        Logger.burialPoint("AppId : " + appId + " , AppKey : *** , PackageName : " + getGameActivity().getPackageName());
        PluginRegistry.getInstance();
        // 初始化 Properties 参数
        Map<String, String> propertiesMap = AssetsUtils.getAssetPropConfig(activity, Constants.PROPERTIES_FILE);
        PropertiesParams properties = null;
        if (propertiesMap != null) {
            properties = new PropertiesParams();
            for (String key : propertiesMap.keySet()) {
                properties.put(key, propertiesMap.get(key));
            }
        }
        this.properties = properties;
        Logger.debug("PropertiesParams : " + this.properties);
        // Without the properties file, init stops here, before the channel ids or flags are read,
        // and reports 404101.
        if (this.properties == null) {
            onResult(404101, Constants.PROPERTIES_FILE + " 不存在");
            return;
        }
        // 读取游戏的渠道ID数据
        int channel;
        // A missing MERGE_CHANNEL defaults to 2, and a key with a null value gives -1. A
        // non-numeric value throws NumberFormatException out of init.
        if (this.properties.has("MERGE_CHANNEL")) {
            String channelStr = this.properties.get("MERGE_CHANNEL");
            channel = channelStr == null ? -1 : Integer.parseInt(channelStr);
        } else {
            channel = 2;
        }
        channelConfig.initChannelId(channel);
        // 读取子渠道ID信息
        String subChannelId = String.valueOf(MetaDataUtils.loadMetaDataValue(getGameActivity(), "subChannelId", 0));
        channelConfig.initSubChannelId(subChannelId);
        channelConfig.initPaySubChannelId(subChannelId);
        channelConfig.initLoginSubChannelId(subChannelId);
        Logger.debug("ChannelId : " + this.channelConfig);
        Logger.burialPoint("ChannelId : " + channel + " , SubChannelId : " + subChannelId);
        // 读取是否需要重新初始化弹窗
        showReInitDialog = MetaDataUtils.loadMetaDataValue(getGameActivity(), "showReInitDialog", true);
        Logger.debug("是否配置显示重新初始化窗口 : " + showReInitDialog);
        // 读取是否为应急包
        isEmergency = MetaDataUtils.loadMetaDataValue(getGameActivity(), "gameEmergency", false);
        Logger.debug("是否应急包 : " + isEmergency);
        // 读取是否为H5壳包游戏
        isShellGame = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isShellGame", false);
        Logger.debug("是否H5壳包游戏 : " + isShellGame);
        // 判断当前是否处于测试模式
        boolean isRunningTestChannel = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestChannel", false);
        boolean isRunningTestGame = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestGame", false);
        boolean isRunningTestImpl = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestImpl", false);
        boolean isRunningTestIssue = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestIssue", false);
        boolean isRunningTestMsa = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestMsa", false);
        boolean isRunningTestCrash = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestCrash", false);
        boolean isRunningTestMerge = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestMerge", false);
        boolean isRunningTestAdvertise = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isRunningTestAdvertise", false);
        // If any test flag is set, the test dialog is shown instead of calling reInit, so no init
        // request is sent from here.
        if (isRunningTestChannel || isRunningTestGame || isRunningTestImpl || isRunningTestIssue || isRunningTestMsa || isRunningTestCrash || isRunningTestMerge || isRunningTestAdvertise) {
            getGameActivity().runOnUiThread(() -> new RunningTestDialog(getGameActivity()).show());
        } else {
            reInit();
        }
    }
}
