/*
 * Robolectric tests that drive MergeSdk as the game would, against MergeBackend over HTTPS, with
 * the channel plugin BstSDKManager recording what reaches it. Each test begins from a fresh start:
 * the backend's records are cleared, the SDK singletons are dropped, a new activity is set up and
 * consent is granted. The listener turns every callback into a string in events. Tests wait on
 * those strings with FreshProcess.await, which keeps the main looper running while network work
 * finishes. They then assert both on the events and on what the backend recorded in its requests,
 * roles, orders and ad reports.
 */
package com.zennerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.OrderInfo;
import com.zennerel.backend.MergeBackend;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.MergeUserResult;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;
import com.zennerel.sdk.ui.exit.ExitGameDialog;
import com.sdk.common.manager.CommonCacheManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The SDK as the game calls it, with the real channel plugins, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MergeSdkTest {

    static final String APP_ID = FreshProcess.APP_ID;
    static final String APP_KEY = FreshProcess.APP_KEY;
    MergeBackend backend;

    /**
     * Synchronised because the test thread reads the list while callbacks add to it, possibly from
     * other threads.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    MergeUserResult loginResult;
    ActivityController<Activity> controller;
    Activity activity;

    final IMergeListener listener = new IMergeListener() {
        @Override
        public void onInit() {
            events.add("onInit");
        }

        @Override
        public void onLoginResult(MergeUserResult result) {
            loginResult = result;
            events.add("onLoginResult");
        }

        @Override
        public void onLogout() {
            events.add("onLogout");
        }

        @Override
        public void onPayResult(String orderId) {
            events.add("onPayResult " + orderId);
        }

        @Override
        public void onSubmitRoleInfoResult(String message) {
            events.add("onSubmitRoleInfoResult");
        }

        @Override
        public void onExitResult() {
            events.add("onExitResult");
        }

        // Code and message are joined by one space, for example a 404108 code with its message.
        // Tests match such strings exactly, or by the code alone as a prefix.
        @Override
        public void onResult(int code, String message) {
            events.add(code + " " + message);
        }
    };


    /**
     * One backend serves every test in the class: FreshProcess.backend starts it only when none is
     * running, and it is stopped once here.
     */
    @AfterClass
    public static void stopBackend() {
        FreshProcess.stopBackend();
    }

    /** Each test is a fresh start of the game process: the SDK's singletons begin anew. */
    @Before
    public void freshProcess() throws Exception {
        // The order matters. The backend records are cleared first, then the singletons are reset.
        // The listener is set last, so it lands on the MergeSdk instance created after the reset,
        // not on one the reset drops.
        backend = FreshProcess.backend();
        FreshProcess.reset();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        CommonCacheManager.grantedPreAuthor(activity);
        MergeSdk.getInstance().setSdkListener(listener);
    }

    void awaitEvent(String event) throws InterruptedException {
        FreshProcess.await(() -> events.contains(event));
    }

    /**
     * Login is requested only after onInit has arrived, and both steps wait for their callback.
     */
    void initAndLogin() throws InterruptedException {
        MergeSdk.getInstance().initSdk(activity, APP_ID, APP_KEY);
        awaitEvent("onInit");
        MergeSdk.getInstance().showLogin();
        awaitEvent("onLoginResult");
    }

    @Test
    public void initThenLoginGivesTheServersUserAndTheGameUrlAndStartsPings() throws Exception {
        initAndLogin();

        // The game gets the server's user id, not the channel's. The channel id must equal the
        // guest userId that the channel plugin stored in its preferences.
        MergeBackend.User user = backend.usersByToken.get(loginResult.getToken());
        assertEquals(user.userId, loginResult.getUserId());
        assertEquals(activity.getSharedPreferences("BstSdkGuest", 0).getString("userId", null), user.sdkUserId);
        // The backend returns the game URL Base64-encoded in the login extension when the request
        // is an H5 login. The SDK is expected to hand it back decoded.
        assertEquals(FreshProcess.GAME_URL, MergeSdk.getInstance().getGameUrl());
        // Pings may start some time after login, so this waits for one. Its path must start with
        // the app id, then 700 (the channel id FreshProcess gave the backend), then 0.
        FreshProcess.await(() -> backend.requests.stream().anyMatch(path -> path.startsWith("pong/" + APP_ID + "/700/0")));
        // FreshProcess.backend cleared requests, so index 0 is this test's first call, the init
        // request.
        assertTrue(backend.requests.get(0).startsWith("usinit/" + APP_ID + "/700/0"));
    }

    @Test
    public void roleReportIsCheckedThenReachesServerAndChannel() throws Exception {
        initAndLogin();
        MergeUserExtraData role = new MergeUserExtraData();
        role.setDataType(MergeExtraDataType.CreateRole);
        role.setRoleName("剑客");
        role.setRoleCreateTime("1716000000");
        MergeSdk.getInstance().submitExtraData(role);
        // The first submission has no role id and is refused with code 404108. The roles.get(0)
        // checks below read the second submission, so the refused one never reached the server.
        awaitEvent("404108 角色Id参数(RoleId)为空");

        role.setRoleId("r-77");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleBatterPower("3300");
        MergeSdk.getInstance().submitExtraData(role);
        awaitEvent("onSubmitRoleInfoResult");
        assertEquals("r-77", backend.roles.get(0).get("roleID").getAsString());
        assertEquals("CreateRole", backend.roles.get(0).get("dataType").getAsString());
        assertEquals("r-77", BstSDKManager.getInstance().role.getRoleId());
        // The channel receives the battle power given as RoleBatterPower under its own name,
        // RolePower.
        assertEquals("3300", BstSDKManager.getInstance().role.getRolePower());
        assertEquals("3", BstSDKManager.getInstance().role.getEventName());
    }

    private static MergePayParams payParams() {
        MergePayParams pay = new MergePayParams();
        pay.setProductId("p6");
        pay.setProductName("60元宝");
        pay.setProductDesc("60元宝");
        // A price of 6 is expected to reach the backend as money 600, hundredths of the unit, and
        // to come back to the channel order as 6.0.
        pay.setPrice(6f);
        pay.setBuyNum(1);
        pay.setRoleId("r-77");
        pay.setServerId("s1");
        pay.setOrderId("cp-1");
        pay.setExtension("cp-extra");
        pay.setPayNotifyUrl("https://game.merge.test/notify");
        return pay;
    }

    @Test
    public void payMakesAnOrderForTheChannelWhichIsNotPaid() throws Exception {
        initAndLogin();
        MergeSdk.getInstance().showPay(payParams(), true);
        // With the default plugin no payment completes, and the result arrives as code 404104.
        // Only the code is matched.
        FreshProcess.await(() -> events.stream().anyMatch(event -> event.startsWith("404104")));

        // Orders were cleared before the test, so the first value is the only order made here.
        MergeBackend.Order order = backend.orders.values().iterator().next();
        assertEquals(600, order.money);
        OrderInfo channelOrder = BstSDKManager.getInstance().order;
        assertEquals(order.orderId, channelOrder.getCpOrderID());
        assertEquals(6.0, channelOrder.getAmount(), 0.001);
        assertEquals("cp-extra", MergeManager.getInstance().getCurrentPayParams().getExtension());
        // An unpaid order is never sent to the payment check, so checked stays false.
        assertFalse(order.checked);
    }

    @Test
    public void paidOrderIsCheckedWithTheServer() throws Exception {
        // The reset cleared the channel singleton, so this subclass, set before init, becomes the
        // instance the SDK uses. It reports a successful recharge at once, without any payment UI.
        BstSDKManager.instance = new BstSDKManager() {
            @Override
            protected void answerRecharge(OrderInfo order) {
                callback.sdk_recharge_success("{}");
            }
        };
        initAndLogin();
        MergeSdk.getInstance().showPay(payParams(), true);
        FreshProcess.await(() -> events.stream().anyMatch(event -> event.startsWith("onPayResult")));

        // The order the backend marked as checked is the one whose id the game must receive in
        // onPayResult.
        MergeBackend.Order order = backend.orders.values().stream().filter(o -> o.checked).findFirst().get();
        assertTrue(events.contains("onPayResult " + order.orderId));
    }

    @Test
    public void logoutThenExitThroughItsDialog() throws Exception {
        initAndLogin();
        MergeSdk.getInstance().showLogout();
        awaitEvent("onLogout");
        assertTrue(BstSDKManager.getInstance().calls.contains("SdkLogout"));

        MergeSdk.getInstance().showExitGame(activity);
        // Pending main-looper work runs before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGameDialog && dialog.isShowing());
        ((ExitGameDialog) dialog).continueButton.performClick();
        // Continue only dismisses the dialog; the game gets no exit callback.
        assertFalse(dialog.isShowing());
        assertFalse(events.contains("onExitResult"));

        // A second request shows a new exit dialog, and its exit button is what leads to
        // onExitResult.
        MergeSdk.getInstance().showExitGame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ((ExitGameDialog) ShadowDialog.getLatestDialog()).exitButton.performClick();
        awaitEvent("onExitResult");
    }

    @Test
    public void wrongAppKeyIsRefusedByTheServer() throws Exception {
        MergeSdk.getInstance().initSdk(activity, APP_ID, "not-the-key");
        // The backend's signature check fails on the wrong key. Its message reaches the game with
        // code 404101, and onInit never comes.
        awaitEvent("404101 签名错误");
        assertFalse(events.contains("onInit"));
    }

    @Test
    public void runningTestMetaDataShowsItsDialogAndInitFollows() throws Exception {
        // The isRunningTestChannel meta-data is set in the package info. The finally removes it,
        // so it cannot reach later tests even if an assertion fails.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putBoolean("isRunningTestChannel", true);
        try {
            MergeSdk.getInstance().initSdk(activity, APP_ID, APP_KEY);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View submit = dialog.findViewById(activity.getResources().getIdentifier("merge_submit_btn", "id", activity.getPackageName()));
            // Init goes on only after this dialog is submitted; onInit is awaited afterwards.
            submit.performClick();
            awaitEvent("onInit");
            assertFalse(dialog.isShowing());
        } finally {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("isRunningTestChannel");
        }
    }

    @Test
    public void lifecycleCallsReachTheChannelPlugin() throws Exception {
        MergeSdk.getInstance().initSdk(activity, APP_ID, APP_KEY);
        awaitEvent("onInit");
        MergeSdk.getInstance().onMergeRestart(activity);
        MergeSdk.getInstance().onMergeNewIntent(activity, new Intent());
        MergeSdk.getInstance().onMergeActivityResult(activity, 1, Activity.RESULT_OK, null);
        // and the Application's activity callbacks, for the game activity
        controller.pause().stop();
        // All five names must be in the plugin's calls, in any order. onPause and onStop come from
        // the controller's lifecycle, not from direct SDK calls.
        assertTrue(BstSDKManager.getInstance().calls.containsAll(List.of("onRestart", "onNewIntent", "onActivityResult", "onPause", "onStop")));
    }

    @Test
    public void rewardedVideoRewardsClosesAndReportsItsEvents() throws Exception {
        initAndLogin();
        List<String> ad = Collections.synchronizedList(new ArrayList<>());
        MergeAdvertiseParams params = new MergeAdvertiseParams();
        params.setAdvertiseId("slot-1");
        params.setExtension("gift");
        // The ad data is an object of platform entries, with request_id req-9. The expected reward
        // string shows what each argument carries: the advertiseId argument gets the request_id
        // (req-9) and the dataParams argument gets the extension (gift).
        params.setDataParams("{\"a\":{\"adPlatformId\":\"1\",\"mediaAppid\":\"" + APP_ID + "\",\"request_id\":\"req-9\",\"source_id\":\"unit-3\"}}");
        ICpConcernedADListener adListener = new ICpConcernedADListener() {
            @Override
            public void onError(int code, String message) {
                ad.add("error " + message);
            }

            @Override
            public void onRewarded(String advertiseId, String dataParams) {
                ad.add("rewarded " + advertiseId + " " + dataParams);
            }

            @Override
            public void onClose() {
                ad.add("close");
            }
        };
        AdvertiseManager.getInstance().show(params, adListener);
        FreshProcess.await(() -> ad.contains("close"));
        // Exactly the reward and then the close, in that order, with no error between.
        assertEquals(List.of("rewarded req-9 gift", "close"), ad);
        // The ad reports reach the backend later, so this waits until there are at least three;
        // the first carries the request id.
        FreshProcess.await(() -> backend.adReports.size() >= 3);
        assertEquals("req-9", backend.adReports.get(0).get("request_id").getAsString());
        // the device parameters carry the IP field even before the lookup answers
        assertTrue(backend.adReports.get(0).has("infoStr"));
        // The ad report path carries the slot id, then the app's package name and a version.
        assertTrue(backend.requests.stream().anyMatch(path -> path.startsWith("usadup/slot-1/com.cynovia.project/5.4.2")));

        // ad data that does not parse ends in an error for the caller
        params.setDataParams("not json");
        // No await here: bad JSON must be reported to the listener before show returns.
        AdvertiseManager.getInstance().show(params, adListener);
        assertEquals("error 广告参数异常", ad.get(ad.size() - 1));
    }

    @Test
    public void updateDownloadsTheApkAndOffersItToInstall() throws Exception {
        // A zero-filled 9000-byte file. HEAD gets only its length; every other request gets a 206
        // reply with all 9000 bytes.
        byte[] apk = new byte[9000];
        MockWebServer files = new MockWebServer();
        files.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", apk.length);
                }
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(apk));
            }
        });
        files.start();
        try {
            // A non-empty updateUrl makes the backend's init reply set isUpdateGame to 1 and carry
            // this URL as updateURL.
            backend.updateUrl = files.url("/shell/update.apk").toString();
            MergeSdk.getInstance().initSdk(activity, APP_ID, APP_KEY);
            awaitEvent("onInit");
            FreshProcess.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at the file through a FileProvider content URI, not a file
            // path.
            assertEquals("content://com.cynovia.project.merge.fileprovider/merge_update/update.apk", install.getData().toString());
        } finally {
            files.shutdown();
        }
    }
}
