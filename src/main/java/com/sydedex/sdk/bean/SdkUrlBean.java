/*
 * Builds each server address by joining strings onto one static base URL, and rebuilds it on every
 * call, so a later setMainUrl changes all of the addresses.
 */
package com.sydedex.sdk.bean;

/**
 * The server's addresses, all on the base URL that the manifest's SYDEDEX_URL gives. The API
 * calls take the "index.php?g=api&amp;m=...&amp;a=..." form; the login and pay pages take the
 * same route as a path, because LoginActivity and PayActivity append their own query.
 */
public class SdkUrlBean {
    /**
     * Null until init sets it; an address read before then begins with "null". A base that ends in
     * '/' yields "//index.php", because every path adds its own leading slash.
     */
    private static String mainUrl;

    public static void setMainUrl(String mainUrl) {
        SdkUrlBean.mainUrl = mainUrl;
    }

    public static String getMainUrl() {
        return mainUrl;
    }

    public static String getDoInit() {
        return mainUrl + "/index.php?g=api&m=init&a=doInit";
    }

    public static String getHeartBeat() {
        return mainUrl + "/index.php?g=api&m=user&a=heartBeat";
    }

    public static String getSubmitExtra() {
        return mainUrl + "/index.php?g=api&m=data&a=reportData";
    }

    public static String getQueryOrderUrl() {
        return mainUrl + "/index.php?g=api&m=pay&a=queryOrder";
    }

    public static String getLoginEnterUrl() {
        return mainUrl + "/index.php/api/login/index";
    }

    public static String getPayEnterUrl() {
        return mainUrl + "/index.php/api/pay/index";
    }
}
