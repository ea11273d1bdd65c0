package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Plain stand-in for Umeng's shared image (Umeng is not served here): nothing is sent anywhere. */
public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }

    public void setThumb(UMImage thumb) {
    }
}
