/*
 * Shared setup and steps for tests that drive GameActivity under Robolectric. Subclasses get a
 * SydeDex server on port 18686 and a started game before each test, and both are torn down after
 * it; the static helpers are also used by tests that don't extend the class. Server answers and
 * SDK callbacks land on the main looper, so waitFor idles it in a loop. login orders the lifecycle
 * calls the way Android does when one screen covers another and then returns.
 */
package com.beldemex.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydedex.sdk.activity.LoginActivity;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.server.SydeDexServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android and the pages would, for the tests and the start command. A test
 * that extends it gets the server stand-in on the manifest's port and the game started.
 */
public abstract class TestSupport {
    protected SydeDexServer server;
    protected ActivityController<GameActivity> game;

    @Before
    public void startServerAndGame() throws Exception {
        server = new SydeDexServer();
        server.start(18686);
        // startGame blocks until the SDK's init has started the login activity, so every test
        // begins with that intent pending.
        game = startGame();
    }

    @After
    public void stopServerAndGame() {
        server.stop();
        // A test that already destroyed the game isn't finished and torn down a second time.
        if (!game.get().isDestroyed()) {
            game.get().finish();
            game.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds; answers from the server arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline of 10 s; the condition is checked after each idle, so one that already holds
        // returns at once without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                // The short sleep gives the server's thread time to answer before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What reached Unity, as "object.method: message". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Starts the game as its launcher does and waits for the SDK's init to open the login. */
    public static ActivityController<GameActivity> startGame() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The intent is only peeked, so login or a test can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return game;
    }

    /** The login screen covers the game; the page answers loginSuccess; the game comes back. */
    public static ActivityController<LoginActivity> login(ActivityController<GameActivity> game, String account) {
        // Takes the login intent that startGame left pending, so each login needs a freshly
        // started one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The game is paused before the login screen is created and stopped after, as Android does
        // when a new activity covers it.
        game.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        game.stop();
        // The page's loginSuccess answer, given directly: the account serves as both user id and
        // cuid, and "player7" gets the token "token-player7".
        SydeDexSdkRepository.getInstance().loginSuccess(account, account, "token-" + account);
        waitFor(() -> login.get().isFinishing());
        login.pause();
        // The game restarts and resumes before the login screen is stopped and destroyed, the
        // order Android uses when coming back.
        game.restart().resume();
        login.stop().destroy();
        // Idle so work posted during the return, such as the cuid sent to Unity, has run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }
}
