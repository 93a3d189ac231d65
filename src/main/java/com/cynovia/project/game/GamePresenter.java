/*
 * Runs a game shell's startup screens and connects the web game to the MergeSdk for login,
 * payment, role reporting and exit. init registers one SDK listener and shows the health page.
 * operationHealth, operationSplash and operationLoading form a chain: each schedules the next page
 * two seconds later, and the last also starts a one-second progress ticker and initializes the
 * SDK. The listener's onInit fills the bar and opens login, onLoginResult stores mCurrentUser and
 * opens the game page, and showPay and operationSubmitRoleInfo forward game JSON only for that
 * same user. onDetached cancels the four pending scheduled tasks.
 */
package com.cynovia.project.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obnotix.base.CrashReportManager;
import com.google.gson.Gson;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.MergeUserResult;
import com.garnelin.ui.BasePresenter;
import com.sdk.common.manager.ThreadPoolManager;
import com.sdk.common.utils.MetaDataUtils;
import com.cynovia.base.models.ShellRoleInfo;
import com.cynovia.base.models.account.UserAccount;
import com.cynovia.base.models.event.ShellCode;
import com.cynovia.base.models.event.ShellEvent;
import com.cynovia.base.models.pay.PayModel;
import com.cynovia.project.models.Constants;
import com.cynovia.project.utils.Logger;

