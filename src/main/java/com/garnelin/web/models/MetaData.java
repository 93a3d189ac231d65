package com.garnelin.web.models;

/**
 * Lookup values differ from the constant names, for example WebZoomSupport. Match the values.
 */
public class MetaData {

    /**
     * Web Loaded Network
     */
    public static final String WEB_LOADED_NETWORK = "WebLoadedNetWork";

    /**
     * Web Support Zoom
     */
    public static final String WEB_SUPPORT_ZOOM = "WebZoomSupport";
}
