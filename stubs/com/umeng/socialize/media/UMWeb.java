package com.umeng.socialize.media;

/** Plain stand-in for Umeng's shared web link (Umeng is not served here): nothing is sent anywhere. */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
