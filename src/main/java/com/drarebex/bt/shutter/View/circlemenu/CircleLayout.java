/*
 * Measures each child at its own natural size and spaces the children evenly on one circle, the
 * first at the top and the rest following clockwise. Each added child gets a click listener that
 * reports its current index, id and text to whichever listener is registered at click time, so the
 * listener may be set before or after the children are added.
 */
package com.drarebex.bt.shutter.View.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its child items out on a circle and reports the tapped item with its index and label.
 */
public class CircleLayout extends ViewGroup {
    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int index, long id, String name);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // This replaces any click listener the child already had.
        child.setOnClickListener(v -> {
            if (mOnItemSelectedListener != null) {
                // Children that are not TextViews report an empty name.
                String name = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                // The index is looked up at click time, so it follows later removals or
                // reordering.
                mOnItemSelectedListener.onItemSelected(v, indexOfChild(v), v.getId(), name);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child take the size it wants.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // The centre in the layout's own coordinates.
        float cx = (r - l) / 2f, cy = (b - t) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The radius is reduced by half the child's larger side so the child stays inside: a
            // 400x300 layout and a 60x40 child give 150 - 30 = 120.
            float radius = Math.min(cx, cy) - Math.max(w, h) / 2f;
            // Subtracting π/2 puts index 0 at the top; since screen y grows downward the angle
            // runs clockwise, so four children sit at top, right, bottom and left.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            // Subtracting half the child's size puts the child's centre, not its corner, on the
            // circle.
            int x = (int) (cx + radius * Math.cos(angle) - w / 2f);
            int y = (int) (cy + radius * Math.sin(angle) - h / 2f);
            child.layout(x, y, x + w, y + h);
        }
    }
}
