/*
 * Optional; MainView skips the call when no listener is registered.
 */
package com.sydedex.sdk.listener;

/**
 * Told when the user logs out from the SDK's own user center.
 */
public interface OnSdkLogoutListener {

    void onSdkLogout();
}
