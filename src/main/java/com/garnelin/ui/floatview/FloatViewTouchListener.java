/*
 * Lets the user drag a floating window view and tells a tap apart from a drag. ACTION_DOWN stores
 * the raw touch point on the BaseFloatView. ACTION_MOVE places the window at the stored
 * customX/customY plus the finger's travel since that point. ACTION_UP saves the reached position
 * as the new base, reports the stop, and then either reports a click or asks the view to snap to
 * an edge. All drag state lives in fields of the BaseFloatView, so DOWN has to come before MOVE
 * and UP for the deltas to mean anything.
 */
package com.garnelin.ui.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class FloatViewTouchListener implements View.OnTouchListener {

    public final BaseFloatView floatView;

    public FloatViewTouchListener(BaseFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatView.touchDownRawX = event.getRawX();
                floatView.touchDownRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, not from the previous move, so each
                // move sets the position as base plus total travel. For example, customX 100, down
                // at rawX 300 and a move to 340 give layoutParams.x 140.
                float deltaX = event.getRawX() - floatView.touchDownRawX;
                float deltaY = event.getRawY() - floatView.touchDownRawY;
                WindowManager.LayoutParams layoutParams = floatView.layoutParams;
                layoutParams.x = (int) (floatView.customX + deltaX);
                layoutParams.y = (int) (floatView.customY + deltaY);
                floatView.windowManager.updateViewLayout(floatView, layoutParams);
                float actualDistance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // Movement within touchSlop counts as jitter, so onMove fires only beyond
                // it.
                if (actualDistance > floatView.touchSlop && floatView.callback != null) {
                    floatView.callback.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saving the final position here makes the next drag start from where this one
                // ended, not from the old base.
                floatView.customX = floatView.layoutParams.x;
                floatView.customY = floatView.layoutParams.y;
                if (floatView.callback != null) {
                    floatView.callback.onStopMoving();
                }

                // Measured again from the final up point, so a finger that strayed and came back
                // within touchSlop still counts as a click.
                float upDeltaX = event.getRawX() - floatView.touchDownRawX;
                float upDeltaY = event.getRawY() - floatView.touchDownRawY;
                float upActualDistance = (float) Math.sqrt(upDeltaX * upDeltaX + upDeltaY * upDeltaY);
                //移动距离小于阈值视为点击，否则按需自动贴边
                if (upActualDistance < floatView.touchSlop && floatView.callback != null) {
                    floatView.callback.onClick();
                } else if (floatView.autoEdgeEnabled) {
                    floatView.autoEdge();
                }

                break;
            default:
                break;
        }
        // Returning true consumes every event, including unhandled actions, so the view keeps
        // receiving MOVE and UP after DOWN.
        return true;
    }
}
