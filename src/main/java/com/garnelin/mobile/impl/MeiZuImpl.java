/*
 * Reads the OAID from a vendor content provider instead of a bound service. bind() only fetches
 * the ContentResolver, and getOaid() queries the provider URI and reads the "value" column of the
 * first row. AAID, VAID and UDID are always "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;

/**
 * 魅族 设备标识提供者
 */
public class MeiZuImpl extends BaseProvider {

    /**
     * 内容解析者
     */
    public ContentResolver resolver;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public MeiZuImpl(Context context) {
        super(context);
    }

    @Override
    public final boolean isAvailable() {
        return super.findPackage("com.meizu.flyme.openidsdk") != null;
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }

    @Override
    public final void bind() {
        this.resolver = this.context.getContentResolver();
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("MeiZuImpl --> getOaId , ContentResolver : " + this.resolver);
        String oaId = "unknown";
        // Without a prior bind(), the resolver is null and "unknown" is returned without a query.
        // The query is not wrapped in try/catch, so an exception from the provider reaches the
        // caller.
        if (this.resolver != null) {
            Cursor cursor = this.resolver.query(Uri.parse("content://com.meizu.flyme.openidsdk/"), null, null, new String[]
                    {"oaid"}, null);
            if (cursor == null) return oaId;
            // Only the first row is read. An empty cursor leaves "unknown", and the cursor is
            // closed in both cases.
            if (cursor.moveToNext()) {
                oaId = cursor.getString(cursor.getColumnIndex("value"));
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("MeiZuImpl --> OAID : " + oaId + " , 耗时 : " + (end - start));
            }
            cursor.close();
        }
        return oaId;
    }
}
