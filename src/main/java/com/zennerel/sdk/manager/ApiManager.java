/*
 * Builds and sends the SDK's signed HTTP requests. init must run first: it stores the activity and
 * domain, starts an asynchronous public-IP lookup and fills baseParams with device and channel
 * fields. channelRequest posts channel-supplied JSON to a given URL. reportAdvertiseEvent copies
 * baseParams, adds user and event fields and goes through runInMainProcess to sendRequest. Both
 * paths sort the JSON, refill a missing oaid and placeholder udid, restart the IP lookup when
 * infoStr is empty, then sign with MD5 into a header named from manifest meta-data.
 */
package com.zennerel.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zennerel.sdk.ApiReportCallback;
import com.zennerel.sdk.HttpCallbackAdapter;
import com.zennerel.sdk.SignedRequestCallback;
import com.zennerel.sdk.SignedRetryCallback;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.models.advertise.MergeAdvertiseEvent;
import com.zennerel.sdk.utils.Logger;
import com.garnelin.mobile.MobileManager;
import com.garnelin.request.interfaces.callback.IHttpCallback;
import com.garnelin.request.request.JsonUrlRequest;
import com.garnelin.request.utils.JsonUtil;
import com.garnelin.simulator.jni.EmulatorDetectUtil;
import com.sdk.common.manager.CommonCacheManager;
import com.sdk.common.manager.ThreadPoolManager;
import com.sdk.common.utils.Md5Util;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.common.utils.OSUtils;
import com.sdk.common.utils.ProcessUtils;
import com.sdk.common.utils.UdIdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ApiManager {

    /**
     * Device fields built once by init; reportAdvertiseEvent copies it for each report so
     * per-event fields never land in it.
     */
    public JSONObject baseParams;

    public Activity activity;
    /**
     * Read from manifest meta-data in init; reportAdvertiseEvent builds its report host from it.
     */
    public String domainName;

    /**
     * Empty until the lookup answers, so infoStr is always sent and an empty one starts the
     * lookup again. Written on a pool thread.
     */
    public volatile String ipAddress = "";

    public static volatile ApiManager instance = null;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes a fully built instance
     * visible to threads that skip the lock.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public final void init(Activity activity) {

        this.activity = activity;

        this.domainName = MetaDataUtils.loadMetaDataValue(activity, "MergeDomainName", "sdk-domain.example");

        // The lookup runs on a pool thread. ipAddress may still be empty when infoStr is filled
        // below.
        fetchIpAddress();

        JsonUrlRequest.getInstance().init(activity, "https://www.baidu.com");


        JSONObject params = new JSONObject();

        try {

            params.put("sdkChannelID", MergeManager.getInstance().channelConfig.getSdkChannelId());
            params.put("subChannelID", MergeManager.getInstance().channelConfig.getSubChannelId());
            params.put("udid", UdIdUtils.createUdId(this.activity));
            params.put("androidId", MobileManager.getInstance().getAndroidId());


            // Stays "unknown" unless pre-authorization is granted; channelRequest and sendRequest
            // look for this value and try to refill it later.
            String oaid = "unknown";

            if (CommonCacheManager.isGrantedPreAuthor(activity)) {
                oaid = MobileManager.getInstance().getOaId();
            } else {
                Logger.warn("可忽略,我方二次处理预授权相关后,返回真实的OAID数值,默认返回unknown");
            }

            params.put("oaid", oaid);

            String imei = MobileManager.getInstance().getImei();
            params.put("imei", imei);

            String brand = MobileManager.getInstance().getBrand();
            params.put("brand", brand);

            String model = MobileManager.getInstance().getModel();
            params.put("model", model);

            String net = MobileManager.getInstance().getNetworkState();
            params.put("networkType", net);

            // Emulator detection runs only after pre-authorization; without it the device is
            // always reported as "0".
            String isSimulator = CommonCacheManager.isGrantedPreAuthor(activity) && EmulatorDetectUtil.isSimulator(activity) ? "1" : "0";
            params.put("isEmulator", isSimulator);

            params.put("mobileVersion", Build.VERSION.RELEASE);

            String isWifi = MobileManager.getInstance().isWifi();
            // Any value other than exactly "1" is sent as "0".
            params.put("isWifi", isWifi.equals("1") ? "1" : "0");

            // romType carries the OS version only on API 23 or higher with READ_PHONE_STATE
            // granted; every other case sends an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    params.put("romType", OSUtils.getVersion());
                }else {
                    params.put("romType","");
                }
            }else {
                params.put("romType","");
            }


            params.put("usSdkVersion", Constants.SDK_VERSION);
            params.put("usGameVersion", MergeManager.getInstance().getGameVersion());

            params.put("infoStr", ipAddress); //IP地址

            String localeUserAgent = WebSettings.getDefaultUserAgent(activity);
            if (TextUtils.isEmpty(localeUserAgent)) {
                localeUserAgent = System.getProperty("http.agent");
            }

            if (!TextUtils.isEmpty(localeUserAgent)) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0 ; i < Objects.requireNonNull(localeUserAgent).length(); i++) {
                    char c = localeUserAgent.charAt(i);
                    if (c > 31 && c < 127) {
                        builder.append(c);
                    } else {
                        builder.append(String.format("\\u%04x", (int) c));
                    }
                }
                localeUserAgent = builder.toString();
            }
            // When both sources are empty this puts an empty string; if the system property is
            // null, org.json drops the ua key instead.
            params.put("ua", localeUserAgent);
        } catch (Exception e) {
            Logger.error(e);
        }


        // Assigned even when the try block failed partway; baseParams then holds only the fields
        // put before the exception.
        this.baseParams = params;
    }


    /**
     * 渠道调用的请求接口
     */
    public void channelRequest(String url, JSONObject jsonObject, IApiCallback callback) {


        // The signature below is taken over sortedParams's string form. Any change to sortedParams
        // after signing would make the sent body differ from what was signed.
        JSONObject sortedParams = JsonUtil.sortJSONObject(jsonObject);

        try {

            // oaid is refilled only when the key is present and empty or "unknown"; an absent key
            // is not added.
            if (sortedParams.has("oaid")) {

                //2.先检测是否持有oaid,走自身版,

                String oaid = sortedParams.optString("oaid");

                if (TextUtils.isEmpty(oaid) || oaid.equals("unknown")) {

                    String freshOaid = "unknown";
                    if (CommonCacheManager.isGrantedPreAuthor(this.activity)) {
                        freshOaid = MobileManager.getInstance().getOaId();
                    } else {
                        Logger.warn("可忽略,我方二次处理预授权相关后,返回真实的OAID数值,默认返回unknown");
                    }

                    sortedParams.put("oaid", freshOaid);
                }

            }

            if (sortedParams.has("udid")) {
                String udid = sortedParams.optString("udid");

                // Placeholder udids, those containing unknown or starting with diy, are replaced
                // with a freshly created one before signing, so the signature covers the new
                // value.
                if (udid.contains("unknown") || udid.startsWith("diy"))
                    sortedParams.put("udid", UdIdUtils.createUdId(activity));
            }

            // An empty infoStr only restarts the lookup for later requests; this request still
            // goes out with the empty value.
            if (sortedParams.has("infoStr")) {
                String infoStr = sortedParams.optString("infoStr");
                // 判断是否为空
                if (infoStr.isEmpty()) {
                    fetchIpAddress();
                }
            }


        } catch (Exception e) {
            // A failure here ends the call before anything is signed or sent.
            callback.onFailed("处理请求参数失败");
            return;
        }


        // Channel requests sign MD5(json + appKey) with no action prefix. Reports in sendRequest
        // prefix the action.
        String parametersSign = Md5Util.getMd5String(sortedParams + MergeManager.getInstance().appKey);

        HashMap<String, String> headers = new HashMap<>();
        // The header name comes from the HeaderAuthSignKey meta-data, with AUTH6KW passed as the
        // default.
        headers.put(MetaDataUtils.loadMetaDataValue(activity,
                "HeaderAuthSignKey",
                "AUTH6KW"), parametersSign);

        // The body sent is the same sorted string that was signed; SignedRequestCallback receives
        // the URL and the caller's callback.
        JsonUrlRequest.getInstance().request(url, sortedParams.toString(), headers, new SignedRequestCallback(url, callback));

    }


    @Deprecated
    public void channelRequest(String url, JSONObject jsonObject, IHttpCallback callback) {
        // Wraps the older IHttpCallback in HttpCallbackAdapter and takes the IApiCallback path.
        channelRequest(url, jsonObject, new HttpCallbackAdapter(callback));
    }

    /**
     * 上报信息
     */
    public final void reportAdvertiseEvent(String requestId, String msg, MergeAdvertiseEvent event) {


        try {

            // Round-trips baseParams through its string form to get a separate object. If init has
            // not run, baseParams is null, the call throws and the report is only logged.
            JSONObject params = new JSONObject(this.baseParams.toString());

            params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
            params.put("token", MergeManager.getInstance().getCurrentUser().getToken());
            params.put("request_id", requestId);
            params.put("state", event.getEventType());
            params.put("msg", msg);


            String slotId = MergeManager.getInstance().slotId;
            String packageName = MergeManager.getInstance().channelConfig.getPackageName();
            String sdkVersionCode = MergeManager.getInstance().channelConfig.getSdkVersionCode();

            // For slotId s1, package com.a and version code 10, the action is usadup/s1/com.a/10.
            // The URL is the usadup subdomain of domainName followed by that same path, and the
            // action also prefixes the signature in sendRequest.
            String requestAction = String.format("usadup/%s/%s/%s", slotId, packageName, sdkVersionCode);
            String requestUrl = String.format("https://usadup.%s/%s", this.domainName, requestAction);

            runInMainProcess(params, new ApiReportCallback(), requestUrl, requestAction);


        } catch (Exception e) {
            Logger.error(e);
        }


    }


    public final void runInMainProcess(JSONObject params, IApiCallback apiReportCallback, String requestUrl, String requestAction) {
        // The send happens only through ProcessUtils.runIfMainProcess with the application
        // context, so activity must already be set by init.
        ProcessUtils.runIfMainProcess(this.activity.getApplicationContext(), () -> sendRequest(params, apiReportCallback, requestAction, requestUrl));
    }

    /**
     * signValue is the request action. The signature is MD5(action + sorted json + appKey).
     */
    private void sendRequest(JSONObject jsonObject, IApiCallback callback, String signValue, String url) {

        JSONObject sortedParams = null;

        try {

            // A sorting failure is reported to the callback and nothing is sent.
            sortedParams = JsonUtil.sortJSONObject(jsonObject);

        } catch (Exception e) {
            callback.onFailed("网络请求框架异常,请重新启动");
            return;
        }

        try {

            if (sortedParams.has("oaid")) {

                //2.先检测是否持有oaid,走自身版,

                String oaid = sortedParams.optString("oaid");

                if (TextUtils.isEmpty(oaid) || oaid.equals("unknown")) {

                    String freshOaid = "unknown";
                    if (CommonCacheManager.isGrantedPreAuthor(this.activity)) {
                        freshOaid = MobileManager.getInstance().getOaId();
                    } else {
                        Logger.warn("可忽略,我方二次处理预授权相关后,返回真实的OAID数值,默认返回unknown");
                    }

                    sortedParams.put("oaid", freshOaid);
                }

            }

            if (sortedParams.has("udid")) {
                String udid = sortedParams.optString("udid");

                if (udid.contains("unknown") || udid.startsWith("diy"))
                    sortedParams.put("udid", UdIdUtils.createUdId(activity));
            }

            // Here infoStr is read from the unsorted input rather than from sortedParams.
            if (jsonObject.has("infoStr")) {
                String infoStr = jsonObject.optString("infoStr");
                // 判断是否为空
                if (infoStr.isEmpty()) {
                    fetchIpAddress();
                }
            }


        } catch (Exception e) {
            // If the callback throws while reporting, it is called a second time with the
            // framework-error message.
            try {
                callback.onFailed("处理请求参数失败");
            } catch (Exception e1) {
                callback.onFailed("网络请求框架异常,请重新启动");
            }
            return;
        }


        try {


            String parametersSign = null;
            // With a null signValue no signature is computed and the header value stays null.
            if (signValue != null) {

                // For action a, sorted JSON {"k":"v"} and appKey K, the signed text is
                // a{"k":"v"}K.
                String signText = signValue + sortedParams + MergeManager.getInstance().appKey;

                Logger.debug("Sign Value : " + signValue + sortedParams);

                parametersSign = Md5Util.getMd5String(signText);
            }
            Logger.debug("Sign : " + parametersSign);

            HashMap<String, String> headers = new HashMap<>();
            headers.put(MetaDataUtils.loadMetaDataValue(activity,
                    "HeaderAuthSignKey",
                    "AUTH6KW"), parametersSign);

            // SignedRetryCallback is given the action, where the channel path passes the URL
            // instead.
            JsonUrlRequest.getInstance().request(url, sortedParams.toString(), headers, new SignedRetryCallback(signValue, callback));
        } catch (Exception e) {
            callback.onFailed("网络请求框架异常,请重新启动");
        }

    }

    public final void fetchIpAddress() {
        // Each call submits a new lookup task to the pool, and whichever task finishes last sets
        // ipAddress.
        ThreadPoolManager.getInstance().execute(() -> {
            StringBuilder response = new StringBuilder();

            HttpsURLConnection connection = null;

            try {

                URL url = new URL("https://ipv6.ip-service.example/");// 此域名用于获取外网IP地址

                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each time out after 5000 ms; a timeout is logged and leaves
                // ipAddress unchanged.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                int responseCode = connection.getResponseCode();
                // Only a 200 response is read; any other code is logged and the body stays empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    Logger.debug("fetchIpv6 Response: " + response);

                } else {
                    Logger.debug("fetchIpv6 Unexpected response code: " + responseCode);
                }

            } catch (Exception e) {
                Logger.error("fetchIpv6 Error fetching data", e);
            } finally {
                // 关闭http连接
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // The body must be a JSON object whose ipStr becomes ipAddress. A missing ipStr sets
            // it back to empty, so the next request starts another lookup.
            if (response.length() > 0) {
                try {
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    //获取IP地址
                    this.ipAddress = jsonResponse.optString("ipStr", "");
                } catch (Exception e) {
                    Logger.error("fetchIpv6 Error fetching data deal Response", e);
                }
            }

        });
    }

}
