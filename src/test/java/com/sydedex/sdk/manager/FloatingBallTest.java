/*
 * Tests the SDK's floating ball, its label and the user center (MainView), all windows added
 * through the game's WindowManager and read back through Robolectric's shadow of it. Before each
 * test the ball is placed centred horizontally at y 100 with its label on, and the player logs in,
 * so the ball appears when the game restarts. touch gives a screen position but moves the event's
 * view position to the ball's centre, so every touch hits the ball wherever its window has moved.
 */
package com.sydedex.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldemex.game.TestSupport;
import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.repository.SydeDexSdkRepository;
import com.sydedex.sdk.tool.ScreenTool;
import com.sydedex.sdk.widget.FloatingBall;
import com.sydedex.sdk.widget.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest extends TestSupport {
    /**
     * The ball's size, 40 dip converted to pixels for this screen.
     */
    private int ballSize;
    private int ballX;

    /** The player logs in; the login screen closes and the game restarts under the ball. */
    @Before
    public void loginAndComeBackToTheGame() {
        SdkConfig.setShowLabel(true);
        ballSize = ScreenTool.dipTopx(game.get(), 40);
        // Centred: with a 480 px wide screen and an 80 px ball, (480 - 80) / 2 = 200.
        ballX = (ScreenTool.getScreenWidth(game.get()) - ballSize) / 2;
        SdkConfig.setBallX(ballX);
        SdkConfig.setBallY(100);
        login(game, "baller");
    }

    /**
     * Returns the first added window that is an instance of the type, or null; a null result is
     * how the tests show a window was removed.
     */
    private <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.get().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** A touch at (x, y) on the screen; the ball's window follows the finger, so it lands on the ball. */
    private void touch(View ball, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The view position is moved to the ball's centre so the event always counts as on the
        // ball; the x and y given to obtain stay the screen position.
        event.setLocation(ballSize / 2f, ballSize / 2f);
        ball.dispatchTouchEvent(event);
        // Idle so anything the ball posts in reaction, such as opening MainView, has run before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainView tapBall() {
        FloatingBall ball = window(FloatingBall.class);
        // Down and up at the same point, 5 px right of the ball's left edge and 5 px below its
        // top, count as a tap.
        touch(ball, MotionEvent.ACTION_DOWN, ballX + 5, 105);
        touch(ball, MotionEvent.ACTION_UP, ballX + 5, 105);
        return window(MainView.class);
    }

    @Test
    public void ballAndLabelShowOnceTheGameRestartsAndStopHidesThem() {
        assertNotNull(window(FloatingBall.class));
        TextView label = window(TextView.class);
        // The label sits 60 dip to the left of the ball's x.
        assertEquals(ballX - ScreenTool.dipTopx(game.get(), 60), ((WindowManager.LayoutParams) label.getLayoutParams()).x);

        // Stopping the game must remove both windows.
        game.pause().stop();
        assertNull(window(FloatingBall.class));
        assertNull(window(TextView.class));
    }

    @Test
    public void aTapOpensTheUserCenterAndHidesBallAndLabel() {
        assertNotNull(tapBall());
        assertNull(window(FloatingBall.class));
        assertNull(window(TextView.class));
        // Opening the user center also clears the label flag in SdkConfig.
        assertFalse(SdkConfig.isShowLabel());
    }

    @Test
    public void aLevelDragToTheLeftEdgeDocksTheBallAndOpensNothing() {
        FloatingBall ball = window(FloatingBall.class);
        touch(ball, MotionEvent.ACTION_DOWN, ballX + 5, 105);
        // The drag moves left along y 105 only and ends 10 px from the screen's edge.
        touch(ball, MotionEvent.ACTION_MOVE, ballX - 50, 105);
        touch(ball, MotionEvent.ACTION_MOVE, 10, 105);
        touch(ball, MotionEvent.ACTION_UP, 10, 105);
        // Docking happens after a delay; three seconds of looper time let it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(window(MainView.class));
        // Docked means half the ball is off screen: x is minus half the ball's size, e.g. -40 for
        // an 80 px ball.
        assertEquals(-ballSize / 2, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
    }

    @Test
    public void theGameDestroyedUnderTheUserCenterTakesItAway() {
        assertNotNull(tapBall());
        game.pause().stop().destroy();
        assertNull(window(MainView.class));
    }

    @Test
    public void theUserCentersBackWordBringsTheBallBack() {
        // MainView's second child is its back control: it closes the user center and the ball
        // returns.
        tapBall().getChildAt(1).performClick();
        assertNull(window(MainView.class));
        assertNotNull(window(FloatingBall.class));
    }

    @Test
    public void theUserCentersLogoutWordEndsTheGame() {
        // The third child is logout: the repository logs out and the process is killed, which
        // Robolectric records rather than ending the test run.
        tapBall().getChildAt(2).performClick();
        assertNull(window(MainView.class));
        assertFalse(SydeDexSdkRepository.getInstance().isLogin());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
