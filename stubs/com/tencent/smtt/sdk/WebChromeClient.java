package com.tencent.smtt.sdk;

import android.net.Uri;

/** Stand-in for X5's browser UI callbacks (X5 needs a native browser core that can't be had here), fed by android.webkit's. */
public class WebChromeClient {
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public static class FileChooserParams {
        public static final int MODE_OPEN = android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN;
        public static final int MODE_OPEN_MULTIPLE = android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;

        private final int mode;

        FileChooserParams(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }
}
