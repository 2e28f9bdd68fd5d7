package com.prirator.mm.common.view.gesturelock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

/**
 * A direction arrow: its bitmap for a node state, turned by the angle around its centre, which
 * is put on the canvas origin (the caller translates the canvas to the arrow's origin).
 */
class ArrowDrawable {

    private final float angle;
    private final Bitmap normal;
    private final Bitmap wrong;

    ArrowDrawable(Context context, Point origin, float angle, Bitmap normal, Bitmap wrong) {
        this.angle = angle;
        this.normal = normal;
        this.wrong = wrong;
    }

    Bitmap getBitmap(NodeState state) {
        return state == NodeState.WRONG ? wrong : normal;
    }

    Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-normal.getWidth() / 2f, -normal.getHeight() / 2f);
        matrix.postRotate(angle);
        return matrix;
    }
}
