package com.prirator.mm.common.view.gesturelock;

import android.graphics.Point;

/**
 * Where the direction arrow of a connection sits and which way it points.
 */
class GestureGeometry {

    /**
     * The point offset pixels from the centre of from, toward the centre of to; null when the two
     * centres coincide (no direction).
     */
    static Point getArrowOrigin(int offset, GestureView.GestureNode from, GestureView.GestureNode to) {
        double dx = to.getCenterX() - from.getCenterX();
        double dy = to.getCenterY() - from.getCenterY();
        double length = Math.hypot(dx, dy);
        if (length == 0) {
            return null;
        }
        return new Point((int) (from.getCenterX() + dx * offset / length),
                (int) (from.getCenterY() + dy * offset / length));
    }

    /**
     * Degrees clockwise from the x axis, from the centre of from to the centre of to.
     */
    static float getAngle(GestureView.GestureNode from, GestureView.GestureNode to) {
        return (float) Math.toDegrees(Math.atan2(to.getCenterY() - from.getCenterY(),
                to.getCenterX() - from.getCenterX()));
    }
}
