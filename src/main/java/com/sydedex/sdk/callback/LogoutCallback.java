/*
 * Called synchronously at the end of logout, after the session has been cleared.
 */
package com.sydedex.sdk.callback;

public interface LogoutCallback {

    void onLogout();
}
