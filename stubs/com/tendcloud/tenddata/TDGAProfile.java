/*
 * Stand-in for the TalkingData player profile: it logs the profile id.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile {
    public static void setProfile(String profileId) {
        Log.i(TalkingDataGA.TAG, "setProfile " + profileId);
    }
}
