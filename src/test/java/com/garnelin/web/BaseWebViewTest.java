/*
 * Robolectric tests of the WebView layer. One test loads a page through a BaseWebView subclass. It
 * checks that initData ran and which settings, user agent, URL and Referer header the view ended
 * with. A second test fires the view's download listener and checks the intent it starts. A third
 * checks the WebView data directory suffix that WebApplication sets when the process name has a
 * suffix after a colon.
 */
package com.garnelin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;

import com.garnelin.web.chrome.BaseWebChrome;
import com.garnelin.web.client.BaseWebClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    /**
     * Subclass whose only job is to record, in initData, that BaseWebView called that hook while
     * loading.
     */
    static class PageView extends BaseWebView {
        boolean initData;

        PageView(Activity activity) {
            super(activity);
        }

        @Override
        public void initData() {
            initData = true;
        }
    }

    @Test
    public void loadsUrlWithItsSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageView view = new PageView(activity);
        view.setWebChrome(new BaseWebChrome(activity));
        view.setWebClient(new BaseWebClient(activity));
        view.setUserAgentString("5awH5App");
        // The second argument is the referrer, which the test expects to be sent as the Referer
        // header of this load.
        view.loadUrl("https://game.example/index.html", "https://shell.example/");

        assertTrue(view.initData);
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        // Only the end is checked: the given string comes after a semicolon, behind whatever user
        // agent the view already had.
        assertTrue(settings.getUserAgentString().endsWith(";5awH5App"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertEquals("https://game.example/index.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://shell.example/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void downloadLinkOpensInTheDefaultBrowserWithoutTheStockOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageView view = new PageView(activity);
        // No page starts a download here, so the test calls the listener by hand with an APK mime
        // type and a 9000-byte length.
        shadowOf(view).getDownloadListener().onDownloadStart("https://game.example/update.apk", "ua", "", "application/vnd.android.package-archive", 9000);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example/update.apk", intent.getDataString());
        // With no component, this is an implicit VIEW intent that the system resolves, not one
        // aimed at a fixed browser.
        assertNull(intent.getComponent());
    }

    @Test
    public void webApplicationGivesAnotherProcessItsOwnDataDirectory() throws Exception {
        ShadowApplication.setProcessName("com.cynovia.project:web");
        WebApplication.onProxyAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        // The suffix is read from WebViewFactory's private static field by reflection, and
        // get(null) works because the field is static.
        Field suffix = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sDataDirectorySuffix");
        suffix.setAccessible(true);
        assertEquals("com.cynovia.project:web", suffix.get(null));
    }
}
