package com.sydedex.sdk.callback;

/**
 * Answers of HttpTool, delivered on the main thread.
 */
public interface HttpRequsetCallback {

    /** The body of the server's answer. */
    void onSuccess(String result);

    /** The request did not reach the server or got no answer. */
    void onFailed(String msg);
}
