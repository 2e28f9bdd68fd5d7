package com.prirator.mm.common.view.gesturelock;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Draws a gesture on a laid-out GestureView the way a finger does: down on the first node, moves
 * over the others, up. pattern lists node indices 0-8 ("0124" = top row, then the centre...).
 */
public class Gestures {

    public static void draw(GestureView view, String pattern) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            GestureView.GestureNode node = view.nodes[pattern.charAt(i) - '0'];
            touch(view, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, node);
        }
        touch(view, time, MotionEvent.ACTION_UP, view.nodes[pattern.charAt(pattern.length() - 1) - '0']);
    }

    private static void touch(GestureView view, long time, int action, GestureView.GestureNode node) {
        MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, node.getCenterX(), node.getCenterY(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
