/*
 * Extends the platform WebViewClient so that each page, resource, request and error callback is
 * logged and then handed to the default behaviour, with two exceptions that change navigation.
 * Navigations that reach the string-URL shouldOverrideUrlLoading keep http and https pages inside
 * the same WebView and send every other scheme to the system as a view intent. The request-based
 * variant only logs and then calls super. SSL errors are cancelled every time rather than passed
 * to super. The stored context is used only to start those outside intents.
 */
package com.garnelin.web.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.garnelin.web.utils.Logger;

import java.util.Map;
import java.util.Objects;

/**
 * @Description :  Web Client
 */
public class BaseWebClient extends WebViewClient {

    /**
     * Context
     */
    protected final Context mContext;

    /**
     * The context must be able to start activities, because shouldOverrideUrlLoading uses it to
     * open non-web links.
     */
    public BaseWebClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.debug("Base WebClient onLoadResource --> Url : " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        Logger.debug("Base WebClient onPageCommitVisible --> Url : " + url);
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("Base WebClient onPageFinished --> Url : " + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("Base WebClient onPageStarted --> Url : " + url + " , favicon : " + favicon);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        Logger.debug("Base WebClient onReceivedClientCertRequest --> ClientCertRequest : " + request);
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The request and error getters used below need API 23, so older devices skip the log and
        // only call super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.error("Base WebClient onReceivedError --> "
                    + "\nWebResourceRequest , Url : " + request.getUrl()
                    + " , Method : " + request.getMethod()
                    + " , RequestHeaders : " + request.getRequestHeaders()
                    + "\nWebResourceError , Code : " + error.getErrorCode()
                    + " , Description : " + error.getDescription());
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Logger.debug("Base WebClient onReceivedHttpAuthRequest --> HttpAuthHandler : " + handler + " , Host : " + host + " , Realm : " + realm);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        Logger.debug("Base WebClient onReceivedLoginRequest --> Realm : " + realm + " , Account : " + account + " , Args : " + args);
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.debug("Base WebClient onReceivedSslError --> SslErrorHandler : " + handler + " , SslError : " + error);
        // Cancelling without calling super makes the WebView stop loading any resource whose
        // certificate check failed, with no prompt to the user and no option to continue.
        handler.cancel();
    }

    /**
     * Hands the event to the shared MessageManager instance so that subclasses can report web
     * events without holding a reference to the manager.
     */
    public void postMessage(BaseMessageEvent message) {
        MessageManager.getInstance().postMessage(message);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Logger.debug("Base WebClient shouldInterceptRequest --> WebResourceRequest : " + request);
        // requireNonNull throws NullPointerException when the URL has no scheme, so a request like
        // that fails here before any logging. trim strips stray whitespace around the scheme.
        String scheme = Objects.requireNonNull(request.getUrl().getScheme()).trim();
        Map<String, String> headers = request.getRequestHeaders(); //Map类型，可以获取Header
        Logger.debug("Base WebClient shouldInterceptRequest --> "
                + "WebResourceRequest , Url : "
                + request.getUrl()
                + " , Scheme : "
                + scheme
                + " , Method : "
                + request.getMethod()
                + " , RequestHeaders : "
                + headers);
        // Returning the super result, which is no replacement response, lets the WebView fetch the
        // resource as normal; the code above only inspects the request.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.debug("Base WebClient shouldInterceptRequest --> Url : " + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("Base WebClient shouldOverrideUrlLoading --> Url : " + url);
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                // ACTION_VIEW with the parsed URI lets any installed app that handles that scheme
                // open the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                // When no app handles the scheme, or the start fails in some other way, the error
                // is only logged. The link is then neither opened nor loaded.
                Logger.error(e);
            }
        }
        // Returning true in both branches tells the WebView not to load the URL itself, because
        // either loadUrl above has already done so or the link was sent outside.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.debug("Base WebClient shouldOverrideUrlLoading --> "
                + "WebResourceRequest , Url : "
                + request.getUrl()
                + " , Method : "
                + request.getMethod()
                + " , RequestHeaders : "
                + request.getRequestHeaders());
        // On newer platforms the framework's default for this request-based callback forwards to
        // the string-URL overload above, so the http/https redirect and intent handling still
        // apply there.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger.error("onReceivedHttpError --> "
                + "\nWebResourceRequest , Url : " + request.getUrl()
                + " , Method : " + request.getMethod()
                + " , RequestHeaders : " + request.getRequestHeaders()
                + "\nWebResourceResponse , StatusCode : " + errorResponse.getStatusCode()
                + " , MimeType : " + errorResponse.getMimeType()
                + " , RequestHeaders : " + errorResponse.getResponseHeaders());
        // Only logs HTTP error statuses; the page itself is left as the server returned it.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("Base WebClient onReceivedError --> ErrorCode : " + errorCode + " , Description : " + description + " , FailingUrl : " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
