package com.umeng.socialize;

/** Stand-in for Umeng's share options (Umeng is not served here). */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }

    public void setNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
    }
}
