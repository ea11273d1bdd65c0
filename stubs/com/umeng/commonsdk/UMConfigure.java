package com.umeng.commonsdk;

import android.content.Context;

/** Plain stand-in for Umeng's SDK set-up (Umeng is not served, and its services can't be reached from here). */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
