/*
 * Result of the pay page; it runs after the pay screen has been told to finish.
 */
package com.sydedex.sdk.callback;

public interface PayCallback {

    void onPaySuccess();

    void onPayFail(String msg);
}
