/*
 * Carries out the game's SDK calls by storing its callbacks in CallbackManager and passing the
 * work on to the repository, HttpManager, MyWindowManager and the login and pay screens. init must
 * come first: it reads the manifest meta-data, sets the base URL, opens the preferences and fills
 * the repository, and only then sends the init request. login and pay only open their screens, and
 * their results arrive later through the stored callbacks. The lifecycle methods hide, bring back
 * or tear down the floating ball as the game's activity stops, restarts or is destroyed.
 */
package com.sydedex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.sydedex.sdk.activity.LoginActivity;
import com.sydedex.sdk.activity.PayActivity;
import com.sydedex.sdk.bean.PayParams;
import com.sydedex.sdk.bean.RoleInfo;
import com.sydedex.sdk.bean.SdkUrlBean;
import com.sydedex.sdk.callback.HttpRequsetCallback;
import com.sydedex.sdk.callback.InitCallback;
import com.sydedex.sdk.callback.LoginCallback;
import com.sydedex.sdk.callback.LogoutCallback;
import com.sydedex.sdk.callback.PayCallback;
import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.helper.Preferenceshelper;
import com.sydedex.sdk.listener.OnSdkLogoutListener;
import com.sydedex.sdk.manager.CallbackManager;
import com.sydedex.sdk.manager.HttpManager;
import com.sydedex.sdk.manager.MyWindowManager;
import com.sydedex.sdk.repository.SydeDexSdkRepository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK behind SydeDexSdkFactory. Its server and channel come from the manifest's
 * SYDEDEX_URL and SYDEDEX_CHANNEL meta-data.
 */
public class SydeDexSdkProxy implements SydeDexSdk {

    @Override
    public void init(Activity activity, String appId, String appKey, InitCallback initCallback) {
        // Stored first because the asynchronous answer below reaches the caller through
        // CallbackManager, not through this parameter.
        CallbackManager.setInitCallback(initCallback);
        Bundle metaData;
        try {
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            initCallback.onInitFailed(e.getMessage());
            return;
        }
        // Every SdkUrlBean address is built on this value, so a missing SYDEDEX_URL key makes
        // every address begin with "null".
        SdkUrlBean.setMainUrl(metaData.getString("SYDEDEX_URL"));
        Preferenceshelper.init(activity);
        SydeDexSdkRepository.getInstance().init(activity, appId, appKey, metaData.getString("SYDEDEX_CHANNEL"));
        HttpManager.doInit(new HttpRequsetCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // Any code other than 1 counts as failure, including a missing code, which
                    // optInt reads as 0, and the server's msg is passed on.
                    if (answer.optInt("code") != 1) {
                        CallbackManager.getInitCallback().onInitFailed(answer.optString("msg"));
                        return;
                    }
                    // A missing or non-object data field throws JSONException and ends in
                    // onInitFailed, so success is never reported without the settings being
                    // stored.
                    SydeDexSdkRepository.getInstance().setInitData(answer.getJSONObject("data"));
                } catch (JSONException e) {
                    CallbackManager.getInitCallback().onInitFailed(e.getMessage());
                    return;
                }
                // Reached only after the settings are stored, so the first-boot flag stays true
                // until one init has fully succeeded.
                Preferenceshelper.setFirstBoot(false);
                CallbackManager.getInitCallback().onInitSucceed();
            }

            @Override
            public void onFailed(String msg) {
                CallbackManager.getInitCallback().onInitFailed(msg);
            }
        }, "");
    }

    @Override
    public void login(Activity activity, LoginCallback loginCallback) {
        CallbackManager.setLoginCallback(loginCallback);
        // The result comes later through the repository's loginSuccess and loginFailed bridge
        // calls, which read the callback stored above.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void logout(LogoutCallback logoutCallback) {
        // Clears only the local session, with no server call, and hides the ball and its label
        // before the caller is told.
        SydeDexSdkRepository.getInstance().clearSession();
        MyWindowManager.hideBall();
        MyWindowManager.hideLabel();
        logoutCallback.onLogout();
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PayCallback payCallback) {
        // The order is in the repository before the screen starts, and a second pay replaces the
        // earlier order.
        SydeDexSdkRepository.getInstance().setPayParams(payParams);
        CallbackManager.setPayCallback(payCallback);
        activity.startActivity(new Intent(activity, PayActivity.class));
    }

    @Override
    public void registerSdkLogoutListener(OnSdkLogoutListener sdkLogoutListener) {
        CallbackManager.setSdkLogoutListener(sdkLogoutListener);
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        HttpManager.reportData(roleInfo);
    }

    /** The login and pay screens stop the game; its restart brings the ball back. */
    @Override
    public void onRestart(Activity activity) {
        // Nothing is done when no one is logged in or the ball is already showing; the window
        // manager is set up the first time the ball has to come back.
        if (!SydeDexSdkRepository.getInstance().isLogin() || SdkConfig.isShowingBall()) {
            return;
        }
        if (!SdkConfig.isWindowManageInitialized()) {
            MyWindowManager.init(activity);
        }
        // The ball comes back at the last position saved in SdkConfig.
        MyWindowManager.showBall(SdkConfig.getBallX(), SdkConfig.getBallY());
    }

    @Override
    public void onStop() {
        MyWindowManager.hideBall();
        MyWindowManager.hideLabel();
    }

    @Override
    public void onDestroy() {
        MyWindowManager.destroy();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions) {
        // Checks the current grant state of each permission rather than reading a results array,
        // and shows one toast for each permission still denied.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "未获得权限：" + permission, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
