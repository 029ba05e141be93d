/*
 * Starts the server, lets TestSupport start the game, then builds the login screen its init asked
 * for and prints every Unity message and the login page URL. The server is stopped in finally, so
 * the port is released even when a step fails.
 */
package com.beldemex.game;

import static org.robolectric.Shadows.shadowOf;

import com.sydedex.sdk.activity.LoginActivity;
import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.server.SydeDexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (mvn test leaves it out by its name; the README's start command names
 * it): the SydeDex server stand-in on the manifest's port, then the app as Android starts it, in
 * Robolectric, through the SDK's init to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        SydeDexServer server = new SydeDexServer();
        server.start(18686);
        try {
            TestSupport.startGame();
            Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            for (String message : TestSupport.unityMessages()) {
                System.out.println("To Unity: " + message);
            }
            System.out.println("Login page: " + shadowOf(SdkConfig.getWebView()).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
