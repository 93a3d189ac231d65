/*
 * Drives the game activity under Robolectric against a backend obtained from FreshProcess, from
 * launch to the H5 game page, and then acts as the page would by calling the JavaScript bridge
 * registered on the game web view. Each test builds the activity through startToGamePage, which
 * waits until the activity's private game state reaches GamePage while awaitPage records each
 * distinct state it sees in pages. The backend's recorded users, orders and roles, with the shadow
 * web view's last loaded URL and last evaluated script, are what the assertions read. FreshProcess
 * is reset before each test, and its backend is stopped once after the class.
 */
package com.cynovia.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.OrderInfo;
import com.cynovia.base.models.account.UserAccount;
import com.cynovia.base.web.GameWebView;
import com.cynovia.base.web.scripts.GameJavaScriptBridge;
import com.cynovia.project.game.GameActivity;
import com.cynovia.project.models.GameState;
import com.obnotix.report.RecordingCrashReport;
import com.sdk.common.manager.CommonCacheManager;
import com.zennerel.backend.MergeBackend;
import com.zennerel.sdk.FreshProcess;
import com.zennerel.sdk.ui.exit.ExitGameDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The game activity as the launcher opens it, through its pages to the H5 game and the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Backend handle from FreshProcess; the tests read its usersByToken, orders and roles to see
     * what the app sent.
     */
    private MergeBackend backend;
    /**
     * Set only in startToGamePage, so closeGame and every helper that reads the activity depend on
     * it having run first.
     */
    private ActivityController<GameActivity> controller;
    /**
     * Distinct game states in the order awaitPage saw them; JUnit makes a new test instance for
     * each test, so it starts empty every time.
     */
    private final List<GameState> pages = new ArrayList<>();

    /**
     * The reset and the consent grant happen before any activity is built; MobileManagerTest shows
     * that device ids read as unknown until grantedPreAuthor is called.
     */
    @Before
    public void freshProcess() throws Exception {
        backend = FreshProcess.backend();
        FreshProcess.reset();
        CommonCacheManager.grantedPreAuthor(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the activity through pause, stop and destroy, so its lifecycle ends before the next
     * test resets the process.
     */
    @After
    public void closeGame() {
        controller.pause().stop().destroy();
    }

    /**
     * Stops the backend once, after every test in the class has run.
     */
    @AfterClass
    public static void stopBackend() {
        FreshProcess.stopBackend();
    }

    /**
     * Reads the activity's private mGameState field by reflection, because the tests follow the
     * page flow through it; awaitPage allows for a null result.
     */
    private GameState state() {
        try {
            Field field = GameActivity.class.getDeclaredField("mGameState");
            field.setAccessible(true);
            return (GameState) field.get(controller.get());
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes a test failure rather than a checked
            // exception that every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /**
     * Polls through FreshProcess.await until the current state is page; each poll also logs the
     * state, so a state that comes and goes between two polls is never recorded in pages.
     */
    private void awaitPage(GameState page) throws InterruptedException {
        FreshProcess.await(() -> {
            GameState state = state();
            // Null states are skipped, and a state equal to the last one recorded is not added
            // again, so a run of polls during one page gives a single entry.
            if (state != null && (pages.isEmpty() || pages.get(pages.size() - 1) != state)) {
                pages.add(state);
            }
            return state == page;
        });
    }

    private GameWebView web() {
        GameActivity activity = controller.get();
        // The web view is found by the id that loadId gives for shell_game_web; findViewById
        // returns null if that id is not in the layout.
        return activity.findViewById(activity.loadId("shell_game_web"));
    }

    private GameJavaScriptBridge startToGamePage() throws InterruptedException {
        // setup takes the new activity through create, start, post-create, resume and visible; the
        // test then waits for the flow to reach the game page.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        awaitPage(GameState.GamePage);
        // Returns the object registered under HGClientMethod on the shadow web view; the cast
        // gives null when no bridge was registered.
        return (GameJavaScriptBridge) shadowOf(web()).getJavascriptInterface("HGClientMethod");
    }

    @Test
    public void pagesFollowInOrderToTheGameUrlWithTheBridge() throws Exception {
        GameJavaScriptBridge bridge = startToGamePage();

        // Each state appears once, in the order first seen, so an extra or reordered page fails
        // here.
        assertEquals(List.of(GameState.HealthPage, GameState.SplashPage, GameState.LoadingPage, GameState.LoginPage, GameState.GamePage), pages);
        GameActivity activity = controller.get();
        assertEquals("版本信息:G1:2.4.2&B1.3.0&M5.4.2", ((TextView) activity.findViewById(activity.loadId("shell_version_tv"))).getText().toString());
        assertEquals(FreshProcess.GAME_URL, shadowOf(web()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web().getVisibility());
        assertTrue(web().getSettings().getUserAgentString().endsWith(";5awH5App"));
        // Takes the first user in usersByToken, which only identifies the logged-in user when the
        // launch logged in a single user.
        String userId = backend.usersByToken.values().iterator().next().userId;
        assertTrue(bridge.getUserInfo().contains("\"userId\":\"" + userId + "\""));
        // crash reports reached the proxy named in the manifest
        assertTrue(RecordingCrashReport.records.contains("applicationCreate:true"));
        assertTrue(RecordingCrashReport.records.contains("setAppChannelInfo:Shell5aw"));
        assertTrue(RecordingCrashReport.records.contains("addJavascriptMonitor:GameWebView"));

        // a game URL that is not https gets no bridge, and the login page shows again
        web().removeJavascriptInterface("HGClientMethod");
        // The bridge was removed just before, so the null check below shows that showGamePage did
        // not register it again for this http URL.
        UserAccount plain = new UserAccount();
        plain.setUrl("http://game.merge.test/h5/index.html");
        try {
            activity.showGamePage(plain);
        } catch (UnsupportedOperationException noGeolocationInRobolectric) {
            // clearWebView ends in GeolocationPermissions, which Robolectric's WebView does not have
        }
        assertNull(shadowOf(web()).getJavascriptInterface("HGClientMethod"));
        assertEquals(GameState.LoginPage, state());
    }

    @Test
    public void pageCallsPayRoleSwitchAndExit() throws Exception {
        // Installed before the activity is built, so each recharge answered through answerRecharge
        // succeeds at once with an empty JSON payload.
        BstSDKManager.instance = new BstSDKManager() {
            @Override
            protected void answerRecharge(OrderInfo order) {
                callback.sdk_recharge_success("{}");
            }
        };
        GameJavaScriptBridge bridge = startToGamePage();
        String user = bridge.getUserInfo();

        // The page's pay request embeds the user JSON from getUserInfo next to the product fields,
        // with the price given as a string.
        bridge.orderPay("{\"user\":" + user + ",\"pay\":{\"productId\":\"p60\",\"productName\":\"60元宝\",\"price\":\"600\","
                + "\"productNumber\":1,\"coinNumber\":60,\"ratio\":10,\"roleId\":\"r1\",\"serverId\":\"s1\",\"cpOrder\":\"cp-9\"}}");
        // String.valueOf turns a not-yet-evaluated null script into the text null, so the poll
        // keeps going instead of throwing.
        FreshProcess.await(() -> String.valueOf(shadowOf(web()).getLastEvaluatedJavascript()).contains("onPayResult"));
        // The first stored order is taken as the one just placed; checked must already be true by
        // the time the page hears the result.
        MergeBackend.Order order = backend.orders.values().iterator().next();
        assertTrue(order.checked);
        // For an order id X the page gets javascript:onPayResult(1,"X"), with 1 as the first
        // argument on this successful path.
        assertEquals("javascript:onPayResult(1,\"" + order.orderId + "\")", shadowOf(web()).getLastEvaluatedJavascript());

        // dataType 2 with a role that has a name and a create time but no roleId, so the submit is
        // rejected.
        bridge.submitRoleInfo("{\"dataType\":2,\"user\":" + user + ",\"role\":{\"roleName\":\"剑客\",\"roleCreateTime\":\"1716000000\"}}");
        FreshProcess.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("游戏角色信息提交失败"));
        // The toast gives the empty RoleId parameter as the reason for the failure.
        assertEquals("游戏角色信息提交失败 , 角色Id参数(RoleId)为空", ShadowToast.getTextOfLatestToast());
        // Nothing reached the backend's role store.
        assertTrue(backend.roles.isEmpty());

        // Switching account returns to the login page and tells the game page to log out through
        // onLogout.
        bridge.switchAccount();
        awaitPage(GameState.LoginPage);
        assertEquals("javascript:onLogout()", shadowOf(web()).getLastEvaluatedJavascript());
        // The flow then logs in again and comes back to the game page with no further input from
        // the test.
        awaitPage(GameState.GamePage);

        ((GameJavaScriptBridge) shadowOf(web()).getJavascriptInterface("HGClientMethod")).exitGame();
        // exitGame, called on the bridge looked up again after the new login, opens an
        // ExitGameDialog; the wait ends once it is the latest dialog.
        FreshProcess.await(() -> ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ExitGameDialog) dialog).continueButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());
    }
}
