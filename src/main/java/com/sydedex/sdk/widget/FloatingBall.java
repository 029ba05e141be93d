/*
 * The ball's circle is sized by the view's smaller side. Every event still reaches the standard
 * View handling, which tracks the press and fires clicks, after the optional callback has seen it.
 */
package com.sydedex.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sydedex.sdk.manager.MyWindowManager;

/**
 * The floating ball over the game: a plain solid round placeholder. Each touch goes to the
 * callback first; when it answers CONTINUE_EVENT the release is a drag's end, not a click.
 */
public class FloatingBall extends View {

    public interface OnTouchEventCallback {
        int onTouchEvent(MotionEvent event);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchEventCallback onTouchEventCallback;

    public FloatingBall(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xF2, 0x8C, 0x28));
    }

    public void setOnTouchEventCallback(OnTouchEventCallback onTouchEventCallback) {
        this.onTouchEventCallback = onTouchEventCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side keeps the circle whole in a view that is not square: 120 by 80 gives
        // radius 40, centered at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no callback set, events pass through unchanged, and every release can click.
        if (onTouchEventCallback != null
                && onTouchEventCallback.onTouchEvent(event) == MyWindowManager.CONTINUE_EVENT) {
            // Cancel instead of release, so the view drops the press without clicking.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        // Always called, so press state and the click listener keep working for events that the
        // callback lets through.
        return super.onTouchEvent(event);
    }
}
