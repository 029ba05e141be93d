/*
 * Tests the SDK's login and pay screens, WebViews held in SdkConfig, against the started game and
 * server from TestSupport. openLogin builds LoginActivity from the intent the game's init left
 * pending. openPay logs a player in, calls GameActivity.Purchase and builds PayActivity from the
 * intent that starts. The tests check the URLs the screens load, how their WebViewClient handles
 * page loads, errors and links, and what the repository's page-facing calls send back to Unity.
 */
package com.sydedex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldemex.game.GameActivity;
import com.beldemex.game.TestSupport;
import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.repository.SydeDexSdkRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends TestSupport {
    /**
     * Root of the server's pages on the port every test's server uses; URL checks compare against
     * it.
     */
    private static final String BASE = "http://127.0.0.1:18686/index.php/api/";


    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** A logged-in player buys through GameActivity.Purchase, which opens the pay screen. */
    private PayActivity openPay() {
        login(game, "payer");
        // The amount 6 shows up in the payParams JSON as "amount":6 and, after paySuccess, in the
        // OnPurchase message to Unity.
        GameActivity.Purchase("金币 & 钻石", 6);
        return Robolectric.buildActivity(PayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loginPageCarriesTheAppAndTheServersSettings() {
        openLogin();
        WebView webView = SdkConfig.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        // Only the start, with app id and key, and the end, with the server's switches, are
        // pinned; the middle of the query isn't checked.
        assertTrue(url, url.startsWith(BASE + "login/index?appId=YOUR_GAME_ID&appKey=YOUR_APP_KEY&"));
        assertTrue(url, url.endsWith("&registerEnabled=true&nameAuthEnabled=false&platformMoneyEnabled=false&bindMobileEnabled=true"));
        // The page's JavaScript reaches the repository singleton itself under the name Android.
        assertSame(SydeDexSdkRepository.getInstance(), shadowOf(webView).getJavascriptInterface("Android"));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewWhoseRetryReloadsTheWholeUrl() {
        LoginActivity login = openLogin();
        WebView webView = SdkConfig.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client is driven by hand: page start must show the loading dialog, and the error
        // followed by page finish must hide it.
        client.onPageStarted(webView, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(webView, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The content root's first child is a frame whose first child is the error view once the
        // load has failed.
        ViewGroup frame = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup errorView = (ViewGroup) frame.getChildAt(0);
        // Loading about:blank first proves that retry reloads the original URL rather than
        // whatever was loaded last.
        webView.loadUrl("about:blank");
        // The error view's second child is its retry control.
        errorView.getChildAt(1).performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    /** A link the page follows, as the WebView hands it to the screen's client. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // A GET with a gesture, no redirect and no headers; only the URL and whether it is the
        // main frame vary between calls.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void theLoginScreenKeepsTheServersPagesAndSendsOtherSitesToTheBrowser() {
        openLogin();
        WebView webView = SdkConfig.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link under BASE is loaded in the WebView itself, and the override returns true since
        // the screen did the loading.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(BASE + "login/register", true)));
        assertEquals(BASE + "login/register", shadowOf(webView).getLastLoadedUrl());

        // Another site also returns true but loads nothing in the WebView: the last URL stays the
        // register page and a VIEW intent for the link is started instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/news", true)));
        assertEquals(BASE + "login/register", shadowOf(webView).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
    }

    @Test
    public void aScreenshotRequestSavesTheLoginScreen() {
        LoginActivity login = openLogin();
        // Work posted while the screen opened runs before the screenshot is requested.
        shadowOf(Looper.getMainLooper()).idle();
        SydeDexSdkRepository.getInstance().cutScreen();
        // Exactly one PNG must land in the app's external Pictures directory, and the toast gives
        // its full path.
        File[] pictures = login.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(pictures[0].getAbsolutePath()));
    }

    @Test
    public void paySuccessSendsTheAmountToUnity() {
        PayActivity pay = openPay();
        String url = shadowOf(SdkConfig.getWebView()).getLastLoadedUrl();
        // uid and cuid are both payer because login passes the account as both.
        assertTrue(url, url.startsWith(BASE + "pay/index?uid=payer&cuid=payer&appId=YOUR_GAME_ID&appKey=YOUR_APP_KEY&payParams="));
        // The decoded payParams value must equal the repository's payParams JSON text exactly.
        assertEquals(SydeDexSdkRepository.getInstance().getPayParams().toString(), Uri.parse(url).getQueryParameter("payParams"));
        assertTrue(url, Uri.parse(url).getQueryParameter("payParams").contains("\"amount\":6"));

        // paySuccess is called as the page would call it; its effects are posted, hence the idle
        // before checking.
        SydeDexSdkRepository.getInstance().paySuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertTrue(unityMessages().contains("LogInSceneViewController.OnPurchase: 6"));
    }

    @Test
    public void onlyTheBackKeyLeavesThePayScreenAndAFailedImageKeepsThePage() {
        PayActivity pay = openPay();
        // Keys other than back aren't handled: onKeyDown returns false and the screen stays open.
        assertFalse(pay.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(pay.isFinishing());

        WebView webView = SdkConfig.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        // A failed image that isn't the main frame, with a null error, leaves the WebView as the
        // frame's first child instead of the error view.
        client.onReceivedError(webView, request(BASE + "pay/logo.png", false), null);
        client.onPageFinished(webView, url);
        ViewGroup frame = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(webView, frame.getChildAt(0));

        // Back finishes the pay screen.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payFailedSendsNothingToUnity() {
        PayActivity pay = openPay();
        // Taken after login and the purchase call, so only messages caused by payFailed could
        // change the count.
        int before = unityMessages().size();
        SydeDexSdkRepository.getInstance().payFailed("未支付");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertEquals(before, unityMessages().size());
    }
}
