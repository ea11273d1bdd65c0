package com.umeng.analytics;

/** Plain stand-in for Umeng's analytics (Umeng is not served, and its services can't be reached from here): nothing is collected. */
public class MobclickAgent {
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
