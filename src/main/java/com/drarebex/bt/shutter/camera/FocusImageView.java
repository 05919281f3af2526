/*
 * Places a fixed-size square on the touch point and hides it later through one shared runnable.
 * Every call removes the pending hide before posting a new one, so only the latest delay applies.
 */
package com.drarebex.bt.shutter.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The focus mark: shown where focusing starts, green on success, red on failure, then hidden.
 */
public class FocusImageView extends ImageView {
    private static final int SIZE = 120;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        // The parent must supply MarginLayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.width = SIZE;
        params.height = SIZE;
        // The margins centre the 120-pixel mark on the point: (300, 400) gives left 240 and top
        // 340.
        params.leftMargin = point.x - SIZE / 2;
        params.topMargin = point.y - SIZE / 2;
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        // Hidden after 3.5 seconds if no focus result arrives.
        postDelayed(hide, 3500);
    }

    public void onFocusSuccess() {
        mark(Color.GREEN);
    }

    public void onFocusFailed() {
        mark(Color.RED);
    }

    private void mark(int color) {
        setBackgroundColor(color);
        removeCallbacks(hide);
        // After a result the mark stays for one second.
        postDelayed(hide, 1000);
    }
}
