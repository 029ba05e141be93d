/*
 * Robolectric tests of GameActivity's static and instance entry points, checked only through the
 * log. Messages to Unity are read through unityMessages, and plugin and analytics calls through
 * the log tags that logs reads. Each test inherits a freshly started game and the SydeDex server
 * on port 18686 from TestSupport, so the first Unity message is the startup cuid and later
 * messages are indexed from one. Ad callbacks posted to the main looper only run when a test idles
 * it, which is how the tests tell a queued reload from an immediate answer.
 */
package com.beldemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.mercury.game.MercuryActivity;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.tendcloud.tenddata.TalkingDataGA;
import com.torlavia.esyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends TestSupport {

    /**
     * Collects just the message text logged under a tag, in logging order, so asserts can compare
     * plain strings.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startSendsCuidAndLoginSendsUserId() {
        // Before any login the game has already sent the cuid mmy001, and nothing else.
        assertEquals(Collections.singletonList("LogInSceneViewController.OnCuid: mmy001"), unityMessages());
        // login plays the login screen through to loginSuccess and resumes the game, after which
        // the new account is sent again as a cuid.
        login(game, "player7");
        assertTrue(unityMessages().contains("LogInSceneViewController.OnCuid: player7"));
    }

    @Test
    public void onEventReachesAnalytics() {
        GameActivity.OnEvent("level_up");
        assertTrue(logs(TalkingDataGA.TAG).contains("onEvent level_up {=}"));
    }

    @Test
    public void rewardVideoRewardsUnityThenLoadsTheNext() {
        GameActivity.ShowRewardAd();
        // Index 0 is the startup cuid, so the reward is the second message.
        assertEquals(Collections.singletonList("CSJ.OnReward: true"), unityMessages().subList(1, 2));
        // A second show before the looper runs finds no loaded ad: the plugin logs its load-first
        // message and Unity gets nothing new.
        GameActivity.ShowRewardAd();
        assertTrue(logs("PluginMercury").contains("请先加载广告"));
        assertEquals(2, unityMessages().size());

        // Idling the main looper lets the queued reload finish, so the third show rewards again.
        shadowOf(Looper.getMainLooper()).idle();
        GameActivity.ShowRewardAd();
        assertEquals("CSJ.OnReward: true", unityMessages().get(2));
    }

    @Test
    public void twoShowsFromUnitysThreadShowTheAdOnce() throws InterruptedException {
        // Both calls come off the main thread, as they do from Unity; after join the looper is
        // idled so any posted show runs, and only one reward may result.
        Thread unity = new Thread(() -> {
            GameActivity.ShowRewardAd();
            GameActivity.ShowRewardAd();
        });
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("LogInSceneViewController.OnCuid: mmy001", "CSJ.OnReward: true"), unityMessages());
        assertTrue(logs("PluginMercury").contains("请先加载广告"));
    }

    @Test
    public void bannerShowsClosesAndADislikeBringsANewOne() {
        ViewGroup container = game.get().findViewById(R.id.express_container);
        GameActivity.ShowBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(logs("PluginMercury").contains("点击开始下载"));

        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        // The banner's first child acts as its dislike control: the banner is removed at once and
        // a new one arrives only after the looper runs.
        banner.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // A different view instance proves a fresh banner was loaded rather than the old one
        // re-added.
        assertNotSame(banner, container.getChildAt(0));

        GameActivity.OnCloseBannerAd();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mercuryCallsAnswerUnity() {
        // Each call answers Unity without idling, so messages 1 to 4 follow call order; the
        // purchase fails because no product is marked paid yet.
        game.get().Purchase("gem_pack");
        game.get().ActiveInterstitial();
        game.get().Redeem();
        List<String> messages = unityMessages();
        assertEquals("PluginMercury.PurchaseFailedCallBack: gem_pack", messages.get(1));
        assertEquals("PluginMercury.AdLoadSuccessCallBack: Interstitial", messages.get(2));
        assertEquals("PluginMercury.AdShowSuccessCallBack: Interstitial", messages.get(3));
        assertEquals("PluginMercury.onFunctionCallBack: Redeem", messages.get(4));

        // The paid product is global state, and the finally clears it so later tests see unpaid
        // purchases again.
        MercuryActivity.setPaidProduct("gem_pack");
        try {
            game.get().RestoreProduct();
        } finally {
            MercuryActivity.setPaidProduct(null);
        }
        assertEquals("PluginMercury.PurchaseSuccessCallBack: gem_pack", unityMessages().get(5));
    }

    @Test
    public void exitGameLogsOutAndEndsTheGame() {
        login(game, "player8");
        // ExitGame must log out of both the plugin and the SydeDex repository and finish the
        // activity.
        game.get().ExitGame();
        assertTrue(logs("PluginMercury").contains("登出成功"));
        assertFalse(SydeDexSdkRepository.getInstance().isLogin());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void lifecycleReachesMercury() {
        // setup already drove create, start and resume; newIntent and the teardown complete the
        // expected sequence.
        game.newIntent(new Intent());
        game.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        // Only the first word of each log line, the callback name, is kept, so logged arguments
        // don't affect the compare.
        for (String message : logs(MercuryActivity.TAG)) {
            calls.add(message.split(" ")[0]);
        }
        assertEquals(Arrays.asList("APPApplicationInit", "onStart", "onResume", "onNewIntent", "onPause", "onStop",
                "onDestroy"), calls);
    }
}
