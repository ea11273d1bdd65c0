package com.tencent.tauth;

/** Plain stand-in for the QQ SDK's entry point (not served here, and its services can't be reached from here). */
public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
