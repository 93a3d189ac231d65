/*
 * Maps integer plugin types to class names and creates plugins by reflection. The constructor
 * seeds type 9, and also type 4 when its class is on the classpath. init then adds entries from
 * the config XML asset and finally adds type 13 if it is still absent. Proxies call createPlugin
 * in their constructors, so init has to run before them, which ApplicationProxy does during
 * attachBaseContext. A type already present keeps its first class, and later XML entries for that
 * type are only logged.
 */
package com.zennerel.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.AssetsUtils;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class PluginRegistry {
    /**
     * Keyed by plugin type; it is written only in the constructor and in init.
     */
    public final HashMap<Integer, String> plugins;

    public PluginRegistry() {
        this.plugins = new HashMap<>();
        plugins.put(9, "com.zennerel.channel.ChannelActivityLifeCycle");
        //广告
        try {
            // Class.forName fails when the ad module is absent, which leaves type 4 unregistered,
            // so LoginCallbackHandler skips ad initialisation.
            Class.forName("com.zennerel.ads.platform.MergeAdsManager");
            plugins.put(4, "com.zennerel.ads.platform.MergeAdsManager");
        } catch (Exception e) {
            Logger.warn("不支持广告插件");
        }
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile PluginRegistry instance;

    public static PluginRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            String content = AssetsUtils.getAssetsConfig(context, Constants.CONFIG_XML_FILE);
            if (TextUtils.isEmpty(content)) {
                Logger.error(Constants.CONFIG_XML_FILE + " 不存在");
                return;
            }

            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(content));
            Logger.debug("Supported Plugin : " + plugins);
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("plugin".equals(xmlPullParser.getName())) {
                        // Attributes are read by position: the first is the class name and the
                        // second the type, so a tag whose attributes are com.x.Pay then 2 maps
                        // type 2 to com.x.Pay; a non-numeric type throws, which stops parsing and
                        // skips the type 13 default.
                        String name = xmlPullParser.getAttributeValue(0);
                        int type = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                        // The existing entry is kept; only the log mentions the new name.
                        if (plugins.containsKey(type)) {
                            Logger.error("Support Plugin Type : " + type + " , name : " + name + " Already Config in , now Replace " + plugins.get(type));
                        } else {
                            plugins.put(type, name);
                            Logger.debug("Current Supported Plugin Type : " + type + " , name : " + name);
                        }
                    }
                }
            }

            //更新
            if (!plugins.containsKey(13)){
                plugins.put(13, "com.update.base.BaseUpdate");
            }

        } catch (final Exception e) {
            Logger.error(e);
        }
    }

    public Object createPlugin(final int type) {
        if (hasPlugin(type)) {
            String name = getPluginName(type);
            if (name != null && !name.isEmpty()) {
                Object object = null;
                try {
                    Class<?> pluginClass = Class.forName(name);
                    // Needs a no-arg constructor; any failure, whatever its cause, is logged as
                    // ClassNotFoundException and returns null, so callers must null-check.
                    object = pluginClass.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    Logger.error("ClassNotFoundException : " + name);
                }
                return object;
            }
            Logger.warn("The Config of the MergeSDK is Not Support Plugin Type : " + type + "  , Plugin Name : " + name);
            return null;
        }
        Logger.warn("The Config of the MergeSDK is Not Support Plugin Type : " + type);
        return null;
    }

    public boolean hasPlugin(final int type) {
        return (plugins != null && !plugins.isEmpty()) && plugins.containsKey(type);
    }

    public String getPluginName(final int type) {
        return plugins.containsKey(type) ? plugins.get(type) : "";
    }
}
