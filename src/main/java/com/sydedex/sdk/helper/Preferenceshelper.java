/*
 * Keeps one boolean in a private preferences file. preferences stays null until init, so calling
 * isFirstBoot or setFirstBoot before init throws NullPointerException.
 */
package com.sydedex.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved flags. init must run before the other calls.
 */
public class Preferenceshelper {
    private static final String FIRST_BOOT = "first_boot";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("sydedex_sdk", Context.MODE_PRIVATE);
    }

    public static boolean isFirstBoot() {
        // An absent key reads as true, so a fresh install counts as first boot until
        // setFirstBoot(false) runs.
        return preferences.getBoolean(FIRST_BOOT, true);
    }

    public static void setFirstBoot(boolean firstBoot) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(FIRST_BOOT, firstBoot).apply();
    }
}
