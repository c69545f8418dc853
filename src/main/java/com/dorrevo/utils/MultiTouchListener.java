/*
 * One finger drags the view by the change in raw screen position. A second finger starts a pinch
 * that scales the view by the current finger spacing over the starting spacing, from the scale it
 * had at that moment.
 */
package com.dorrevo.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with a two-finger pinch.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, startSpacing, startScale;
    // False until a one-finger move has a point to move from, and again after a pinch.
    private boolean anchored;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                // Cleared so the first one-finger event after a pinch re-anchors instead of
                // jumping from the point held before the pinch.
                anchored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Skips a zero start spacing, which would divide by zero. Example: fingers 100
                    // px apart at scale 1, now 200 px apart, give 1 * 200 / 100 = 2.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (anchored) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Runs after the switch so a move first uses the previous point; ACTION_DOWN also anchors
        // here.
        if (event.getPointerCount() == 1) {
            lastX = event.getRawX();
            lastY = event.getRawY();
            anchored = true;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
