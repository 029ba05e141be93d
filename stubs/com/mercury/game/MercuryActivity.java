/*
 * Stand-in for the Mercury plugin (ads and billing, not served by any registry we reach). Ads load
 * and show at once. As a billing stand-in it answers unpaid: a purchase or a restore fails unless
 * a test's own call to setPaidProduct has marked that product paid. The lifecycle calls log.
 */
package com.mercury.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mercury.game.util.APPBaseInterface;

public class MercuryActivity {
    public static final String TAG = "MercurySDK";

    private static String paidProduct;

    private Activity activity;
    private APPBaseInterface callback;

    /** For tests only: the product that purchases and restores answer as paid. */
    public static void setPaidProduct(String productId) {
        paidProduct = productId;
    }

    public void InitSDK(Activity activity, APPBaseInterface callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void ActiveInterstitial() {
        showAd("Interstitial");
    }

    public void ActiveBanner() {
        showAd("Banner");
    }

    public void ActiveNative() {
        showAd("Native");
    }

    public void ActiveRewardVideo() {
        showAd("RewardVideo");
    }

    private void showAd(String kind) {
        callback.AdLoadSuccessCallBack(kind);
        callback.AdShowSuccessCallBack(kind);
    }

    public void Purchase(String productId) {
        if (productId != null && productId.equals(paidProduct)) {
            callback.PurchaseSuccessCallBack(productId);
        } else {
            callback.PurchaseFailedCallBack(productId);
        }
    }

    public void RestoreProduct() {
        if (paidProduct != null) {
            callback.PurchaseSuccessCallBack(paidProduct);
        } else {
            callback.PurchaseFailedCallBack("");
        }
    }

    public void Redeem() {
        callback.onFunctionCallBack("Redeem");
    }

    public void ExitGame() {
        activity.finish();
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
