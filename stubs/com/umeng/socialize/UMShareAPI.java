package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plain stand-in for Umeng's share and sign-in API (Umeng is not served, and the platforms can't
 * be reached from here). getPlatformInfo completes at once with an identity derived from the
 * platform, so that the app's own third-party sign-in and its server call run.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        String platform = media.name().toLowerCase(Locale.ROOT);
        Map<String, String> data = new HashMap<>();
        data.put("openid", platform + "-openid");
        data.put("accessToken", platform + "-token");
        data.put("name", media.name());
        data.put("iconurl", "");
        listener.onComplete(media, 0, data);
    }
}
