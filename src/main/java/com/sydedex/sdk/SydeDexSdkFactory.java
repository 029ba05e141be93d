/*
 * Hands every caller the same SydeDexSdkProxy, built once when the class loads.
 */
package com.sydedex.sdk;

public class SydeDexSdkFactory {
    private static final SydeDexSdkProxy proxy = new SydeDexSdkProxy();

    /** The one SDK instance; the game casts it to SydeDexSdk. */
    public static Object getSdkProxyInstance() {
        return proxy;
    }
}
