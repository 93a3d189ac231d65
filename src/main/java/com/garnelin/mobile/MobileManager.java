/*
 * Chooses and runs the device identifier providers. init keeps the application context and builds
 * three providers in priority order: the official MSA one, a manufacturer one picked by ROM
 * checks, and a Google one. Each provider that reports support is initialized. Every getter then
 * asks the three in that order through firstValid, so init must run before any getter, or an unset
 * provider is just skipped.
 */
package com.garnelin.mobile;

import android.content.Context;

import com.garnelin.mobile.base.BaseManager;
import com.garnelin.mobile.impl.AsusImpl;
import com.garnelin.mobile.impl.CoolPadImpl;
import com.garnelin.mobile.impl.CooseaImpl;
import com.garnelin.mobile.impl.FreemeImpl;
import com.garnelin.mobile.impl.GoogleImpl;
import com.garnelin.mobile.impl.HonorImpl;
import com.garnelin.mobile.impl.HuaWeiImpl;
import com.garnelin.mobile.impl.LenovoImpl;
import com.garnelin.mobile.impl.MeiZuImpl;
import com.garnelin.mobile.impl.MiImpl;
import com.garnelin.mobile.impl.MsaImpl;
import com.garnelin.mobile.impl.NubiaImpl;
import com.garnelin.mobile.impl.OppoImpl;
import com.garnelin.mobile.impl.SamSungImpl;
import com.garnelin.mobile.impl.ViVoImpl;
import com.garnelin.mobile.impl.official.OfficialHonorImpl;
import com.garnelin.mobile.impl.official.OfficialHuaWeiImpl;
import com.garnelin.mobile.impl.official.OfficialMsaImpl;
import com.garnelin.mobile.interfaces.IImplInterfaces;
import com.garnelin.mobile.interfaces.IMobileInterfaces;
import com.garnelin.mobile.utils.RomUtils;

import java.util.function.Function;

/**
 * 设备标识 : MSA SDK , 厂商的标识服务 , 最后是 Google 广告标识 , 依次取第一个有效值 , 都没有时为 unknown
 */
public class MobileManager extends BaseManager implements IMobileInterfaces {

    /**
     * volatile together with the double-checked lock below, so other threads see a fully built
     * instance.
     */
    private static volatile MobileManager instance;

    private MobileManager() {
    }

    public static MobileManager getInstance() {
        if (instance == null) {
            synchronized (MobileManager.class) {
                if (instance == null) {
                    instance = new MobileManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so holding it for the life
        // of the process does not keep an Activity alive.
        this.context = context.getApplicationContext();
        DebugLogger.log("MobileManager init , Brand : " + getBrand());
        msaProvider = new OfficialMsaImpl(this.context);
        mobileProvider = createMobileProvider(this.context);
        fallbackProvider = new GoogleImpl(this.context);
        // A provider that reports no support is built but not initialized; it stays in the lookup
        // list and may still be asked for values.
        for (BaseProvider provider : new BaseProvider[]{msaProvider, mobileProvider, fallbackProvider}) {
            if (provider.isSupport()) {
                provider.init();
            }
        }
    }

    /**
     * 按厂商家族选择标识服务
     */
    private static BaseProvider createMobileProvider(Context context) {
        // Honor is checked before Huawei, so a device matching both gets the Honor provider. For
        // these two families the official SDK provider is used when isSupport is true, and the
        // other class otherwise.
        if (RomUtils.isHonor()) {
            OfficialHonorImpl official = new OfficialHonorImpl(context);
            return official.isSupport() ? official : new HonorImpl(context);
        }
        if (RomUtils.isHuawei() || RomUtils.isEmui()) {
            OfficialHuaWeiImpl official = new OfficialHuaWeiImpl(context);
            return official.isSupport() ? official : new HuaWeiImpl(context);
        }
        // The first matching family wins, and a device matching none of the checks gets MsaImpl.
        if (RomUtils.isXiaomi() || RomUtils.isRedmi() || RomUtils.isMiui() || RomUtils.isBlackShark()) {
            return new MiImpl(context);
        }
        if (RomUtils.isOppo() || RomUtils.isRealMe() || RomUtils.isOnePlus()) {
            return new OppoImpl(context);
        }
        if (RomUtils.isVivo()) {
            return new ViVoImpl(context);
        }
        if (RomUtils.isSamsung()) {
            return new SamSungImpl(context);
        }
        if (RomUtils.isLenovo() || RomUtils.isMotorola()) {
            return new LenovoImpl(context);
        }
        if (RomUtils.isMeizu()) {
            return new MeiZuImpl(context);
        }
        if (RomUtils.isNubia()) {
            return new NubiaImpl(context);
        }
        if (RomUtils.isASUS()) {
            return new AsusImpl(context);
        }
        // The only ROM check here that needs the context.
        if (RomUtils.isCoolpad(context)) {
            return new CoolPadImpl(context);
        }
        if (RomUtils.isCoosea()) {
            return new CooseaImpl(context);
        }
        if (RomUtils.isFreeme()) {
            return new FreemeImpl(context);
        }
        return new MsaImpl(context);
    }

    private String firstValid(Function<IImplInterfaces, String> getter) {
        for (IImplInterfaces provider : new IImplInterfaces[]{msaProvider, mobileProvider, fallbackProvider}) {
            // A null provider is skipped rather than failing the whole lookup.
            if (provider == null) {
                continue;
            }
            // A provider that throws is logged and skipped, so a failing source does not stop the
            // next one from being asked.
            try {
                String value = getter.apply(provider);
                // If the MSA provider's value is rejected here and the manufacturer's is accepted,
                // the manufacturer's value is returned and the Google provider is never asked.
                if (isValidValue(value)) {
                    return value;
                }
            } catch (Exception e) {
                DebugLogger.logError(e);
            }
        }
        // Same text as the unknown value BaseProvider returns by default.
        return "unknown";
    }

    @Override
    public String getAaId() {
        // The four getters differ only in the method reference they pass, so all share the same
        // order and fallback.
        return firstValid(IImplInterfaces::getAaId);
    }

    @Override
    public String getOaId() {
        return firstValid(IImplInterfaces::getOaId);
    }

    @Override
    public String getVaId() {
        return firstValid(IImplInterfaces::getVaId);
    }

    @Override
    public String getUdId() {
        return firstValid(IImplInterfaces::getUdId);
    }
}
