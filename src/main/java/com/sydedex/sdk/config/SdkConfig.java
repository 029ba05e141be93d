/*
 * Process-wide static state that the SDK's screen and window code reads and writes. None of it is
 * synchronized, and it lasts until the process ends.
 */
package com.sydedex.sdk.config;

import android.webkit.WebView;

/**
 * The SDK's shared state: the WebView that the login and pay screens share, and what the floating
 * ball's window manager shows and where the ball was left.
 */
public class SdkConfig {
    /**
     * One WebView held statically; it stays referenced until something replaces it.
     */
    private static WebView webView;

    /**
     * onRestart calls MyWindowManager.init only while this flag is false.
     */
    private static boolean windowManageInitialized;
    private static boolean showingMainView;
    /**
     * While this is true, onRestart skips showing the ball again.
     */
    private static boolean showingBall;
    /**
     * Whether the label is on screen right now, unlike showLabel, which says whether it should
     * still appear.
     */
    private static boolean showingLabel;
    /** The label beside the ball shows until the user first taps the ball. */
    private static boolean showLabel = true;
    /**
     * Last ball position, 0,0 until it is first written; onRestart and MainView's back-to-game row
     * show the ball at this point.
     */
    private static int ballX;
    private static int ballY;

    public static WebView getWebView() {
        return webView;
    }

    public static void setWebView(WebView webView) {
        SdkConfig.webView = webView;
    }

    public static boolean isWindowManageInitialized() {
        return windowManageInitialized;
    }

    public static void setWindowManageInitialized(boolean windowManageInitialized) {
        SdkConfig.windowManageInitialized = windowManageInitialized;
    }

    public static boolean isShowingMainView() {
        return showingMainView;
    }

    public static void setShowingMainView(boolean showingMainView) {
        SdkConfig.showingMainView = showingMainView;
    }

    public static boolean isShowingBall() {
        return showingBall;
    }

    public static void setShowingBall(boolean showingBall) {
        SdkConfig.showingBall = showingBall;
    }

    public static boolean isShowingLabel() {
        return showingLabel;
    }

    public static void setShowingLabel(boolean showingLabel) {
        SdkConfig.showingLabel = showingLabel;
    }

    public static boolean isShowLabel() {
        return showLabel;
    }

    public static void setShowLabel(boolean showLabel) {
        SdkConfig.showLabel = showLabel;
    }

    public static int getBallX() {
        return ballX;
    }

    public static void setBallX(int ballX) {
        SdkConfig.ballX = ballX;
    }

    public static int getBallY() {
        return ballY;
    }

    public static void setBallY(int ballY) {
        SdkConfig.ballY = ballY;
    }
}
