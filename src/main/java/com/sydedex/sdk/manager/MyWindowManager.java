/*
 * Shows the SDK's floating ball, its text label and a full-screen main panel as windows added over
 * the host activity, all held in static fields shared by every method. init must run first: it
 * stores the activity and builds the three LayoutParams that the show and hide methods and the
 * touch handlers change in place. Touch events reach onTouch through the ball's callback; moves
 * drag the ball and label, and a release past a side docks the ball half off-screen at once, while
 * a release near a side docks it later via a delayed handler message. destroy removes the views
 * and clears the state, after which init is needed again.
 */
package com.sydedex.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydedex.sdk.config.SdkConfig;
import com.sydedex.sdk.tool.ScreenTool;
import com.sydedex.sdk.widget.FloatingBall;
import com.sydedex.sdk.widget.MainView;

public class MyWindowManager {

    /**
     * Read from any caller thread and cleared by destroy; the show and hide methods check it
     * before posting work to its UI thread.
     */
    private static volatile Activity activity;

    private static FloatingBall floatingBall;
    private static TextView label;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams mainParams;
    private static WindowManager.LayoutParams ballParams;
    private static WindowManager.LayoutParams labelParams;
    private static MainView mainView;

    /**
     * Ball diameter in pixels, set to 40 dp in init; it is the unit for edge clamping and docking.
     */
    private static int ballSize;

    private static int labelWidth = 150;
    private static int labelHeight;

    private static int screenWidth, screenHeight;

    private static float lastX, lastY;
    private static float downX, downY;
    /**
     * isSide is true while the ball is docked and is cleared by any accepted move; isLeft picks
     * the edge toSide docks to and is set in actionUp.
     */
    private static boolean isSide = false;
    private static boolean isLeft = true;

    /**
     * Delay in milliseconds before a ball released near an edge is docked.
     */
    private static final long HIDE_TIME = 3000;

    /**
     * Orientation saved by showMainView before forcing portrait and restored by hideMainView;
     * volatile because it is written and read inside posted runnables.
     */
    private static volatile int activityOrientation;

