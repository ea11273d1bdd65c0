package com.tencent.smtt.sdk;

/** Stand-in for X5's page callbacks (X5 needs a native browser core that can't be had here), fed by android.webkit's. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
