/*
 * Result of the login page; on success it receives the user's cuid and token.
 */
package com.sydedex.sdk.callback;

public interface LoginCallback {

    void onLoginSucceed(String pubplisherUserId, String accessToken);

    void onLoginFailed(String msg);
}