    /**
     * A tap hides the ball, removes the label and clears the show-label setting so later showBall
     * calls do not re-add it, then opens the main panel.
     */
    private static View.OnClickListener onBallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideBall();
            if (SdkConfig.isShowLabel()) {
                hideLabel();
                SdkConfig.setShowLabel(false);
            }
            showMainView();
        }
    };

    private static FloatingBall.OnTouchEventCallback onTouchEventCallback = new FloatingBall.OnTouchEventCallback() {
        @Override
        public int onTouchEvent(MotionEvent event) {
            // onTouch returns null for everything but a drag release, so every other event yields
            // HANDLE_EVENT.
            Integer result = MyWindowManager.onTouch(event);
            if (result != null) {
                return result;
            }
            return HANDLE_EVENT;
        }
    };

    // Message 22 docks the ball to the screen edge after HIDE_TIME
    static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 22) {
                // The activity is checked again because the message fires HIDE_TIME after posting
                // and destroy may have cleared it meanwhile.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Docks the ball, then drops any other pending dock messages so a repeated
                // schedule does not fire a second time.
                toSide();
                cancelMoveTimer();
            }
        }
    };


    public static void init(Activity activity) {
        // Screen size and the pixel sizes are captured once here and used by every later clamp,
        // dock and label placement.
        SdkConfig.setWindowManageInitialized(true);
        MyWindowManager.activity = activity;
        screenWidth = ScreenTool.getScreenWidth(activity);
        screenHeight = ScreenTool.getScreenHeight(activity);
        ballSize = ScreenTool.dipTopx(activity, 40);
        labelWidth = ScreenTool.dipTopx(activity, 60);
        labelHeight = ScreenTool.dipTopx(activity, 20);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initMainParams();
        initBallParams();
        initLabelParams();
    }

    public static void showMainView() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The flag is set before the UI-thread work so hideMainView's check sees it even if the
        // runnable has not run yet.
        SdkConfig.setShowingMainView(true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current orientation is saved before forcing portrait so hideMainView can put
                // it back; the same MainView instance is reused across shows.
                activityOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mainView == null) {
                    mainView = new MainView(activity);
                }
                if (windowManager == null) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                }
                // mainParams comes from init, so this needs init to have run; x and y are zeroed
                // before each add.
                mainParams.x = 0;
                mainParams.y = 0;
                windowManager.addView(mainView, mainParams);

                mainView.showView();
            }
        });
    }

    public static void hideMainView() {
        if (!SdkConfig.isShowingMainView()) {
            return;
        }
        // The flag is cleared right away, so a second call before the runnable runs returns early
        // and the view is removed only once.
        SdkConfig.setShowingMainView(false);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Kept here because destroy may clear activity before the runnable runs.
        final Activity current = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation is restored before the null checks, so it happens even when mainView
                // or windowManager is already gone.
                current.setRequestedOrientation(activityOrientation);
                if (mainView == null) {
                    return;
                }
                if (windowManager == null) {
                    return;
                }
                mainView.hide();
                windowManager.removeView(mainView);
            }
        });
    }

    public static void showBall(int x, int y) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Marks the ball shown before it is added, so hideBall and the touch handlers act on it
        // from now; x and y are screen pixels from the top-left, matching the START|TOP gravity in
        // ballParams.
        SdkConfig.setShowingBall(true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ball view and its listeners are created once and reused by later calls.
                if (floatingBall == null) {
                    floatingBall = new FloatingBall(activity);
                    floatingBall.setOnClickListener(onBallClickListener);
                    floatingBall.setOnTouchEventCallback(onTouchEventCallback);
                }
                if (windowManager == null) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                }
                ballParams.x = x;
                ballParams.y = y;
                // Errors from addView, such as adding a view that is already attached, are printed
                // and the label is then not shown.
                try {
                    windowManager.addView(floatingBall, ballParams);
                    if (SdkConfig.isShowLabel()) {
                        showLabel(x, y);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void hideBall() {
        if (!SdkConfig.isShowingBall()) {
            return;
        }
        // Clearing the flag first makes repeated calls no-ops and stops actionMove and actionUp
        // from moving the ball; the view itself is removed on the UI thread.
        SdkConfig.setShowingBall(false);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatingBall == null) {
                    return;
                }
                if (windowManager == null) {
                    return;
                }
                windowManager.removeView(floatingBall);
            }
        });
    }


    public static void showLabel(final int x, final int y) {
        SdkConfig.setShowingLabel(true);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (windowManager == null) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                }
                if (label == null) {
                    label = new TextView(activity);
                    label.setText("个人中心");
                    label.setTextColor(Color.WHITE);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    label.setGravity(Gravity.CENTER);
                    label.setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
                }
                // The label goes left of the ball from x = (screenWidth - ballSize) / 2 on, as in
                // updateLabel, otherwise right. With width 1080 and ball 80 the split is 500, so
                // x=600 gives labelX 480. The y offset centers it: (80 - 40) / 2 = 20.
                labelParams.x = x + (((screenWidth - ballSize) / 2 <= x) ? -labelWidth : ballSize);
                labelParams.y = y + (ballSize - labelHeight) / 2;
                windowManager.addView(label, labelParams);
            }
        });
    }

    public static void hideLabel() {
        // As in hideBall, the flag is cleared before the posted removal so later calls do nothing.
        if (!SdkConfig.isShowingLabel()) {
            return;
        }
        SdkConfig.setShowingLabel(false);
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (label == null || windowManager == null) {
                    return;
                }
                windowManager.removeView(label);
            }
        });
    }

    /**
     * Moves an attached label to follow ballParams with the same left-or-right rule as showLabel;
     * after docking left at x = -40 with ball 80, the label sits at x = 40. Errors from
     * updateViewLayout are printed, not thrown.
     */
    private static void updateLabel() {
        if (!SdkConfig.isShowingLabel()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    labelParams.x = ballParams.x + ((screenWidth - ballSize) / 2 <= ballParams.x ? -labelWidth : ballSize);
                    labelParams.y = ballParams.y + (ballSize - labelHeight) / 2;
                    windowManager.updateViewLayout(label, labelParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * The panel fills the parent as a panel window of the activity, full screen with a translucent
     * format, so any area MainView leaves transparent shows the activity below.
     */
    private static void initMainParams() {
        mainParams = new WindowManager.LayoutParams();
        mainParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mainParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mainParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mainParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mainParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        mainParams.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        mainParams.format = PixelFormat.TRANSLUCENT;
    }

    private static void initBallParams() {
        ballParams = new WindowManager.LayoutParams();
        ballParams.width = ballSize;
        ballParams.height = ballSize;
        ballParams.gravity = Gravity.START | Gravity.TOP;
        ballParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // FLAG_NOT_FOCUSABLE keeps key input with the activity, and FLAG_LAYOUT_NO_LIMITS lets
        // toSide place the ball partly off-screen at a negative x.
        ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        ballParams.format = PixelFormat.RGBA_8888;
    }

    private static void initLabelParams() {
        labelParams = new WindowManager.LayoutParams();
        labelParams.width = labelWidth;
        labelParams.height = labelHeight;
        labelParams.gravity = Gravity.START | Gravity.TOP;
        labelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        labelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        labelParams.format = PixelFormat.RGBA_8888;
    }


    /**
     * Values returned to FloatingBall's touch callback: HANDLE_EVENT for ordinary events,
     * CONTINUE_EVENT when a release ends a drag.
     */
    private static final int HANDLE_EVENT = 0;
    public static final int CONTINUE_EVENT = -1;

    /**
     * DOWN records two points. lastX/lastY advance on every MOVE. downX/downY stay at the press
     * point and are used on UP to tell a drag from a tap.
     */
    private static Integer onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while windowManager is null, before init or after destroy.
                if (windowManager != null)
                    actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getRawX();
                float endY = event.getRawY();
                // The ball is settled before deciding tap or drag, so even a tap runs the edge
                // checks.
                actionUp(endY);
                // A drag rather than a tap: a move over 6 px in x or in y is not a click
                if (Math.abs(endX - downX) > 6 || Math.abs(endY - downY) > 6) {
                    return CONTINUE_EVENT;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Decides docking from the ball's on-screen x: with width 1080 and ball 80, x below 0 or above
     * 1000 docks at once, x in 0..19 or 981..1000 schedules a dock after HIDE_TIME unless already
     * docked, and anything else leaves x alone. y is then clamped or moved, and both are saved to
     * SdkConfig.
     */
    private static void actionUp(float endY) {
        if (!SdkConfig.isShowingBall()) {
            return;
        }
        int[] p = new int[2];
        floatingBall.getLocationOnScreen(p);
        int x = p[0];
        int y = p[1];

        if (x < 0) {
            isLeft = true;
            toSide();
        } else if (x >= 0 && x < 20) {
            isLeft = true;
            if (!isSide) {
                setMoveTimer();
            }

        } else if (x > (screenWidth - ballSize)) {
            isLeft = false;
            toSide();
        } else if (x > (screenWidth - ballSize - 20)) {
            isLeft = false;
            if (!isSide) {
                setMoveTimer();
            }
        }

        // y is clamped using the location before this event; otherwise it takes the final delta
        // since the last MOVE, which actionMove has not applied.
        if (y < 0) {
            ballParams.y = 0;
        } else if (y > (screenHeight - ballSize)) {
            ballParams.y = screenHeight - ballSize;
        } else {
            ballParams.y = (int) (ballParams.y + (endY - lastY));
        }
        // toSide has already run above, so a ball docked here saves its docked x.
        SdkConfig.setBallX(ballParams.x);
        SdkConfig.setBallY(ballParams.y);

    }

    /**
     * dx/dy are relative to the previous event, because lastX/lastY are reset at the end. A ball
     * found outside the bounds is pinned to the edge for this event instead of following the
     * finger.
     */
    private static void actionMove(MotionEvent event) {
        if (!SdkConfig.isShowingBall()) {
            return;
        }
        try {
            float dx = event.getRawX() - lastX;
            float dy = event.getRawY() - lastY;

            int[] p = new int[2];
            floatingBall.getLocationOnScreen(p);
            int x = p[0];
            int y = p[1];

            // A raw x at or beyond either screen edge ends the move without updating lastX, so the
            // next delta is measured from the last point inside the screen.
            if (event.getRawX() <= 0 || event.getRawX() >= screenWidth) {
                return;
            }
            // Any accepted move undocks the ball, so a later release near an edge can schedule a
            // dock again.
            isSide = false;

            // With screen width 1080 and ball 80, an on-screen x of 1010 sets ballParams.x to 1000
            // and ignores dx for this event.
            if (x < 0) {
                ballParams.x = 0;
            } else if (x > (screenWidth - ballSize)) {
                ballParams.x = screenWidth - ballSize;
            } else {
                ballParams.x = (int) (ballParams.x + dx);
            }
            if (y < 0) {
                ballParams.y = 0;
            } else if (y > (screenHeight - ballSize)) {
                ballParams.y = screenHeight - ballSize;
            } else {
                ballParams.y = (int) (ballParams.y + dy);
            }
            windowManager.updateViewLayout(floatingBall, ballParams);
            // The label follows only when it is both enabled and currently attached.
            if (SdkConfig.isShowLabel() && SdkConfig.isShowingLabel()) {
                updateLabel();
            }

            lastX = event.getRawX();
            lastY = event.getRawY();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Docks the ball half off-screen on the nearer edge
    private static void toSide() {
        try {
            // Does nothing unless the ball exists and is shown. With width 1080 and ball 80, left
            // docking gives x = -40 and right gives 1040, leaving half the ball visible.
            if (floatingBall != null && ballParams != null && SdkConfig.isShowingBall()) {
                if (isLeft) {
                    ballParams.x = -ballSize / 2;
                } else {
                    ballParams.x = screenWidth - ballSize / 2;
                }
                if (floatingBall == null) {
                    floatingBall = new FloatingBall(activity);
                    floatingBall.setOnClickListener(onBallClickListener);
                    floatingBall.setOnTouchEventCallback(onTouchEventCallback);
                }
                if (windowManager == null) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                }
                windowManager.updateViewLayout(floatingBall, ballParams);
                if (SdkConfig.isShowLabel() && SdkConfig.isShowingLabel()) {
                    updateLabel();
                }
                // Marked docked so actionUp does not schedule another dock until a move clears it.
                isSide = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private static void setMoveTimer() {
        // Each call adds a message; earlier pending ones are not removed here.
        handler.sendEmptyMessageDelayed(22, HIDE_TIME);
    }

    private static void cancelMoveTimer() {
        handler.removeMessages(22);
    }

    /**
     * Returns at once when init never ran; otherwise views are removed with removeViewImmediate so
     * they detach synchronously before their references are dropped.
     */
    public static void destroy() {
        if (windowManager == null) {
            return;
        }
        if (SdkConfig.isShowingMainView() && mainView != null) {
            windowManager.removeViewImmediate(mainView);
            // Already removed, so the hideMainView below only restores the orientation.
            mainView = null;
        }
        if (SdkConfig.isShowingMainView()) {
            hideMainView();
        }
        // Ball and label are removed only if their showing flags say they are attached.
        if (SdkConfig.isShowingBall() && floatingBall != null) {
            windowManager.removeViewImmediate(floatingBall);
        }
        if (SdkConfig.isShowingLabel() && label != null) {
            windowManager.removeViewImmediate(label);
        }
        SdkConfig.setShowingLabel(false);
        activity = null;
        mainView = null;
        label = null;
        // The ball's listeners are detached before the reference is dropped, so the old view keeps
        // no link to these static callbacks.
        if (floatingBall != null) {
            floatingBall.setOnClickListener(null);
            floatingBall.setOnTouchEventCallback(null);
            floatingBall = null;
        }
        SdkConfig.setWindowManageInitialized(false);
        // Params are cleared too, so init must run again before any show method.
        windowManager = null;
        mainParams = null;
        ballParams = null;
        labelParams = null;
    }

}
