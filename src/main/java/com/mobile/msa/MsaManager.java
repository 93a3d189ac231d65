/*
 * Wraps the MSA identifier SDK as a lazily created singleton that hands out OAID, AAID and VAID
 * strings. init starts the SDK, and its callback stores the IdSupplier only when the device
 * reports support. Each getter then reads from that supplier and returns "unknown" when the
 * supplier is absent, unsupported, empty or throwing. onApplicationAttachBaseContext separately
 * loads the secsdk native library and logs rather than rethrows any load failure.
 */
package com.mobile.msa;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.mobile.base.interfaces.IMsaInterfaces;
import com.mobile.base.utils.Logger;

/**
 * MSA 设备标识符（OAID / AAID / VAID）获取
 */
public class MsaManager implements IMsaInterfaces {

  /**
   * Volatile so that the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private static volatile MsaManager instance;
  /**
   * Null until the InitSdk callback reports support. It is written from the callback and read by
   * the getters on other threads, hence volatile.
   */
  private volatile IdSupplier idSupplier;
  protected final String fallbackId;

  private MsaManager() {
    fallbackId = "unknown";
  }

  /**
   * The second null check inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static MsaManager getInstance() {
    if (instance == null) {
      synchronized (MsaManager.class) {
        if (instance == null) {
          instance = new MsaManager();
        }
      }
    }
    return instance;
  }

  public String getVersion() {
    return BuildConfig.SDK_VERSION;
  }


  @Override
  public void init(Context context) {
    final long timeMillis = System.currentTimeMillis();
    // The lambda captures timeMillis, so the logged cost is the milliseconds from this call until
    // the callback runs.
    int code = MdidSdkHelper.InitSdk(context, true, (isSupport, idSupplier) -> {

      Logger.log("isSupport : " + isSupport
          + " , IdSupplier : " + idSupplier
          + " , 耗时 : " + (System.currentTimeMillis() - timeMillis));

      // When support is false the field keeps its earlier value, which is null on a first init, so
      // the getters keep returning fallbackId.
      if (isSupport) {
        this.idSupplier = idSupplier;
      }
    });

    // Known result codes are logged with their meaning. 1008614 is only a warning, because the
    // result arrives later through the callback, possibly on a worker thread. Any other code is
    // logged at debug level.
    if (code == 1008612) {
      Logger.error("code : " + code + " , 不支持的设备");
    }
    else if (code == 1008613) {
      Logger.error("code : " + code + " , 加载配置文件出错");
    }
    else if (code == 1008611) {
      Logger.error("code : " + code + " , 不支持的设备厂商");
    }
    else if (code == 1008614) {
      Logger.warn("code : " + code + " , 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
    }
    else if (code == 1008615) {
      Logger.error("code : " + code + " , 反射调用出错");
    }
    else {
      Logger.debug("code : " + code);
    }
  }

  @Override
  public boolean isSupport() {
    // False until the callback has stored a supplier, and false again whenever that supplier
    // reports it is unsupported.
    return this.idSupplier != null && this.idSupplier.isSupported();
  }

  @Override
  public void onApplicationAttachBaseContext(Context context) {
    Logger.debug("onAttachBaseContext");

    // Loaded at attachBaseContext. An Exception, or a library that is missing or does not load,
    // is logged and not rethrown.
    try {
      System.loadLibrary("secsdk");
    }
    catch (Exception exception) {
      Logger.error(exception);
    }
    catch (UnsatisfiedLinkError error) {
      Logger.error("secsdk : " + error);
    }
  }

  @Override
  public String getAaId() {
    final long timeMillis = System.currentTimeMillis();

    Logger.debug("getAaId , IdSupplier : " + idSupplier);

    // Examples: a null supplier returns "unknown". A getAAID result of "" is replaced by
    // "unknown". If getAAID throws, aaid still holds fallbackId, since the assignment never
    // completed, and the exception is only logged.
    String aaid = fallbackId;
    if (this.idSupplier != null) {
      Logger.debug("getAaId , isSupport : " + this.idSupplier.isSupported());

      if (this.idSupplier.isSupported()) {
        try {
          aaid = this.idSupplier.getAAID();
          Logger.debug("AAID : " + aaid + " , 耗时 : " + (System.currentTimeMillis() - timeMillis));

          if (TextUtils.isEmpty(aaid)) {
            aaid = fallbackId;
          }
        }
        catch (Exception exception) {
          Logger.error(exception);
        }
      }
    }
    return aaid;
  }

  @Override
  public String getOaId() {
    final long timeMillis = System.currentTimeMillis();

    Logger.debug("getOaId , IdSupplier : " + idSupplier);

    String oaid = fallbackId;
    if (this.idSupplier != null) {
      Logger.debug("getOaId , isSupport : " + this.idSupplier.isSupported());

      if (this.idSupplier.isSupported()) {
        try {
          // Same fallback rules as getAaId, applied to the OAID.
          oaid = this.idSupplier.getOAID();
          Logger.debug("OAID : " + oaid + " , 耗时 : " + (System.currentTimeMillis() - timeMillis));

          if (TextUtils.isEmpty(oaid)) {
            oaid = fallbackId;
          }
        }
        catch (Exception exception) {
          Logger.error(exception);
        }
      }
    }
    return oaid;
  }

  @Override
  public String getVaId() {
    final long timeMillis = System.currentTimeMillis();

    Logger.debug("getVaId , IdSupplier : " + idSupplier);

    String vaid = fallbackId;
    if (this.idSupplier != null) {
      Logger.debug("getVaId , isSupport : " + this.idSupplier.isSupported());

      if (this.idSupplier.isSupported()) {
        try {
          // Same fallback rules as getAaId, applied to the VAID.
          vaid = this.idSupplier.getVAID();
          Logger.debug("VAID : " + vaid + " , 耗时 : " + (System.currentTimeMillis() - timeMillis));

          if (TextUtils.isEmpty(vaid)) {
            vaid = fallbackId;
          }
        }
        catch (Exception exception) {
          Logger.error(exception);
        }
      }
    }
    return vaid;
  }
}
