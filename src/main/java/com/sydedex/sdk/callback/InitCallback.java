/*
 * Result of init, with the server's or the exception's message on failure.
 */
package com.sydedex.sdk.callback;

public interface InitCallback {

    void onInitSucceed();

    void onInitFailed(String msg);
}
