/*
 * Stand-in for the Mercury plugin's application hook: it logs the init.
 */
package com.mercury.game;

import android.app.Application;
import android.util.Log;

public class MercuryApplication {
    public void APPApplicationInit(Application application) {
        Log.i(MercuryActivity.TAG, "APPApplicationInit " + application.getPackageName());
    }
}
