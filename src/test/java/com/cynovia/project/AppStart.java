/*
 * Runs the app inside a Robolectric test, driven by system properties: taps and calls are
 * comma-separated queues, and seconds sets how long the run lasts. start turns System.exit into
 * AppExit, starts MergeBackend, launches the launcher activity, and then polls every 50 ms. On
 * each pass it advances the main looper to real time, starts requested activities, destroys
 * finished ones, taps views, calls the page bridge and saves screenshots. The running list and the
 * step counter are shared by these helpers.
 */
package com.cynovia.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.zennerel.backend.MergeBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * The host for the README's start command (mvn -B -ntp -Pstart test): Robolectric plays the device.
 * It starts the SDK's backend stand-in and the manifest's launcher activity, runs the main looper in real time for -Dseconds,
 * taps the views named in -Dtaps once each shows, starts the activities the app asks for, writes
 * a PNG of the screen after each step to target/screens/ and prints the app's log to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class AppStart {

    /**
     * Activity controllers in start order. startActivity pauses the ones already here, start
     * removes those that are finishing, and bridge searches all of them.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private int step;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Both queues are consumed front to back with peek and pop. For -Dtaps=a,b, view a is
        // tapped first, and b only after tapping a succeeds.
        LinkedList<String> taps = new LinkedList<>(list(System.getProperty("taps", "")));
        LinkedList<String> calls = new LinkedList<>(list(System.getProperty("calls", "")));
        // The exit guard is installed before the backend or any activity starts, so an exit in any
        // later step surfaces as AppExit.
        stopExitFromEndingTheRun();
        long nextScreen = System.currentTimeMillis() + 2000;
        long nextCall = 0;
        // With the default of 20, the loop ends 20000 ms after this line. A non-numeric value
        // throws NumberFormatException before anything starts.
        long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("seconds", "20")) * 1000;

        MergeBackend backend = startBackend(app);
        // Robolectric moves a view animation one frame delay a frame. Paused, the Choreographer gives a frame
        // each frame delay of the clock, and the clock follows this loop's real time, so animations take their real time.
        ShadowChoreographer.setPaused(true);
        try {
            startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The offset between the looper's clock and the wall clock. With uptime 100 and wall
            // time 1000000 it is -999900, so 50 ms later now is 150 and the looper is idled until
            // its clock reaches 150.
            long clockAhead = SystemClock.uptimeMillis() - System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                Thread.sleep(50);
                long now = System.currentTimeMillis() + clockAhead;
                while (SystemClock.uptimeMillis() < now) {
                    // The looper advances one frame delay at a time so that each paused frame is
                    // delivered. The clock can pass now by up to one frame, and the next pass
                    // absorbs that.
                    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    startActivity(next);
                }
                for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                        running.remove(controller);
                        screen("finished " + controller.get().getLocalClassName());
                    }
                }
                // The tap is popped only when performClick returns true. A name that is unknown,
                // whose view is not shown yet, or whose view has no click listener stays at the
                // front and is retried each pass, which holds back the taps after it.
                if (!taps.isEmpty() && tap(app, taps.peek())) {
                    screen("tapped " + taps.pop());
                }
                Object bridge = bridge();
                // At most one call is made every 3 s, and only once the page's bridge is shown.
                // The name is popped before the call, so a call that throws is not retried.
                if (!calls.isEmpty() && bridge != null && System.currentTimeMillis() > nextCall) {
                    try {
                        callPage(bridge, calls.pop());
                    } catch (InvocationTargetException e) {
                        // the page's call throws what the app throws, an exit included
                        throw e.getCause() instanceof AppExit ? (AppExit) e.getCause() : e;
                    }
                    nextCall = System.currentTimeMillis() + 3000;
                }
                if (System.currentTimeMillis() > nextScreen) {
                    screen("running");
                    nextScreen = System.currentTimeMillis() + 2000;
                }
            }
            screen("end");
        } catch (AppExit exit) {
            // the app ended its process (System.exit), in whichever step it did
            screen("app exited");
        }
        backend.stop();
    }

    @After
    @SuppressWarnings("removal")
    public void allowExit() {
        // If the SecurityManager were left in place, every later System.exit in the same JVM would
        // throw AppExit.
        System.setSecurityManager(null);
    }

    /** The SDK's backend stand-in, for the game id, key, domain port and channel the app is built with. */
    private static MergeBackend startBackend(Application app) throws Exception {
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Properties build = new Properties();
        try (InputStream in = app.getAssets().open("merge_developer_config.properties")) {
            build.load(in);
        }
        // The domain is expected as host:port. The part before ':' goes into the game page URL and
        // the part after it is parsed as the backend's port. Without a ':', the index 1 lookup
        // throws ArrayIndexOutOfBoundsException.
        String domain = meta.getString("MergeDomainName");
        return new MergeBackend(String.valueOf(meta.getInt("ShellGameId")), meta.getString("ShellGameKey"),
                Integer.parseInt(build.getProperty("MERGE_CHANNEL")), "https://game." + domain.split(":")[0] + "/index.html")
                .start(Integer.parseInt(domain.split(":")[1]), System.getProperty("backend.keystore"), "changeit");
    }

    private void startActivity(Intent intent) throws Exception {
        // Every activity that is not finishing is paused and stopped, as a device does for an
        // activity covered by a new one. Finishing activities are left for the main loop to
        // destroy.
        for (ActivityController<? extends Activity> controller : running) {
            if (!controller.get().isFinishing()) {
                controller.pause().stop();
            }
        }
        // The class comes from the intent's component, so only explicit intents can be started
        // here.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        running.add(Robolectric.buildActivity(clazz, intent).setup());
        screen("started " + clazz.getSimpleName());
    }

    /** The page's bridge (window.HGClientMethod) once the game page has loaded. */
    private Object bridge() {
        for (ActivityController<? extends Activity> controller : running) {
            View web = controller.get().findViewById(controller.get().getResources().getIdentifier("shell_game_web", "id", controller.get().getPackageName()));
            if (web instanceof WebView && web.isShown()) {
                return shadowOf((WebView) web).getJavascriptInterface("HGClientMethod");
            }
        }
        return null;
    }

    /** Calls the bridge as the H5 page would; pay and role reports echo the signed-in user back. */
    private void callPage(Object bridge, String method) throws Exception {
        System.out.println("AppStart: page calls HGClientMethod." + method);
        // The user info is fetched before every call and spliced unquoted into the JSON below, so
        // it has to be a JSON value itself.
        String user = (String) bridge.getClass().getMethod("getUserInfo").invoke(bridge);
        switch (method) {
            case "orderPay":
                bridge.getClass().getMethod(method, String.class).invoke(bridge, "{\"user\":" + user + ",\"pay\":{\"productId\":\"p60\","
                        + "\"productName\":\"60元宝\",\"productDesc\":\"60元宝\",\"price\":\"600\",\"productNumber\":1,\"coinNumber\":60,"
                        + "\"ratio\":10,\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":\"10\",\"serverId\":\"s1\",\"serverName\":\"一区\","
                        + "\"roleVipLevel\":\"0\",\"notifyUrl\":\"https://game.merge.test/notify\",\"extension\":\"start\",\"cpOrder\":\"cp-start-1\"}}");
                break;
            case "submitRoleInfo":
                bridge.getClass().getMethod(method, String.class).invoke(bridge, "{\"dataType\":2,\"user\":" + user + ",\"role\":{\"roleId\":\"r1\","
                        + "\"roleName\":\"剑客\",\"roleLevel\":\"10\",\"roleCreateTime\":\"1716000000\",\"roleVipLevel\":\"0\","
                        + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleBatterPower\":\"3300\",\"extension\":\"start\"}}");
                break;
            default:
                // Any other name is invoked with no arguments, and an unknown name throws
                // NoSuchMethodException, which ends the run.
                bridge.getClass().getMethod(method).invoke(bridge);
                break;
        }
        screen("page called " + method);
    }

    /** The app ends its process with System.exit on exit; the host ends the run instead. */
    @SuppressWarnings("removal")
    private static void stopExitFromEndingTheRun() {
        // checkPermission is empty, so every other permission check passes and only checkExit
        // refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new AppExit();
            }
        });
    }

    /**
     * This is a SecurityException subclass because checkExit refuses an exit by throwing one, and
     * the distinct type lets start tell it apart from other failures.
     */
    private static class AppExit extends SecurityException {
    }

    private boolean tap(Application app, String idName) throws Exception {
        // getIdentifier returns 0 for an unknown name, and the id == 0 check then skips the lookup
        // so tap returns false.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : rootViews()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("AppStart: tap " + idName);
                return view.performClick();
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        // Reads the hidden mViews list of window root views through reflection and returns a copy,
        // so sorting it in screen leaves the live list alone.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
    }

    /** Draws every window, bottom to top, centred as the device would show it. */
    private void screen(String label) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // With the qualifiers w800dp-h450dp at mdpi, one dp is one pixel, so the bitmap is 800 by
        // 450.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<View> roots = rootViews();
        // activity windows first, then the dialogs and panels above them
        roots.sort(Comparator.comparing(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        for (View root : roots) {
            if (!root.isShown() || root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimAmount of 0.5 gives alpha (int) 127.5 = 127 over everything drawn so far.
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            int save = canvas.save();
            // A 400 by 300 dialog on the 800 by 450 bitmap is drawn at offset 200, 75.
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run of characters other than letters, digits and underscore becomes one hyphen. At
        // step 3 the label "tapped merge_exit_btn" writes 03-tapped-merge_exit_btn.png, and from
        // step 100 on the number has three digits.
        File file = new File(dir, String.format("%02d-%s.png", ++step, label.replaceAll("[^A-Za-z0-9_]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + label + " -> " + file);
    }

    private static List<String> list(String value) {
        // An empty property gives an empty queue, and String.split drops trailing empty strings,
        // so a trailing comma adds no entry.
        return value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }
}
