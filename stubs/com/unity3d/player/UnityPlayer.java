/*
 * Stand-in for Unity's player (not served by any registry we reach). No C# side runs here, so
 * UnitySendMessage logs the receiving object, the method and the message under one tag.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
