/*
 * Declares what a host game calls on the SDK: startup with app credentials, login, logout, payment
 * and role reporting, each answering through its own callback. It also has lifecycle and
 * permission hooks, which the host forwards from its own Activity.
 */
package com.sydedex.sdk;

import android.app.Activity;

import com.sydedex.sdk.bean.PayParams;
import com.sydedex.sdk.bean.RoleInfo;
import com.sydedex.sdk.callback.InitCallback;
import com.sydedex.sdk.callback.LoginCallback;
import com.sydedex.sdk.callback.LogoutCallback;
import com.sydedex.sdk.callback.PayCallback;
import com.sydedex.sdk.listener.OnSdkLogoutListener;

public interface SydeDexSdk {

    void init(Activity activity, String appId, String appKey, InitCallback initCallback);

    void login(Activity activity, LoginCallback loginCallback);

    void logout(LogoutCallback logoutCallback);

    void pay(Activity activity, PayParams payParams, PayCallback payCallback);

    void registerSdkLogoutListener(OnSdkLogoutListener sdkLogoutListener);

    void submitExtraData(RoleInfo roleInfo);

    void onRestart(Activity activity);

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions);
}
