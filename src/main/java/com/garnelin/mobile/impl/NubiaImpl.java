/*
 * Reads the OAID through a content provider's call method on API 29 and later; the other three ids
 * are always "unknown". init must run first to fetch the ContentResolver, because getOaid returns
 * "unknown" while resolver is null.
 */
package com.garnelin.mobile.impl;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;

public class NubiaImpl extends BaseProvider {

    public ContentResolver resolver;

    public NubiaImpl(Context context) {
        super(context);
    }

    @Override
    public final boolean isSupported() {
        // Support is judged only from the SDK level, with no check that the provider exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @Override
    public final void init() {
        resolver = context.getContentResolver();
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        String value = "unknown";
        DebugLogger.getLogger().debug("NubiaImpl --> getOaId , ContentResolver : " + resolver);
        if (resolver == null) {
            return value;
        }
        // This returns null when no provider answers the URI, and the method then keeps "unknown".
        ContentProviderClient cpc = resolver.acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
        if (cpc != null) {
            try {
                Bundle bundle = cpc.call("getOAID", null, null);
                // Only a "code" of 0 counts as success; a missing code reads as -1 and is
                // rejected. The "id" string can still be null if the bundle lacks it.
                if (bundle != null && bundle.getInt("code", -1) == 0) {
                    DebugLogger.getLogger().debug("NubiaImpl --> OAID : unknown , 耗时 : " + (System.currentTimeMillis() - start));
                    value = bundle.getString("id");
                }
            } catch (Exception exception) {
                DebugLogger.getLogger().error(exception);
            }
            // Runs after both the success path and the exception path, so the client is not held.
            cpc.release();
        }
        return value;
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }
}
