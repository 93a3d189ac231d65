/*
 * Robolectric tests of the splash screen's consent flow. They cover the consent dialog shown at
 * start, its agree, disagree, consider and exit buttons, and the skip when consent is already
 * stored. Consent is checked in two stores: a shared-preferences flag and CommonCacheManager's
 * grant. A splash that goes on is expected to finish itself and start the game activity. That
 * happens only after work on background threads, so those tests wait in real time while driving
 * the main looper.
 */
package com.sdk.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.sdk.author.ui.author.AuthorDialog;
import com.sdk.author.ui.splash.SplashActivity;
import com.sdk.common.manager.CommonCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    /**
     * Finds the view by its resource name and fails with that name if the dialog lacks it. It then
     * clicks and runs all queued main-looper work, so that effects such as a dismissal are visible
     * to the next assertion.
     */
    private static void tap(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        View view = dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        assertNotNull(idName, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the splash finishes: the channel picture loads on Glide's threads, then fades out. */
    private static void runUntilFinishing(Activity activity) throws InterruptedException {
        // At most 200 rounds. Each round sleeps 20 ms of real time for the background threads and
        // moves the looper clock on by 100 ms. That is about 4 s of waiting, or 20 s of looper
        // time, before the assertion below fails.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        // Finishing is not enough: the splash must also have started the game activity, matched by
        // its class name.
        assertEquals("com.cynovia.project.game.GameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A missing flag reads as false, meaning the agreement was never accepted.
     */
    private static boolean preAuthorShown() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PreAuthorShare", Context.MODE_PRIVATE)
                .getBoolean("isHasShowPreAuthor", false);
    }

    @Test
    public void agreeStoresConsentAndGoesOnToTheGame() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthorDialog && dialog.isShowing());

        tap(dialog, "author_agree_btn");
        assertFalse(dialog.isShowing());
        assertTrue(preAuthorShown());
        assertTrue(CommonCacheManager.isGrantedPreAuthor(activity));
        runUntilFinishing(activity);
    }

    @Test
    public void disagreeThenConsiderReturnsToTheAgreement() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        tap(dialog, "author_disagree_btn");
        // Disagreeing leaves the dialog showing and grants nothing, so the user can still go back
        // or exit.
        assertTrue(dialog.isShowing());
        assertFalse(CommonCacheManager.isGrantedPreAuthor(activity));
        tap(dialog, "author_consider_btn");
        tap(dialog, "author_agree_btn");
        assertTrue(CommonCacheManager.isGrantedPreAuthor(activity));
        runUntilFinishing(activity);
    }

    @Test
    public void disagreeThenExitQuits() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        tap(dialog, "author_disagree_btn");
        tap(dialog, "author_exit_btn");
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Exiting kills the process, which ShadowProcess records, and leaves both consent stores
        // unset.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(CommonCacheManager.isGrantedPreAuthor(activity));
        assertFalse(preAuthorShown());
    }

    @Test
    public void storedConsentSkipsTheDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both stores are set, as an agree leaves them, so the splash should start with no dialog
        // at all.
        context.getSharedPreferences("PreAuthorShare", Context.MODE_PRIVATE).edit().putBoolean("isHasShowPreAuthor", true).commit();
        CommonCacheManager.grantedPreAuthor(context);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        runUntilFinishing(activity);
    }

    @Test
    public void aChannelSplashActivityThatDoesNotLoadIsSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("PreAuthorShare", Context.MODE_PRIVATE).edit().putBoolean("isHasShowPreAuthor", true).commit();
        CommonCacheManager.grantedPreAuthor(context);
        // Meta-data names a channel splash activity class that cannot be loaded; the splash must
        // still reach the game.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("ChannelSplashActivity", "com.sdk.author.NoChannelSplashActivity");

        runUntilFinishing(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
