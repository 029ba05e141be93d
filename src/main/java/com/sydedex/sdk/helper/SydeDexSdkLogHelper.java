/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.sydedex.sdk.helper;

import android.util.Log;

public class SydeDexSdkLogHelper {
    private static final String TAG = "SydeDexSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
