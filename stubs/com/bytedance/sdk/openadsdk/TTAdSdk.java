/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry we reach serves. Ads here are plain
 * local placeholders: nothing is fetched.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static final String TAG = "TTAdSdk";

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init " + config.appId);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
