/*
 * Shows the SDK's login flow as a full-screen web page and switches one container between that
 * page and a native retry screen. onCreate builds the container. initWebView then sets up a
 * WebView that is also published through SdkConfig, exposes the repository singleton to page
 * scripts as "Android", builds the query URL from repository values and loads it.
 * CustomerWebClient keeps an isError flag for each load: onPageStarted clears it, the error
 * callbacks set it, and onPageFinished puts either the page or the retry view into the container.
 * The retry button reloads the same URL, and the repository's screenshot callback captures the
 * container on the UI thread.
 */
package com.sydedex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedex.sdk.bean.SdkUrlBean;
import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.manager.ActivityManager;
import com.sydedex.sdk.manager.DialogManager;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.sdk.tool.BeanTool;
import com.sydedex.sdk.tool.ScreenTool;

/**
 * 登陆界面
 */

public class LoginActivity extends Activity implements SydeDexSdkRepository.CutScreenCallback {

    /**
     * Also stored in SdkConfig, so other SDK code reaches this same instance.
     */
    private WebView webView;
    private FrameLayout frameLayout;
    private WebSettings settings;
    /**
     * Covers only the current load: set by any error callback, read in onPageFinished, and cleared
     * in onPageStarted.
     */
    private boolean isError = false;
    /**
     * Id of the error message, so the retry button can be placed below it with
     * RelativeLayout.BELOW. It only has to be unique inside errorView.
     */
    private int contentId = 10003 ;

    /**
     * Eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, in pixels, for the retry button outline.
     */
    private float[] retryCornerRadii = {10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * 10 dip converted to pixels once in onCreate, then used for the retry button's padding and
     * margin.
     */
    private int dp10;
    private RelativeLayout errorView;
    /**
     * Starts as the bare login entry address. initUrl replaces it with the address plus its query
     * string, and the retry button reloads that final value.
     */
    private String url = SdkUrlBean.getLoginEnterUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared ActivityManager tracks this screen from here until onDestroy removes it.
        ActivityManager.addActivity(this);
        // Remote inspection of the page is turned on only when the host app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Window features must be requested before setContentView, so they come before the content
        // is built below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        dp10 = ScreenTool.dipTopx(this, 10);
        frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        // The container gets the screen's full size in pixels instead of match_parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.
                LayoutParams(ScreenTool.getScreenWidth(LoginActivity.this),
                ScreenTool.getScreenHeight(LoginActivity.this));
        frameLayout.setLayoutParams(layoutParams);
        setContentView(frameLayout);
        // The error view is built after loadUrl has been called. Page callbacks arrive later on
        // this same UI thread, so errorView exists before onPageFinished can need it.
        initWebView();
        initErrorView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // The field is still null on the call from onCreate. A new WebView on the application
        // context is created, so the view does not hold this activity, and it is published through
        // SdkConfig.
        if (webView == null){
            webView = new WebView(getApplicationContext());
            SdkConfig.setWebView(webView);
        } else {
            webView = SdkConfig.getWebView();
        }
        // Cache and history are wiped so each opening of the screen starts from a fresh load, and
        // back navigation cannot reach pages from an earlier session.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        // File-URL access settings exist from API 16 and mixed-content mode from API 21, hence the
        // nested checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        // The repository singleton has two roles: it receives screenshot requests through
        // CutScreenCallback, and page JavaScript reaches it as the object named Android.
        SydeDexSdkRepository repository = SydeDexSdkRepository.getInstance();
        repository.setCutScreenCallback(this);
        webView.addJavascriptInterface(repository, "Android");
        CustomerWebClient webClient = new CustomerWebClient();
        webView.setWebViewClient(webClient);
        // initUrl must run before loadUrl, because it rewrites url with the query string.
        initUrl(repository);
        webView.loadUrl(url);

    }

    /**
     * Appends app credentials, device details, channel, ad links and feature switches as query
     * parameters. Strings go through Uri.encode so that a space or & inside a value stays part of
     * it; for example, appId "a b" becomes appId=a%20b. Booleans are appended as true or false,
     * and system=1 is fixed. It assumes url has no query yet, so a second call would add a second
     * "?".
     */
    private void initUrl(SydeDexSdkRepository repository){
        url = new StringBuilder(url)
                .append("?")
                .append("appId=")
                .append(Uri.encode(repository.getAppId()))
                .append("&appKey=")
                .append(Uri.encode(repository.getAppKey()))
                .append("&maker=")
                .append(Uri.encode(repository.getMaker()))
                .append("&mobileModel=")
                .append(Uri.encode(repository.getMobileModel()))
                .append("&machineCode=")
                .append(Uri.encode(repository.getMachineCode()))
                .append("&versionName=")
                .append(Uri.encode(repository.getVersionName()))
                .append("&androidId=")
                .append(Uri.encode(repository.getAndroidId()))
                .append("&channel=")
                .append(Uri.encode(repository.getChannel()))
                .append("&system=1")
                .append("&adLinkUrl=")
                .append(Uri.encode(repository.getAdLinkUrl()))
                .append("&adImageUrl=")
                .append(Uri.encode(repository.getAdImageUrl()))
                .append("&registerEnabled=")
                .append(repository.isRegisterEnabled())
                .append("&nameAuthEnabled=")
                .append(repository.isNameAuthEnabled())
                .append("&platformMoneyEnabled=")
                .append(repository.isPlatformMoneyEnabled())
                .append("&bindMobileEnabled=")
                .append(repository.isBindMobileEnabled())
                .toString();
    }

