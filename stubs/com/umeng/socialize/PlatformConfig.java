package com.umeng.socialize;

/** Plain stand-in for Umeng's share platform keys (Umeng is not served, and its services can't be reached from here). */
public class PlatformConfig {
    public static void setWeixin(String appId, String appKey) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
