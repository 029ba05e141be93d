package com.beldemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydedex.server.SydeDexServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static SydeDexServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SydeDexServer();
        server.start(18686);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startSendsCuidAndLoginSendsUserId() {
        ActivityController<GameActivity> game = TestSupport.startGame();
        assertEquals("LogInSceneViewController.OnCuid: mmy001", TestSupport.unityMessages().get(0));
        TestSupport.login(game, "player7");
        assertTrue(TestSupport.unityMessages().contains("LogInSceneViewController.OnCuid: player7"));
    }
}
