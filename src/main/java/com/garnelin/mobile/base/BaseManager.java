/*
 * Collects device and network details for the mobile managers: identifiers (Android ID, IMEI, a
 * saved random UUID), build strings, a localized ROM vendor label and the connection type. Most
 * instance getters need the public context field to be set first, and return "unknown" while it is
 * null. The identifier getters also require MobileCacheManager's pre-authorization, and getImei
 * also needs READ_PHONE_STATE. The static isValid* helpers share one two-stage rule, and getImei
 * repeats that rule inline for its static cache. getNetworkState and isWifi classify the active
 * connection, and getMobileNetworkType maps cellular subtypes for them.
 */
package com.garnelin.mobile.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;
import com.sdk.common.utils.SharedPreferencesUtils;
import com.garnelin.mobile.ValueEncoder;
import com.garnelin.mobile.impl.official.OfficialMsaImpl;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.garnelin.mobile.utils.RomUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 所有 MobileManager 的抽象基类
 */
public abstract class BaseManager {

    /**
     * Must be set before use: while it is null, getAndroidId, getImei, getNetworkState, getUuId
     * and isWifi all return "unknown" without touching any system service.
     */
    public Context context;
    public OfficialMsaImpl msaProvider;
    public BaseProvider mobileProvider;
    //辅存
    public BaseProvider fallbackProvider;
    /**
     * Static, so one IMEI value is shared by every BaseManager instance. getImei returns it while
     * it passes validation and overwrites it whenever it reloads.
     */
    public static String cachedImei;

    public BaseManager() {
        DebugLogger.log("Constructor --> BaseManager");
        // Every new instance clears the shared cache, so the next getImei call on any instance
        // reads from TelephonyManager again.
        cachedImei = "";
    }

    /**
     * 验证设备唯一值是否有效
     * 首先判断是否无效等 , 然后进行加密
     * 判断 加密结果 是否有效 :
     * 1.长度是否大于3 (认为长度小于 4 的为无效结果)
     *
     * @param deviceId 参与验证的UUID
     * @return {@link boolean }
     */
    public static boolean isValidDeviceId(String deviceId) {
        if (deviceId == null) {
            return false;
        }
        // "unknown" must match exactly, but "null" is compared ignoring case, so "NULL" is
        // rejected here while "Unknown" passes this first stage.
        if (deviceId.isEmpty() || deviceId.equals("unknown") || deviceId.equalsIgnoreCase("null")) {
            return false;
        }
        // The second stage tests the encoded form. A raw value that passes the first stage still
        // fails if ValueEncoder returns an empty string, "unknown" or three characters or fewer.
        deviceId = ValueEncoder.encode(deviceId);
        if (deviceId.isEmpty() || deviceId.equals("unknown") || deviceId.length() <= 3) {
            return false;
        }
        return true;
    }

    /**
     * 验证设备种子号是否正确
     *
     * @param seedNumber 待验证的 种子号
     * @return {@link boolean }
     */
    public static boolean isValidDeviceCode(String seedNumber) {
        if (seedNumber == null) {
            return false;
        }
        if (seedNumber.isEmpty() || seedNumber.equals("unknown") || seedNumber.equalsIgnoreCase("null")) {
            return false;
        }
        // Same two-stage rule as isValidDeviceId, step for step; the parameter name does not
        // change the check.
        seedNumber = ValueEncoder.encode(seedNumber);
        if (seedNumber.isEmpty() || seedNumber.equals("unknown") || seedNumber.length() <= 3) {
            return false;
        }
        return true;
    }

    /**
     * 验证运营商名称是否有效
     *
     * @param carrierName 待验证的 运营商名称
     * @return {@link boolean }
     */
    public static boolean isValidDeviceText(String carrierName) {
        if (carrierName == null) {
            return false;
        }
        if (carrierName.isEmpty() || carrierName.equals("unknown") || carrierName.equalsIgnoreCase("null")) {
            return false;
        }
        // Same two-stage rule again. Carrier names are held to the same length limit on their
        // encoded form, so a short name can be rejected.
        carrierName = ValueEncoder.encode(carrierName);
        if (carrierName.isEmpty() || carrierName.equals("unknown") || carrierName.length() <= 3) {
            return false;
        }
        return true;
    }