    /**
     * Builds, without attaching, a white full-screen panel with a centred timeout message and a
     * bordered retry button placed dp10 below it. Only showWebError puts it on screen.
     */
    @SuppressLint("NewApi")
    private void initErrorView(){
        errorView = new RelativeLayout(this);
        errorView.setBackgroundColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(layoutParams);
        TextView contentTextView = new TextView(this);
        contentTextView.setId(contentId);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        contentTextView.setTextColor(Color.BLACK);
        contentTextView.setText("网络请求超时，请重试...");
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentTextView.setLayoutParams(contentParams);
        errorView.addView(contentTextView);

        TextView retryView = new TextView(this);
        retryView.setText("重新加载");
        retryView.setTextColor(Color.BLACK);
        retryView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadii(retryCornerRadii);
        normalDrawable.setColor(Color.WHITE);
        normalDrawable.setStroke(3, Color.BLACK);
        // The rounded outline is used only above API 16; otherwise the button gets a solid colour
        // background.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            retryView.setBackground(normalDrawable);
        else
            retryView.setBackgroundColor(Color.BLUE);
        // The padding is 20dp on the sides and a third of 10dp at top and bottom. With dp10 = 30
        // px, that gives 60 px and 10 px.
        retryView.setPadding(2*dp10,dp10/3,2*dp10,dp10/3);
        RelativeLayout.LayoutParams retryParams = new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = dp10;
        retryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        retryParams.addRule(RelativeLayout.BELOW,contentId);
        retryView.setLayoutParams(retryParams);
        errorView.addView(retryView);
        retryView.setOnClickListener(retryClickListener);
    }

    /**
     * Reloads the full query URL. Since isError is still set, onPageStarted first takes the error
     * view down.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginActivity.this.webView.loadUrl(url);
        }
    };

    @Override
    protected void onResume() {
        // Forces portrait every time the screen returns, and turns JavaScript back on after onStop
        // turned it off.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (null != settings) {
            settings.setJavaScriptEnabled(true);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // JavaScript stays off while the screen is not visible, until onResume turns it back on.
        if (null != settings) {
            settings.setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is only cleared and detached here, not destroyed, because the same instance
        // stays stored in SdkConfig.
        if (null != webView) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        if (frameLayout != null)
            frameLayout.removeAllViews();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only steps through web history, and super is never called, so the back button never
        // closes this screen.
        if (null != webView) {
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The repository may call this from a JavaScript bridge call, which runs off the UI thread, so
     * the capture of frameLayout is posted to the UI thread.
     */
    @Override
    public void onCutScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeanTool.cutScreen(LoginActivity.this,frameLayout);
            }
        });
    }

    /**
     * Keeps navigation on the SDK server and drives the swap between page and retry view through
     * isError.
     */
    private class CustomerWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url  = String.valueOf(request.getUrl());
            // Only the SDK server's pages load here, beside the "Android" bridge; other sites and
            // schemes go to the app that handles them.
            if (!url.startsWith(SdkUrlBean.getMainUrl() + "/")) {
                try {
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 防止没有安装的情况
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        /**
         * Same rules as the overload above, for systems that call the string-based form.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the SDK server's pages load here, beside the "Android" bridge; other sites and
            // schemes go to the app that handles them.
            if (!url.startsWith(SdkUrlBean.getMainUrl() + "/")) {
                try {
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 防止没有安装的情况
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load. The flag then makes onPageFinished show the
            // retry view.
            super.onReceivedSslError(view, handler, error);
            isError = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the page; only the page itself failing shows the error.
            if (request.isForMainFrame())
                isError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading dialog shown in onPageStarted, then shows the page or the retry
            // view according to isError. Either choice replaces whatever the container held.
            DialogManager.dismissLoading();
            if (!isError){
                showWebView();
            } else {
                showWebError();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DialogManager.showLoading(LoginActivity.this,"正在加载中...");
            // If the last load failed, the error view must come down before the flag is reset,
            // because after the reset that fact is lost.
            if (isError){
                removeAllViews();
            }
            isError = false;
        }
    }

    /**
     * Every swap empties the container first, so it holds one child at a time. Adding a view that
     * already has a parent would throw.
     */
    private void showWebError(){
        removeAllViews();
        frameLayout.addView(errorView);
    }

    private void showWebView(){
        removeAllViews();
        frameLayout.addView(webView);
    }

    private void removeAllViews(){
        if (frameLayout != null){
            frameLayout.removeAllViews();
        }
    }
}
