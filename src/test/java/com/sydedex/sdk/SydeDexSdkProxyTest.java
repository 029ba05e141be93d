/*
 * Tests the SDK proxy's init, role report, heartbeat, map and order queries and permission
 * handling against a SydeDex server on port 18686. Every callback appends one string to answers:
 * the raw result on success, or "failed " plus the message on failure. awaitAnswer idles the main
 * looper until one exists and takes them first in, first out. Each test starts its own server with
 * the app id and a chosen key, so a mismatched key shows up as a sign error, and @After stops
 * whichever server is still set.
 */
package com.sydedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.beldemex.game.TestSupport;
import com.sydedex.sdk.bean.RoleInfo;
import com.sydedex.sdk.callback.HttpRequsetCallback;
import com.sydedex.sdk.callback.InitCallback;
import com.sydedex.sdk.callback.LoginCallback;
import com.sydedex.sdk.manager.CallbackManager;
import com.sydedex.sdk.helper.Preferenceshelper;
import com.sydedex.sdk.manager.HttpManager;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.server.SydeDexServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SydeDexSdkProxyTest {
    /**
     * Null when no server is running; stopServer checks for that.
     */
    private SydeDexServer server;
    private final List<String> answers = new ArrayList<>();

    private final InitCallback initCallback = new InitCallback() {
        @Override
        public void onInitSucceed() {
            answers.add("ok");
        }

        @Override
        public void onInitFailed(String msg) {
            answers.add("failed " + msg);
        }
    };

    private final HttpRequsetCallback httpCallback = new HttpRequsetCallback() {
        @Override
        public void onSuccess(String result) {
            answers.add(result);
        }

        @Override
        public void onFailed(String msg) {
            answers.add("failed " + msg);
        }
    };

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A null key starts no server, so init must fail to connect; any other key goes to the server
     * while the client always signs with GAME_APP_KEY, e.g. "ANOTHER_KEY" gives "failed sign
     * error".
     */
    private String init(String serverKey) throws Exception {
        if (serverKey != null) {
            server = new SydeDexServer(SydeDexServer.GAME_APP_ID, serverKey);
            server.start(18686);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SydeDexSdk sdk = (SydeDexSdk) SydeDexSdkFactory.getSdkProxyInstance();
        sdk.init(activity, SydeDexServer.GAME_APP_ID, SydeDexServer.GAME_APP_KEY, initCallback);
        return awaitAnswer();
    }

    private String awaitAnswer() {
        TestSupport.waitFor(() -> !answers.isEmpty());
        // Removing the oldest answer keeps a later await from seeing one already checked.
        return answers.remove(0);
    }

    @Test
    public void initKeepsTheServerSettings() throws Exception {
        assertEquals("ok", init(SydeDexServer.GAME_APP_KEY));
        SydeDexSdkRepository repository = SydeDexSdkRepository.getInstance();
        // Channel, version and feature switches are what the server's init answer left in the
        // repository, and the first-boot flag is cleared as well.
        assertEquals("TapTap", repository.getChannel());
        assertEquals("4.0.0", repository.getVersionName());
        assertTrue(repository.isRegisterEnabled());
        assertFalse(repository.isNameAuthEnabled());
        assertTrue(repository.isBindMobileEnabled());
        assertFalse(Preferenceshelper.isFirstBoot());
    }

    @Test
    public void initWithAWrongKeyOrNoServerFails() throws Exception {
        assertEquals("failed sign error", init("ANOTHER_KEY"));
        // The wrong-key server is stopped and nulled, so the second init finds nothing on the port
        // and @After doesn't stop it twice.
        server.stop();
        server = null;
        // The connection error text depends on the platform, so only the failure prefix is
        // checked.
        assertTrue(init(null).startsWith("failed "));
    }

    @Test
    public void submitExtraDataReportIsAccepted() throws Exception {
        init(SydeDexServer.GAME_APP_KEY);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setDataType(2);
        roleInfo.setServerID(1);
        roleInfo.setServerNAME("1服");
        roleInfo.setRoleID("100001");
        roleInfo.setRoleNAME("张无忌");
        roleInfo.setRoleLevel("12");
        roleInfo.setMoneyNum("300");
        roleInfo.setVipLevel("1");
        ((SydeDexSdk) SydeDexSdkFactory.getSdkProxyInstance()).submitExtraData(roleInfo);
        // The report is sent off the test thread, so the test waits until the server has recorded
        // one.
        TestSupport.waitFor(() -> !server.getReports().isEmpty());
        // The server records the report's fields by name; the role name set above comes back under
        // roleName.
        assertEquals("张无忌", server.getReports().get(0).get("roleName"));
    }

    @Test
    public void heartBeatMapAndQueryOrderHandOnTheServersAnswers() throws Exception {
        init(SydeDexServer.GAME_APP_KEY);
        // The login callback gets the second argument of loginSuccess, c1, as its user id, while
        // heartBeat below reports the first, u1, as uid.
        CallbackManager.setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSucceed(String pubplisherUserId, String accessToken) {
                answers.add(pubplisherUserId);
            }

            @Override
            public void onLoginFailed(String msg) {
            }
        });
        SydeDexSdkRepository.getInstance().loginSuccess("u1", "c1", "t1");
        assertEquals("c1", awaitAnswer());
        HttpManager.heartBeat(httpCallback);
        assertEquals("u1", new JSONObject(awaitAnswer()).getJSONObject("data").getString("uid"));

        HttpManager.map(httpCallback);
        JSONObject urls = new JSONObject(awaitAnswer()).getJSONObject("data");
        // The pay URLs from map point back at the same local server and port.
        assertEquals("http://127.0.0.1:18686/index.php?g=api&m=pay&a=queryOrder", urls.getString("queryOrder"));

        HttpManager.queryOrder("order-1", httpCallback);
        JSONObject order = new JSONObject(awaitAnswer()).getJSONObject("data");
        assertEquals("order-1", order.getString("orderID"));
        // Nothing was paid for order-1, so the server reports it unpaid.
        assertFalse(order.getBoolean("paid"));
    }

    @Test
    public void permissionsStillDeniedAreNamedToThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted, so of the two requested permissions RECORD_AUDIO is the one
        // still denied, and the single toast names it.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        ((SydeDexSdk) SydeDexSdkFactory.getSdkProxyInstance()).onRequestPermissionsResult(activity, 1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.RECORD_AUDIO));
    }
}
