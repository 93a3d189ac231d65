package com.zennerel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bstsdk.usrcck.BstSDKManager;
import com.garnelin.request.request.JsonUrlRequest;
import com.zennerel.backend.MergeBackend;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.manager.MergeManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a new game process starts with, for the tests that run the SDK against its backend stand-in. */
public final class FreshProcess {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "b7f3c9a1e5d24f60";
    public static final String GAME_URL = "https://game.merge.test/h5/index.html";

    private static MergeBackend backend;

    private FreshProcess() {
    }

    /** The backend, for the game id and key of the manifest; started once Robolectric has installed its TLS provider. */
    public static MergeBackend backend() throws Exception {
        if (backend == null) {
            backend = new MergeBackend(APP_ID, APP_KEY, 700, GAME_URL).start(28443, System.getProperty("backend.keystore"), "changeit");
        }
        backend.updateUrl = "";
        backend.requests.clear();
        backend.roles.clear();
        backend.adReports.clear();
        backend.orders.clear();
        backend.usersBySdkId.clear();
        backend.usersByToken.clear();
        return backend;
    }

    public static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** The SDK's singletons begin anew, as in a new process. */
    public static void reset() {
        MergeSdk.instance = null;
        MergeManager.instance = null;
        MergeManager.resetState();
        ApiManager.instance = null;
        ChannelUserProxy.instance = null;
        PayProxy.instance = null;
        UpdateProxy.instance = null;
        AdvertiseManager.instance = null;
        ActivityLifecycleDispatcher.instance = null;
        BstSDKManager.instance = null;
        // A new process has no connections pooled to a backend that an earlier test class stopped.
        if (JsonUrlRequest.okHttpClient != null) {
            JsonUrlRequest.okHttpClient.connectionPool().evictAll();
        }
    }

    /** Runs the main looper in real time until done, at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
