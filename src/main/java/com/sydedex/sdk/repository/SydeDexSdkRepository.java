/*
 * Single shared store for the SDK's state, and the JavaScript bridge for the login and pay pages.
 * init fills in the game's IDs and the device data, setInitData the server settings, the bridge
 * calls the login session, and pay the current order. Bridge methods are called on a WebView
 * thread, so each one except cutScreen posts its work to the main looper before it touches the
 * session, finishes a screen or calls the game's callback stored in CallbackManager.
 */
package com.sydedex.sdk.repository;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.sydedex.sdk.activity.LoginActivity;
import com.sydedex.sdk.activity.PayActivity;
import com.sydedex.sdk.bean.PayParams;
import com.sydedex.sdk.manager.ActivityManager;
import com.sydedex.sdk.manager.CallbackManager;
import com.sydedex.sdk.tool.EncryptionTool;

import org.json.JSONObject;

/**
 * The SDK's data: the game's app id and key, the device, doInit's settings, the logged-in user
 * and the current order. It is also the "Android" bridge that the login and pay pages call.
 */
public class SydeDexSdkRepository {
    /**
     * Created eagerly, so the proxy, the screens and the WebView bridge all share one set of
     * fields.
     */
    private static final SydeDexSdkRepository instance = new SydeDexSdkRepository();

    public static SydeDexSdkRepository getInstance() {
        return instance;
    }

    /** Told when the login page asks for a screenshot of the login screen. */
    public interface CutScreenCallback {
        void onCutScreen();
    }

    /**
     * Bound to the main looper, so work posted from the bridge runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String appId;
    private String appKey;
    private String channel;
    private String maker;
    private String mobileModel;
    private String androidId;
    private String machineCode;
    private String versionName;

    private String adLinkUrl;
    private String adImageUrl;
    private boolean registerEnabled;
    private boolean nameAuthEnabled;
    private boolean platformMoneyEnabled;
    private boolean bindMobileEnabled;

    /**
     * uid alone decides isLogin; cuid is the ID handed to the game and shown in the user center.
     */
    private String uid;
    private String cuid;

    private PayParams payParams;
    private CutScreenCallback cutScreenCallback;

    public void init(Context context, String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        // Device values are read once per init call and are not refreshed afterwards.
        maker = Build.MANUFACTURER;
        mobileModel = Build.MODEL;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The IMEI needs a phone permission the game does not ask for, so a digest of the
        // device's data stands as its machine code and as its IMEI.
        machineCode = EncryptionTool.getMD5(androidId + maker + mobileModel);
        // A missing package leaves the version name empty instead of failing init.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    /** Keeps the settings that doInit's answer carries. */
    public void setInitData(JSONObject data) {
        // optString gives "" and optBoolean gives false for missing keys, so an answer that lacks
        // a setting turns that setting off instead of throwing.
        adLinkUrl = data.optString("adLinkUrl");
        adImageUrl = data.optString("adImageUrl");
        registerEnabled = data.optBoolean("registerEnabled");
        nameAuthEnabled = data.optBoolean("nameAuthEnabled");
        platformMoneyEnabled = data.optBoolean("platformMoneyEnabled");
        bindMobileEnabled = data.optBoolean("bindMobileEnabled");
    }

    /**
     * Logged in exactly while uid is non-null, so a page that reports a null uid leaves the
     * session logged out.
     */
    public boolean isLogin() {
        return uid != null;
    }

    public void clearSession() {
        uid = null;
        cuid = null;
    }

    @JavascriptInterface
    public void loginSuccess(final String uid, final String cuid, final String token) {
        // Posted so that the session fields, the finish and the callback all run on the main
        // thread in this order; the login screen is told to finish before the game hears of the
        // login.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SydeDexSdkRepository.this.uid = uid;
                SydeDexSdkRepository.this.cuid = cuid;
                ActivityManager.finishActivity(LoginActivity.class);
                // The game receives cuid, not uid, as its user ID.
                CallbackManager.getLoginCallback().onLoginSucceed(cuid, token);
            }
        });
    }

    @JavascriptInterface
    public void loginFailed(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failed login leaves the login screen open, unlike a failed payment.
                CallbackManager.getLoginCallback().onLoginFailed(msg);
            }
        });
    }

    @JavascriptInterface
    public void paySuccess() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both pay outcomes tell the pay screen to finish before the game's callback runs.
                ActivityManager.finishActivity(PayActivity.class);
                CallbackManager.getPayCallback().onPaySuccess();
            }
        });
    }

    @JavascriptInterface
    public void payFailed(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ActivityManager.finishActivity(PayActivity.class);
                CallbackManager.getPayCallback().onPayFail(msg);
            }
        });
    }

    @JavascriptInterface
    public void cutScreen() {
        // Unlike the other bridge calls, this one does not post to the main looper, so the
        // callback runs on the thread that called the bridge; nothing happens when no callback is
        // set.
        if (cutScreenCallback != null) {
            cutScreenCallback.onCutScreen();
        }
    }

    public void setCutScreenCallback(CutScreenCallback cutScreenCallback) {
        // Only one callback is kept: a new one replaces the old, and null stops screenshots.
        this.cutScreenCallback = cutScreenCallback;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public PayParams getPayParams() {
        // Null until pay stores an order; the last order stays here until the next pay replaces
        // it.
        return payParams;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getMaker() {
        return maker;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getImei() {
        return machineCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public boolean isNameAuthEnabled() {
        return nameAuthEnabled;
    }

    public boolean isPlatformMoneyEnabled() {
        return platformMoneyEnabled;
    }

    public boolean isBindMobileEnabled() {
        return bindMobileEnabled;
    }

    public String getUid() {
        return uid;
    }

    public String getCUid() {
        return cuid;
    }
}
