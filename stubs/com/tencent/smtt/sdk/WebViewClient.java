package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Stand-in for X5's page callbacks (X5 needs a native browser core that can't be had here), fed by android.webkit's. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
