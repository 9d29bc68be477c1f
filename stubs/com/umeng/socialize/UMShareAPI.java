// Stand-in for the share SDK's sign-in: answers with fixed per-platform data instead of a real sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** Gives the platform's id key (uid for SINA, openid otherwise) the value "stand-in-" + platform. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", standInName(platform));
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, data, listener);
    }

    /** Gives the platform's name and image keys; there is no image here, so the image is empty. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        boolean weixin = platform == SHARE_MEDIA.WEIXIN;
        data.put(weixin ? "nickname" : "screen_name", standInName(platform));
        data.put(weixin ? "headimgurl" : "profile_image_url", "");
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, data, listener);
    }

    /** Nothing is pending in this stand-in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String standInName(SHARE_MEDIA platform) {
        return "stand-in-" + platform.name().toLowerCase(Locale.ENGLISH);
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
