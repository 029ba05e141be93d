/*
 * Holds the SDK's init, login and pay callbacks and its logout listener in static fields, so one
 * registered instance of each is shared process-wide until it is replaced. The getters for the
 * three callbacks throw NullPointerException while their field is unset, so the matching setter
 * must run before any code fetches them. The logout listener getter returns null instead when
 * nothing was set.
 */
package com.sydedex.sdk.manager;

import com.sydedex.sdk.callback.InitCallback;
import com.sydedex.sdk.callback.LoginCallback;
import com.sydedex.sdk.callback.PayCallback;
import com.sydedex.sdk.listener.OnSdkLogoutListener;

public class CallbackManager {
    private static InitCallback initCallback;
    private static LoginCallback loginCallback;
    private static PayCallback payCallback;

    public static InitCallback getInitCallback() {
        if (initCallback == null) {
            throw new NullPointerException("initCallback can not be null...");
        }
        return initCallback;
    }

    public static void setInitCallback(InitCallback initCallback) {
        CallbackManager.initCallback = initCallback;
    }

    public static LoginCallback getLoginCallback() {
        if (loginCallback == null) {
            throw new NullPointerException("loginCallback can not be null...");
        }
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback loginCallback) {
        CallbackManager.loginCallback = loginCallback;
    }

    public static PayCallback getPayCallback() {
        if (payCallback == null) {
            throw new NullPointerException("payCallback can not be null ...");
        }
        return payCallback;
    }

    public static void setPayCallback(PayCallback payCallback) {
        CallbackManager.payCallback = payCallback;
    }

    private static OnSdkLogoutListener onSdkLogoutListener;

    /**
     * Unlike the callback getters this never throws, so callers must handle a null result.
     */
    public static OnSdkLogoutListener getSdkLogoutListener() {
        return onSdkLogoutListener;
    }

    public static void setSdkLogoutListener(OnSdkLogoutListener sdkLogoutListener) {
        CallbackManager.onSdkLogoutListener = sdkLogoutListener;
    }
}
