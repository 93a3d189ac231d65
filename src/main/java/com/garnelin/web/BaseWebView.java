/*
 * An abstract WebView that sets itself up as soon as it is built. Each constructor calls
 * initWebView. That method reads two manifest meta-data flags, tries to give a non-main process
 * its own data directory, and hides the scroll bars. It then sends downloads to an external
 * browser, runs the subclass hook initData, and applies WebSettings shaped by the two flags.
 * Subclasses attach their chrome and client proxies through setWebChrome and setWebClient. Both
 * loadUrl overloads pass into the platform's loadUrl(url, headers). clearWebView wipes the
 * process-wide cookie, storage and credential stores.
 */
package com.garnelin.web;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.garnelin.web.chrome.BaseWebChrome;
import com.garnelin.web.client.BaseWebClient;
import com.garnelin.web.models.MetaData;
import com.garnelin.web.utils.Logger;
import com.sdk.common.utils.MetaDataUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class BaseWebView extends WebView {

    /**
     * Drives five zoom and viewport settings at once; it stays false until initWebView reads the
     * meta-data.
     */
    private boolean isSupportZoom = false; // 是否支持网页缩放的功能
    /**
     * When true the cache mode is LOAD_NO_CACHE; when false it is LOAD_CACHE_ELSE_NETWORK.
     */
    private boolean isLoadedNetWork = false; // 是否仅读取网络请求，不处理本地缓存

    /**
     * Assigned in initWebView and used later by the download listener and clearWebView.
     */
    protected Context mContext;

    /**
     * initWebView runs inside this constructor, before any subclass field initializers. So
     * initData sees subclass fields at their default values, and a field initializer would
     * overwrite whatever initData assigned.
     */
    public BaseWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * 初始化基本信息
     *
     * @param context 上下文实例
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {

        Logger.debug("Base WebView initWebView");

        mContext = context;

        // 是否支持网页缩放的功能
        isSupportZoom = MetaDataUtils.loadMetaDataValue(context, MetaData.WEB_SUPPORT_ZOOM, false);
        // A missing meta-data entry gives false for both flags, so the default is zoom off and
        // cache-first loading.
        Logger.debug("是否支持WebView缩放功能 , " + isSupportZoom);

        // 是否仅读取网络请求，不处理本地缓存
        isLoadedNetWork = MetaDataUtils.loadMetaDataValue(mContext, MetaData.WEB_LOADED_NETWORK, false);
        Logger.debug("是否仅读取网络请求，不处理本地缓存 , " + isLoadedNetWork);

        // 针对 Android 9.0（API级别 28 ） 的处理，不同进程同时使用 WebView 的处理
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 当前主应用 ProcessName
            String applicationProcessName = mContext.getApplicationContext().getPackageName();
            // 当前 WebView 进程 ProcessName
            String webViewProcessName = Application.getProcessName();

            // In the main process the process name equals the package name. A secondary process
            // such as "com.app:web" differs, and only that case goes on to request a suffix.
            Logger.debug("PackageName : " + applicationProcessName + " , ProcessName : " + webViewProcessName);

            // 当前进程并非主应用的进程，则设置独立的数据目录
            // 此时本 WebView 已创建，系统会拒绝设置（应在 WebApplication 中提前设置），仅记录日志
            if (!Objects.equals(applicationProcessName, webViewProcessName)) {
                Logger.debug("Set Data Directory Suffix");
                try {
                    // The IllegalStateException is caught so that building the view still goes on.
                    // The suffix that takes effect comes from
                    // WebApplication.onProxyAttachBaseContext.
                    WebView.setDataDirectorySuffix(webViewProcessName);
                } catch (IllegalStateException e) {
                    Logger.error(e);
                }
            }
        }

        // WebView背景透明
        setBackgroundColor(Color.TRANSPARENT);

        // 滚动条隐藏（包括垂直和水平）
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 下载链接交给系统浏览器打开
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // The listener uses only the URL. The user agent, content disposition, MIME type and
            // length are logged or ignored, and the file is opened in a browser instead of being
            // downloaded here.
            Logger.debug("url : " + url +" , userAgent : " + userAgent);
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The stock browser component is pinned first. If it does not resolve on this
                // device, clearing the component lets the system choose any ACTION_VIEW handler.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                // 没有该系统浏览器时，交给默认浏览器打开
                if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(null);
                }
                // Any failure, for example no activity able to view the URI, is caught and logged
                // below, so the download is dropped without ending the app.
                mContext.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e);
            }
        });

        // 初始化数据
        initData();

        // 初始化 WebSetting 配置
        Logger.debug("Base WebView initWebSetting");

        // initData has already run at this point, so settings a subclass changes there are
        // overwritten by the values below. A setter that throws skips the rest of the block but
        // does not stop construction.
        try {
            WebSettings webSettings = this.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
            webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能（支持JavaScript读取和访问DOM）
            webSettings.setDatabaseEnabled(true); // 启用数据库（数据存储在本地 databases 文件下）
            // 缓存
            if(isLoadedNetWork) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，只从网络获取数据
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存，没有缓存时从网络获取数据
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setDefaultTextEncodingName("UTF-8"); // 设置默认的字符编码

            // File URLs may load. The next two lines keep a page loaded from a file URL from
            // reading other local files or other origins.
            webSettings.setAllowFileAccess(true); // 支持文件
            webSettings.setAllowFileAccessFromFileURLs(false); // 禁止 File协议页面跨域访问其他本地文件
            webSettings.setAllowUniversalAccessFromFileURLs(false); // 禁止 File协议页面访问任意来源的资源
            webSettings.setSupportZoom(isSupportZoom); // 是否支持缩放功能
            webSettings.setBuiltInZoomControls(isSupportZoom); // 是否支持界面内置的缩放功能，如果为false，则表示使用用户不能使用缩放功能的手势；默认值为false
            webSettings.setDisplayZoomControls(isSupportZoom); // 是否显示缩放控件；如果为false，则表示webView不显示缩放控件；默认值为true
            // Wide viewport and overview mode follow the zoom flag. With zoom off, the page is
            // laid out at device width with no zoomed-out overview.
            webSettings.setUseWideViewPort(isSupportZoom);
            webSettings.setLoadWithOverviewMode(isSupportZoom); // 自适应屏幕显示

            // The Action Settings
            webSettings.setMediaPlaybackRequiresUserGesture(false); // 不需要手势发起的媒体播放
            // Remote debugging follows the manifest's debuggable flag, so it is on for debuggable
            // builds and off otherwise.
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);  // 仅可调试的构建开启调试模式

            webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片

            webSettings.setTextZoom(100); // WebView显示的内容字体大小，默认为100代表原始大小
            // The strict > check means API 22 and above. On API 21 (LOLLIPOP) the platform's
            // default mixed-content mode stays in place.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 禁止混合内容
            }

            webSettings.setAllowContentAccess(true);
            webSettings.setGeolocationEnabled(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 清理缓存
     */
    public void clearWebView() {
        // These stores are shared by every WebView in the process, not only by this one.
        Logger.debug("Base WebView clearWebView");

        // Passing a null callback means cookie removal runs without notice of when it finishes.
        CookieManager.getInstance().removeAllCookies(null); // 清空Cookie

        WebStorage.getInstance().deleteAllData();
        WebViewDatabase.getInstance(mContext).clearUsernamePassword(); // 清空保存的账号密码
        WebViewDatabase.getInstance(mContext).clearHttpAuthUsernamePassword();

        WebViewDatabase.getInstance(mContext).clearFormData();

        GeolocationPermissions.getInstance().clearAll();
    }

    @Override
    public void loadUrl(String url) {
        Logger.log("Base WebView loadUrl --> Url : " + url);
        // Both loadUrl overloads log the URL and then call the platform's two-argument loadUrl. An
        // empty map sends no extra headers.
        loadUrl(url, new HashMap<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("Base WebView --> onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("Base WebView --> onResume");
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // The body is logged as a byte list; for example, {65, 66} appears as "[65, 66]".
        Logger.log("Base WebView postUrl --> Url : " + url + " , Data : " + Arrays.toString(postData));
        super.postUrl(url, postData);
    }

    /**
     * 设置UA
     *
     * @param ua 字符信息
     */
    public void setUserAgentString(String ua) {
        Logger.debug("Base WebView setUserAgentString --> ua : " + ua);
        // Appends rather than replaces. Calling it twice with "X" gives "<default>;X;X", so each
        // call adds one more segment.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + ";" + ua);
    }

    /**
     * 设置WebChrome的代理
     * 该类主要用于处理 Javascript 的警报、确认对话框以及当前网页的标题和图标等信息
     *
     * @param baseWebChrome WebChrome的代理类
     */
    public void setWebChrome(BaseWebChrome baseWebChrome) {
        Logger.debug("Base WebView setWebChrome");
        // Typed to BaseWebChrome so callers pass a subclass that keeps the logging and monitoring
        // hooks.
        setWebChromeClient(baseWebChrome);
    }

    /**
     * 设置WebViewClient的代理
     * 该类主辅助 WebView 处理各种通知和请求事件的类，如处理一些 http://、market:// 等
     *
     * @param baseWebClient WebViewClient的代理
     */
    public void setWebClient(BaseWebClient baseWebClient) {
        Logger.debug("Base WebView setWebClient");
        setWebViewClient(baseWebClient);
    }

    /**
     * 加载页面信息
     *
     * @param url 加载网址
     * @param referer 来源网址
     */
    public void loadUrl(String url, String referer) {
        Logger.log("Base WebView loadUrl --> Url : " + url);
        Map<String, String> extraHeaders = new HashMap<>();
        // The referer travels as an explicit "Referer" header in the map passed to the platform
        // loadUrl.
        extraHeaders.put("Referer", referer);
        loadUrl(url, extraHeaders);
    }
}
