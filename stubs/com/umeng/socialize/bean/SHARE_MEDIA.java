package com.umeng.socialize.bean;

/** Stand-in for Umeng's share platforms (Umeng is not served here). */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
