/*
 * Reads AAID, OAID and VAID by querying fixed content URIs, one path for each id kind, and taking
 * the "value" column of the first row; getUdid always returns "unknown". A system property decides
 * support. init must run before the getters, because each returns "unknown" while resolver is
 * null. A null cursor, an empty cursor or an exception leaves the result as "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;
import com.garnelin.mobile.utils.RomUtils;

public class ViVoImpl extends BaseProvider {

    public ContentResolver resolver;

    public ViVoImpl(Context context) {
        super(context);
    }

    @Override
    public final boolean isSupported() {
        // Only the exact value "1" means supported; an unset property reads as the default "0".
        return RomUtils.sysProperty("persist.sys.identifierid.supported", "0").equals("1");
    }

    @Override
    public final void init() {
        resolver = context.getContentResolver();
    }

    @Override
    public final String getAaid() {
        String value = "unknown";
        long start = System.currentTimeMillis();
        DebugLogger.getLogger().debug("ViVoImpl --> getAaId , ContentResolver : " + resolver);
        try {
            // A null resolver means init has not run, so the query is skipped and "unknown" is
            // returned.
            if (resolver != null) {
                Cursor cursor = resolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_100215079"), null, null, null, null);
                if (cursor != null) {
                    // Only the first row is read, and an empty cursor leaves "unknown".
                    if (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws when there is no "value" column; the
                        // exception goes to the catch and the method keeps "unknown".
                        value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        DebugLogger.getLogger().debug("ViVoImpl --> AAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getOaid() {
        String value = "unknown";
        long start = System.currentTimeMillis();
        DebugLogger.getLogger().debug("ViVoImpl --> getOaId , ContentResolver : " + resolver);
        try {
            if (resolver != null) {
                // Same flow as getAaid, with the OAID path.
                Cursor cursor = resolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        DebugLogger.getLogger().debug("ViVoImpl --> OAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getVaid() {
        String value = "unknown";
        long start = System.currentTimeMillis();
        DebugLogger.getLogger().debug("ViVoImpl --> getVaId , ContentResolver : " + resolver);
        try {
            if (resolver != null) {
                // Same flow again, with the VAID path.
                Cursor cursor = resolver.query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_100215079"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        DebugLogger.getLogger().debug("ViVoImpl --> VAID : " + value + " , 耗时 : " + (System.currentTimeMillis() - start));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return value;
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }
}