import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GamePresenter extends BasePresenter<GameContract.View> implements GameContract.Presenter {

    /**
     * Percent for the loading bar. The ticker in operationLoading raises it on a pool thread, and
     * onResult reads it for code 404101; it starts at 0 and nothing in this class resets it.
     */
    private int loadingProgress;

    /**
     * Pending switch to the splash page, scheduled by operationHealth.
     */
    private ScheduledFuture<?> mSplashFuture;

    /**
     * Pending switch to the loading page, scheduled by operationSplash.
     */
    private ScheduledFuture<?> mLoadingPageFuture;

    /**
     * Repeating progress ticker; it is cancelled at 100 percent, in onInit, or on an init failure
     * with progress between 81 and 99.
     */
    private ScheduledFuture<?> mLoadingProgressFuture;

    /**
     * Delayed login page scheduled by onInit.
     */
    private ScheduledFuture<?> mShowLoginFuture;

    /**
     * Null until onLoginResult and set back to null by onLogout; showPay and
     * operationSubmitRoleInfo read its id, so while it is null they throw NullPointerException,
     * which their catch blocks only log.
     */
    private UserAccount mCurrentUser = null;

    public GamePresenter(Activity mActivity, GameContract.View mView) {
        super(mActivity, mView);
    }

    @Override
    public void onDetached() {
        // Each non-null task is cancelled so no page switch or progress tick reaches the view
        // after it detaches.
        super.onDetached();
        if (mSplashFuture != null)
            ThreadPoolManager.getInstance().cancelScheduledTask(mSplashFuture);
        if (mLoadingPageFuture != null)
            ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingPageFuture);
        if (mLoadingProgressFuture != null)
            ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingProgressFuture);
        if (mShowLoginFuture != null)
            ThreadPoolManager.getInstance().cancelScheduledTask(mShowLoginFuture);
    }

    @Override
    public void init() {

        // Every SDK result, success or failure, comes back through this single listener.
        MergeSdk.getInstance().setSdkListener(new IMergeListener() {

            // 初始化完成
            @Override
            public void onInit() {

                mView.toastMessage("初始化成功");
                // Stopping the ticker first keeps a later tick from writing a lower value over the
                // full bar.
                ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingProgressFuture);


                mView.updateLoadingProgress(100);

                CrashReportManager.getInstance().setAppChannelInfo("Shell5aw");
                CrashReportManager.getInstance().setAppVersion(Constants.VERSION);
                CrashReportManager.getInstance().uploadExtensionInfo("Web", "1.2.0");

                // The login page opens one second after the bar fills, posted to the UI thread;
                // the future is kept so onDetached can cancel it.
                mShowLoginFuture = ThreadPoolManager.getInstance().scheduleTask(() -> mActivity.runOnUiThread(mView::showLoginPage), 1, TimeUnit.SECONDS);


            }

            // 登录结果回调
            @Override
            public void onLoginResult(MergeUserResult data) {

                mCurrentUser = new UserAccount();
                mCurrentUser.setUserId(data.getUserId());
                mCurrentUser.setUsername(data.getUserName());
                mCurrentUser.setUrl(MergeSdk.getInstance().getGameUrl());
                // Channel is fixed at "26"; the sub-channel comes from the manifest meta-data
                // "SubChannelId", with "0" when it is absent.
                mCurrentUser.setChannelId("26");
                mCurrentUser.setSubChannel(MetaDataUtils.loadMetaDataValue(mActivity, "SubChannelId", "0"));

                mView.showGamePage(mCurrentUser);
            }

            // 注销回调
            @Override
            public void onLogout() {

                // Clearing the user lets showLogin run again.
                mCurrentUser = null;

                // 注销之后回到登录界面
                mView.showLoginPage();
            }

            // 支付结果回调
            @Override
            public void onPayResult(String orderId) {

                try {

                    // Builds {"status":"1","orderId":...} and posts it as an ORDER_PAY_STATUS
                    // event; a JSON error is only logged.
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("status", "1");
                    dataJson.put("orderId", orderId);

                    postMessage(new ShellEvent(ShellCode.ORDER_PAY_STATUS, dataJson.toString()));
                } catch (Exception exception) {

                    Logger.error(exception);
                }
            }

            // 上报角色信息结果回调
            @Override
            public void onSubmitRoleInfoResult(String message) {
                Logger.debug("角色信息上报成功 , " + message);
            }

            // 退出游戏结果回调
            @Override
            public void onExitResult() {

                // 退出游戏
                mActivity.finish();
                // Zero transition resources drop the close animation, and System.exit then ends
                // the whole process.
                mActivity.overridePendingTransition(0, 0);
                System.exit(0);
            }

            @Override
            public void onResult(int code, String msg) {

                // Every failure is logged first; the switch only adds a readable prefix, and a
                // code not listed keeps its message unchanged.
                Logger.warn("Code : " + code + " , Message : " + msg);
                // 接口调用失败的回调，通过 code 来判定是哪个接口

                switch (code) {
                    case 404101:

                        msg = "初始化失败 , " + msg;

                        // Only progress strictly between 80 and 100, for example 87, jumps to 100
                        // and opens login 500 ms later on the main looper; at 80 or below the
                        // failure only shows the toast and the login button.
                        if (loadingProgress > 80 && loadingProgress < 100) {

                            // The ticker stops here too, so no later tick lowers the full bar.
                            ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingProgressFuture);
                            mView.updateLoadingProgress(100);
                            new Handler(Looper.getMainLooper()).postDelayed(mView::showLoginPage, 500);
                        }
                        break;
                    case 404103:
                        msg = "登录失败 , " + msg;
                        break;

                    case 404104:

                        msg = "支付失败 , " + msg;
                        break;

                    case 404102:

                        msg = "注册失败 , " + msg;
                        break;

                    case 404105:
                        msg = "校验失败 , " + msg;
                        break;

                    case 404106:
                        msg = "退出当前账号失败 , " + msg;
                        break;

                    case 404107:
                        msg = "实名认证失败 , " + msg;
                        break;

                    case 404108:
                        msg = "游戏角色信息提交失败 , " + msg;
                        break;

				case 4041032:
					msg = "登录取消 , " + msg;
					break;

				case 4041041:
					msg = "支付取消 , " + msg;
					break;

				case 4041031:
					msg = "用户尚未登录 , " + msg;
					break;

				case 4041033:
					msg = "用户已登录 , " + msg;
                        break;
				}

				// Runs for every code, including payment and role failures, so the login button
				// hidden by showLogin comes back.
				mView.showLoginBtn();
				mView.toastMessage(msg);
			}
		});

		mView.showHealthPage();
	}

	@Override
	public void showLogin(Activity activity) {

		Logger.debug("showLogin --> Current User : " + mCurrentUser);
		// While a user is logged in the call does nothing; otherwise the button is hidden until
		// onResult shows it again.
		if (mCurrentUser != null)
			return;

		mView.hideLoginBtn();
		MergeSdk.getInstance().showLogin();
	}

	@Override
	public void showExit(Activity activity) {

		MergeSdk.getInstance().showExitGame(activity);
	}

    @Override
    public void showPay(Activity activity, String data) {

        // Parsing and the SDK call run on the UI thread. The data holds "user" and "pay" entries,
        // whose JSON text Gson turns into objects.
        mActivity.runOnUiThread(() -> {
            try {

                JSONObject dataJson = new JSONObject(data);
                UserAccount user = new Gson().fromJson(dataJson.optString("user"), UserAccount.class);
                Logger.debug("UserAccount : " + user);

                PayModel payModel = new Gson().fromJson(dataJson.optString("pay"), PayModel.class);
                Logger.debug("PayModel : " + payModel);

                // A request whose user id differs from the logged-in one is refused with a toast
                // and never reaches the SDK.
                if (!Objects.equals(mCurrentUser.getUserId(), user.getUserId())) {

                    mView.toastMessage("支付失败，账号异常");
                    return;
                }

                MergePayParams mergePayParams = new MergePayParams();
                mergePayParams.setCoinNum(payModel.getCoinNumber());            // 钱对应的游戏币数量
                mergePayParams.setRatio(payModel.getRatio());                   // 兑换比例
                mergePayParams.setProductId(payModel.getProductId());           // 商品ID
                mergePayParams.setProductName(payModel.getProductName());       // 商品名称
                mergePayParams.setProductDesc(payModel.getProductDesc());       // 商品描述
                // Price arrives as a whole number of cents and is sent in yuan: "648" becomes
                // 6.48. Text that is not an integer throws NumberFormatException, which the catch
                // logs.
                mergePayParams.setPrice(Integer.parseInt(payModel.getPrice()) / 100f); // 购买价格，元
                mergePayParams.setBuyNum(payModel.getProductNumber());          // 购买数量
                mergePayParams.setRoleId(payModel.getRoleId());                 // 角色id
                mergePayParams.setRoleName(payModel.getRoleName());             // 角色名
                mergePayParams.setRoleLevel(payModel.getRoleLevel());           // 角色等级
                mergePayParams.setServerId(payModel.getServerId());             // 服务器id
                mergePayParams.setServerName(payModel.getServerName());         // 服务器名
                mergePayParams.setVip(payModel.getRoleVipLevel());              // vip等级
                mergePayParams.setPayNotifyUrl(payModel.getNotifyUrl());        // 支付成功后的回调地址
                mergePayParams.setExtension(payModel.getExtension());           // 透传信息
                mergePayParams.setOrderId(payModel.getCpOrder());               // CP订单号

                MergeSdk.getInstance().showPay(mergePayParams, true);
            } catch (Exception e) {

                Logger.error("调用支付异常", e);
            }
        });
	}

	// 执行健康游戏页面事件
	@Override
	public void operationHealth(Activity activity) {

        // Cancelling any earlier pending switch leaves only one scheduled task after repeated
        // calls. showSplashPage then runs on the pool thread and is not posted to the UI thread.
        if (mSplashFuture != null) {

            ThreadPoolManager.getInstance().cancelScheduledTask(mSplashFuture);
        }

        mSplashFuture = ThreadPoolManager.getInstance().scheduleTask(mView::showSplashPage, 2L, TimeUnit.SECONDS);

    }

	// 执行启动页面事件
	@Override
	public void operationSplash(Activity activity) {

		if (mLoadingPageFuture != null) {
			ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingPageFuture);
		}

        // Same replace-then-schedule pattern, switching to the loading page after two seconds.
        mLoadingPageFuture = ThreadPoolManager.getInstance().scheduleTask(mView::showLoadingPage, 2L, TimeUnit.SECONDS);
    }


    // 执行加载页面事件
    @Override
    public void operationLoading(Activity activity) {

        if (mLoadingProgressFuture != null) {
            ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingProgressFuture);

        }

        // First tick at once, then every second. Steps shrink with progress: 0 grows by 30..40,
        // for example to 35, then by 20..30 to 60, then by 10..20 to 75, and from 75 by 0..9, so
        // the bar can stall on a tick.
        mLoadingProgressFuture = ThreadPoolManager.getInstance().scheduleAtFixedRate(() -> {

            Random random = new Random();

            if (loadingProgress < 25) {
                loadingProgress += getRandom(30, 40);
            } else if (loadingProgress < 50) {
                loadingProgress += getRandom(20, 30);
            } else if (loadingProgress < 75) {
                loadingProgress += getRandom(10, 20);
            } else {
                loadingProgress += random.nextInt(10);
            }

            mView.updateLoadingProgress(loadingProgress);
            Logger.debug("Loading Progress : " + loadingProgress);

            // A tick can report more than 100, for example 96 plus 8 is 104, just before this
            // sends exactly 100.
            if (loadingProgress >= 100) {
                ThreadPoolManager.getInstance().cancelScheduledTask(mLoadingProgressFuture);
                mView.updateLoadingProgress(100);
            }
        }, 0, 1, TimeUnit.SECONDS);

        // The game id meta-data defaults to 1 and is passed as text; the key defaults to an empty
        // string. SDK init starts after the ticker so the bar moves while init is pending.
        String appId = String.valueOf(MetaDataUtils.loadMetaDataValue(mActivity, "ShellGameId", 1));
        String appKey = MetaDataUtils.loadMetaDataValue(mActivity, "ShellGameKey", "");

        // SDK 初始化方法调用
        MergeSdk.getInstance().initSdk(mActivity, appId, appKey);

    }

    // 上报角色信息
    @Override
    public void operationSubmitRoleInfo(Activity activity, String data) {
        try {

            JSONObject dataJson = new JSONObject(data);
            Logger.debug("Data Json : " + dataJson);

            // A missing dataType reads as 0, which like any value outside 1..5 leaves the data
            // type null.
            int dataType = dataJson.optInt("dataType");
            UserAccount user = new Gson().fromJson(dataJson.optString("user"), UserAccount.class);
            Logger.debug("UserAccount : " + user);
            ShellRoleInfo info = new Gson().fromJson(dataJson.optString("role"), ShellRoleInfo.class);
            Logger.debug("Role Info : " + info);

            // Role data for any user other than the logged-in one is refused with a toast.
            if (!Objects.equals(mCurrentUser.getUserId(), user.getUserId())) {
                mView.toastMessage("角色数据上报失败，账号异常");
                return;
            }

            // 游戏角色信息提交对象
            MergeUserExtraData gameRoleInfo = new MergeUserExtraData();
            switch (dataType) {
                case 1:
                    gameRoleInfo.setDataType(MergeExtraDataType.SelectServer);
                    break;
                case 2:
                    gameRoleInfo.setDataType(MergeExtraDataType.CreateRole);
                    break;
                case 3:
                    gameRoleInfo.setDataType(MergeExtraDataType.EnterGame);
                    break;
                case 4:
                    gameRoleInfo.setDataType(MergeExtraDataType.LevelUp);
                    break;
                case 5:
                    gameRoleInfo.setDataType(MergeExtraDataType.ExitGame);
                    break;
            }

            gameRoleInfo.setExtension(info.getExtension());
            gameRoleInfo.setRoleId(info.getRoleId());                         // 游戏角色id
            gameRoleInfo.setRoleName(info.getRoleName());                     // 游戏角色名称
            gameRoleInfo.setRoleLevel(info.getRoleLevel());                   // 游戏角色等级
            gameRoleInfo.setRoleCreateTime(info.getRoleCreateTime());         // 游戏角色创建时间
            gameRoleInfo.setRoleVipLevel(info.getRoleVipLevel());             // 游戏角色VIP等级
            gameRoleInfo.setServerId(info.getServerId());                     // 服务器id
            gameRoleInfo.setServerName(info.getServerName());                 // 服务器名称
            gameRoleInfo.setRoleBatterPower(info.getRoleBatterPower());       // 角色战力
            // Legion is always the fixed text "帮派".
            gameRoleInfo.setRoleLegion("帮派");                                // 游戏角色所属军团，固定为帮派

            // The null check comes after filling the fields, so an unknown dataType builds the
            // object but submits nothing.
            if (gameRoleInfo.getDataType() == null)
                return;

            // 调用SDK CP的数据提交方法
            MergeSdk.getInstance().submitExtraData(gameRoleInfo);
        } catch (Exception exception) {

            Logger.error(exception);
        }
    }

    @Override
    public void logout() {
        // The SDK answers through onLogout, which clears mCurrentUser and shows login.
        MergeSdk.getInstance().showLogout();
    }

    private int getRandom(int min, int max) {
        Random random = new Random();
        // nextInt(max) gives 0..max-1; taking it modulo max-min+1 and adding min gives min..max
        // when max is at least max-min+1: for (30,40), 0..39 mod 11 is 0..10, so 30..40.
        return random.nextInt(max) % (max - min + 1) + min;
    }

}