    /**
     * 获取 Android Api 版本
     *
     * @return {@link int}
     */
    public int getAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取Android id等同于唯一值
     *
     * @return {@link String}
     */
    public String getAndroidId() {
        if (context == null) {
            return "unknown";
        }
        // Authorization is checked before Settings.Secure is read, so an unauthorized caller gets
        // "unknown" and the ID is never fetched.
        boolean isGranted = MobileCacheManager.isGrantedPreAuthor(context);
        if (!isGranted) {
            DebugLogger.getInstance().warn("用户未授权");
            return "unknown";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Any ID equal to an entry in this list is reported as "unknown"; new fixed values to
        // reject can be added here. An ID that Settings.Secure returns as null is returned
        // unchanged.
        String[] blackId = {"9774d56d682e549c"};
        for (String item : blackId) {
            if (item.equals(id)) {
                id = "unknown";
                break;
            }
        }
        return id;
    }

    /**
     * 获取 Android 版本信息 , 例如 9
     * 如果有特殊自定义,则返回 自定义
     *
     * @return {@link String}
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(release)) {
            // Used only when Build.VERSION.RELEASE is null or empty.
            release = "未知手机系统";
        }
        return release;
    }

    /**
     * 获取设备的品牌 , 例如 Google
     *
     * @return {@link String}
     */
    public String getBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            //如果未获取到,则进行自定义识别
            brand = "未识别品牌";
        }
        return brand;
    }

    /**
     * 获取Imei
     *
     * @return {@link String}
     */
    public String getImei() {
        DebugLogger.getInstance().debug("Mobile Manager Get Imei");
        if (context == null) {
            return "unknown";
        }
        // The API level is read once and reused for the permission gate and for picking which
        // TelephonyManager call loads the ID.
        int buildVersionApi = Build.VERSION.SDK_INT;
        //在Android 10+，不允许获取设备唯一标识，请使用OAID代替
        if (buildVersionApi >= Build.VERSION_CODES.Q) {
            DebugLogger.getInstance().warn("Android 10+ 不允许获取设备唯一标识");
            return "unknown";
        }
        // The runtime permission check applies only from API 23. Older levels skip it and go
        // straight to the authorization check.
        if (buildVersionApi >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                DebugLogger.getInstance().warn("没有授予权限,无法获取对应信息");
                return "unknown";
            }
        }
        if (!MobileCacheManager.isGrantedPreAuthor(context)) {
            DebugLogger.getInstance().warn("用户未授权");
            return "unknown";
        }
        boolean effective = false;
        // The cached value is checked with the isValidValue rule written inline. A valid cached
        // IMEI is returned without calling TelephonyManager.
        if (cachedImei != null && !cachedImei.isEmpty() && !cachedImei.equals("unknown") && !cachedImei.equalsIgnoreCase("null")) {
            String encode = ValueEncoder.encode(cachedImei);
            if (!encode.isEmpty() && !encode.equals("unknown") && encode.length() > 3) {
                effective = true;

            }
        }
        DebugLogger.getInstance().debug("Cache Imei : " + cachedImei + " , Checked : " + effective);
        if (effective) {
            return cachedImei;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // On API 26 to 28 only slot 0 is read, through getImei(int). Other slots are never queried
        // on this path.
        if (buildVersionApi >= Build.VERSION_CODES.O) {
            //>= Android 8.0
            cachedImei = telephonyManager.getImei(0);
        } else if (buildVersionApi >= Build.VERSION_CODES.M) {
            //>= Android 6.0
            //以下的重载方法(getDeviceId(int))在Android 6.0之后才添加进TelephonyManager的
            int maxCardIndex = 4;
            //个人的设备编号,IMEI之类
            ArrayList<String> imeiList = new ArrayList<>();
            // Slots are probed in the order 0, 2, 1, 3, and null, empty or repeated IDs are
            // skipped. If slot 0 gives A, slot 2 gives A, slot 1 gives B and slot 3 gives nothing,
            // the list is [A, B].
            int[] slotIndex = {0, 2, 1, 3};
            String deviceId;
            for (int index = 0; index < maxCardIndex; index++) {
                int slot = slotIndex[index];
                deviceId = telephonyManager.getDeviceId(slot);
                DebugLogger.getInstance().debug("Slot : " + slot + " , Device Id : " + deviceId);
                if (!imeiList.contains(deviceId) && !TextUtils.isEmpty(deviceId)) {
                    imeiList.add(deviceId);
                }
            }
            // Joins the list with trailing underscores. [A, B] builds "A_B_", and the trim below
            // turns it into "A_B". An empty list stays "" and fails validation.
            deviceId = "";
            for (String item : imeiList) {
                deviceId += item + "_";
            }
            //去掉末尾的分隔符
            if (!deviceId.isEmpty()) {
                deviceId = deviceId.substring(0, deviceId.length() - 1);
            }
            cachedImei = deviceId;
        } else {
            // Below API 23, the single-argument getDeviceId is used.
            cachedImei = telephonyManager.getDeviceId();
        }
        // The freshly loaded value is revalidated. An invalid value still stays in cachedImei, but
        // the caller gets "unknown". The next call fails the cache check and loads again.
        effective = false;
        if (cachedImei != null && !cachedImei.isEmpty() && !cachedImei.equals("unknown") && !cachedImei.equalsIgnoreCase("null")) {
            String encode = ValueEncoder.encode(cachedImei);
            if (!encode.isEmpty() && !encode.equals("unknown") && encode.length() > 3) {
                effective = true;
            }
        }
        DebugLogger.getInstance().debug("Load Imei : " + cachedImei + " , Checked : " + effective);
        if (effective) {
            return cachedImei;
        }
        return "unknown";
    }

    /**
     * 获取手机型号
     *
     * @return {@link String}
     */
    public String getModel() {
        String model = Build.MODEL;
        String deviceName;
        try {
            // On matching ROMs, the model is replaced through reflection on the hidden
            // android.os.SystemProperties.get(key, default). It prefers ro.product.marketname and
            // falls back to ro.product.model.
            if (RomUtils.isMiui() || RomUtils.isXiaomi()) {
                //国内手机的部分设备,获取品牌名称为 英文等格式,加载 设备名称 , 例如 xiaomi10 , 变成 小米10
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getDeclaredMethod("get", String.class, String.class);
                // get is static, so the receiver passed to invoke is ignored. The empty-string
                // default makes a missing property come back as "".
                deviceName = (String) method.invoke(clz, "ro.product.marketname", "");
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = (String) method.invoke(clz, "ro.product.model", "");
                }
                DebugLogger.getInstance().debug("DeviceName : " + deviceName);
                model = deviceName;
            }
        } catch (Exception e) {
            // Any reflection failure is logged, and model keeps the Build.MODEL value.
            DebugLogger.getInstance().error("读取小米品牌的手机型号失败", e);
        }
        // Also covers the case where both properties were empty and model was set to "".
        if (TextUtils.isEmpty(model)) {
            //如果未获取到,则进行自定义识别
            model = "未识别型号";
        }
        return model;
    }

    /**
     * 获取当前手机的网络状态
     * 需要权限 :
     * 1.ACCESS_NETWORK_STATE
     * 2.ACCESS_WIFI_STATE
     *
     * @return {@link String}
     */
    public String getNetworkState() {
        if (context == null) {
            return "unknown";
        }
        // On API 29+, holding both network permissions, an NR cellular type returns "5G" at once.
        // TelephonyManager exceptions are logged, and the general path below still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ((context.checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) && (context.checkSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null && telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) {
                        return "5G";
                    }
                } catch (Exception e) {
                    DebugLogger.getInstance().error("getNetworkState Android Q 版本获取异常 , " + e);
                }
            }
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Transports are tested in the order WIFI, VPN, CELLULAR. A network that carries both
            // Wi-Fi and VPN transports therefore reports "WIFI". A cellular network goes through
            // getMobileNetworkType using the active NetworkInfo.
            Network network = connMgr.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        //当前WiFi连接可用。
                        return "WIFI";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        //当前VPN连接可用
                        return "VPN";
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        //当前蜂窝连接可用。
                        return getMobileNetworkType(connMgr.getActiveNetworkInfo());
                    }
                }
            }
        } else {
            //old
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // Legacy path: only available Wi-Fi and mobile networks are classified. Other types,
            // unavailable networks and a null info all fall through to "unknown".
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileNetworkType(info);
                }
            }
        }
        return "unknown";
    }

    /**
     * 获取 当前读取的设备品牌 制造商等名称
     *
     * @param context 应用上下文
     * @return {@link String }
     */
    public String getRomChineseName(Context context) {
        //系统为Lenovo(摩托罗拉)
        if (RomUtils.isMotorola()) {
            // The predicates run top to bottom and the first true one wins. When a device matches
            // several, the earlier label is returned, so reordering changes results.
            return "摩托罗拉";
        }
        //系统为Lenovo(乐檬)
        if (RomUtils.isLenovo()) {
            return "联想";
        }
        //系统为魅族(FlymeOS)
        if (RomUtils.isMeizu()) {
            return "魅族";
        }
        //系统为ZTE(nubia) 努比亚
        if (RomUtils.isNubia()) {
            return "努比亚";
        }
        //系统为小米(MIUI)
        if (RomUtils.isXiaomi()) {
            return "小米";
        }
        //系统为小米(Redmi)
        if (RomUtils.isRedmi()) {
            return "红米";
        }
        //系统为小米(MIUI[国际版])
        if (RomUtils.isMiui()) {
            return "MIUI";
        }
        //系统为小米(BlackShark) 黑鲨
        if (RomUtils.isBlackShark()) {
            return "黑鲨";
        }
        //系统为Samsung(三星)
        if (RomUtils.isSamsung()) {
            return "三星";
        }
        //系统为VIVO(OriginOS)
        if (RomUtils.isVivo()) {
            return "ViVo";
        }
        //系统为ASUS()
        if (RomUtils.isASUS()) {
            return "华硕";
        }
        //系统为huawei(华为—鸿蒙)
        if (RomUtils.isHuawei()) {
            return "华为";
        }
        if (RomUtils.isHonor()) {
            return "荣耀";
        }
        if (RomUtils.isEmui()) {
            return "EMUI";
        }
        //系统为oppo(颜色OS)
        if (RomUtils.isOppo()) {
            return "OPPO";
        }
        if (RomUtils.isRealMe()) {
            return "真我";
        }
        if (RomUtils.isOnePlus()) {
            return "一加";
        }
        // 特殊裁剪
        if (RomUtils.isCoolpad(context)) {
            // Only the isCoolpad check uses the context argument, which shadows the context field
            // here.
            return "酷派";
        }

        // 特殊裁剪
        if (RomUtils.isCoosea()) {
            return "酷赛";
        }

        if (RomUtils.isFreeme()) {
            return "卓易";
        }
        // 特殊裁剪
        if (RomUtils.isZTE()) {
            return "中兴";
        }
        if (RomUtils.isHinova()) {
            return "中邮通信 Hinova";
        }
        if (RomUtils.isNzone()) {
            return "中国移动 NZONE";
        }
        if (RomUtils.isTianYi()) {
            return "中国电信 麦芒";
        }
        // The fallback text embeds Build.MANUFACTURER and Build.BRAND, so unmatched devices can
        // still be told apart from the returned string.
        return "未能识别当前设备 , 制造商 : " + Build.MANUFACTURER + " , 品牌 : " + Build.BRAND;
    }

    /**
     * 获取UUID 唯一值
     * Context 为空时 , 直接返回 unknown,防止异常
     *
     * @return {@link String}
     */
    public String getUuId() {
        if (context == null) {
            return "unknown";
        }
        String file = "MobileDevices";
        // The final key joins the "MobileDevices" label, the package name and "UUID", so package p
        // gives "MobileDevices-p-UUID". The preferences file read and written is named
        // "MobileDevice", without the trailing s.
        String key = "UUID";
        //1.配置文件的 key为 : 应用包名 + "UUID"
        key = file + "-" + context.getPackageName() + "-" + key;
        //2.加载本地文件 , 查看是否有缓存
        String uuid = SharedPreferencesUtils.loadCacheData(context, "MobileDevice", key, "");
        DebugLogger.getInstance().debug("UUId : " + uuid);
        // A new random UUID is made only when the load returned null or empty. It is then written
        // with commit, which saves synchronously under the same key before the value is returned.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = context.getSharedPreferences("MobileDevice", Context.MODE_PRIVATE).edit();
            editor.putString(key, uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * 手机是否wifi
     *
     * @return {@link String}
     */
    public String isWifi() {
        // A null context gives "unknown", but not being authorized gives "0". Every other
        // non-Wi-Fi case also gives "0", including having no active network.
        if (context == null) {
            return "unknown";
        }
        boolean isGranted = MobileCacheManager.isGrantedPreAuthor(context);
        if (!isGranted) {
            DebugLogger.getInstance().warn("用户未授权");
            return "0";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // On API 23+, any network with a Wi-Fi transport counts as "1", whatever other
                    // transports it also carries.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        //当前WiFi连接可用。
                        return "1";
                    } else {
                        //当前非 WiFi环境连接
                        return "0";
                    }
                }
            }
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Only available networks are classified. Mobile gives "0", Wi-Fi gives "1", and other
            // types drop to the final "0".
            if (info != null && info.isAvailable()) {
                DebugLogger.getInstance().debug("NetWork Type : " + info.getType());
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "0";
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "1";
                }
            }
        }
        return "0";
    }

    /**
     * 验证有效性
     * 首先判断是否无效等 , 然后进行加密
     * 判断 加密结果 是否有效 :
     * 1.长度是否大于3 (认为长度小于 4 的为无效结果)
     *
     * @param item 参与验证的字符串
     * @return {@link boolean }
     */
    public static boolean isValidValue(String item) {
        if (item == null) {
            return false;
        }
        if (item.isEmpty() || item.equals("unknown") || item.equalsIgnoreCase("null")) {
            return false;
        }
        // A value that survives the first stage but encodes to, say, "abc" is rejected, because
        // its length of 3 is not above 3.
        item = ValueEncoder.encode(item);
        if (item.isEmpty() || item.equals("unknown") || item.length() <= 3) {
            return false;
        }
        return true;
    }

    /**
     * 获取移动网络类型
     *
     * @param info 希望获取其 API 的 NetWorkInfo 对象
     * @return {@link String}
     */
    public static String getMobileNetworkType(NetworkInfo info) {
        String networkType = "unknown";
        try {
            // Subtypes not listed below, such as NR or an unknown subtype, leave the result as
            // "unknown". IWLAN is counted as "4G".
            if (info != null && info.isAvailable()) {
                //网络可获取
                if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || info.getSubtype() == TelephonyManager.NETWORK_TYPE_GSM || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE || info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    networkType = "2G";
                } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD || info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B || info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS || info.getSubtype() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                    networkType = "3G";
                } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE || info.getSubtype() == TelephonyManager.NETWORK_TYPE_IWLAN) {
                    networkType = "4G";
                }
            }
        } catch (Exception e) {
            // Exceptions from NetworkInfo are only logged; the method still returns whatever
            // networkType held at that point.
            DebugLogger.getInstance().error("获取移动网络类型异常 , " + e);
        }
        return networkType;
    }

}
