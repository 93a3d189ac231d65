/*
 * Holds preference key names used for cached flags.
 */
package com.garnelin.mobile.models;

public class CacheKey {

    public static final String IS_GRANTED_PRE_AUTHOR = "isGrantedPreAuthor";

}
