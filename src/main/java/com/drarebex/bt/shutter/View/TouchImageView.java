/*
 * Turns touches into the image matrix. A down event snapshots the matrix being shown, and each
 * move rebuilds the matrix from that snapshot plus the gesture so far: a translation for one
 * finger, or a scale about the fingers' midpoint for two. Putting a second finger down or lifting
 * one takes a new snapshot, so switching between drag and zoom does not make the picture jump.
 */
package com.drarebex.bt.shutter.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture is dragged with one finger and zoomed with two, inside its cell.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current drag or zoom; each move is applied to a fresh copy of it,
     * so moves never add up.
     */
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    /**
     * Midpoint between the two fingers when the zoom began; scaling is centred there.
     */
    private final PointF mid = new PointF();
    /**
     * Finger distance when the zoom began; the scale is the current distance divided by this.
     */
    private float startDistance;
    private boolean zooming;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the matrix given to setImageMatrix, which every gesture
        // relies on.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the matrix on screen, so a new gesture continues where the last one
                // ended.
                matrix.set(getImageMatrix());
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Only fingers more than 10 pixels apart start a zoom, which keeps the divisor of
                // the scale ratio away from zero.
                if (startDistance > 10f) {
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (zooming && event.getPointerCount() > 1) {
                    // E.g. fingers 100 pixels apart at the start and 150 now give a scale of 1.5
                    // about mid.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                // The finger that stays down: if pointer 0 lifts, pointer 1 remains, otherwise
                // pointer 0.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // Rebasing on the current matrix and the remaining finger lets the drag carry on
                // from the zoomed picture.
                startMatrix.set(matrix);
                start.set(event.getX(stays), event.getY(stays));
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
