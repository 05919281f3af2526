/*
 * Draws a wheel from a current item index plus a pixel offset. Dragging passes finger deltas to
 * scrollBy, which adds them to the offset and turns each half row of excess into a one-item step
 * of currentItem. On release a Scroller fling is snapped to a whole number of rows, and the
 * flinger runnable replays its positions through the same scrollBy frame by frame; when it ends,
 * finishScrolling clears the offset and notifies the listeners. The scrolling flag makes each
 * touch sequence report one start and one finish.
 */
package com.drarebex.bt.shutter.View.age;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the adapter's items around the current one, the current one with its label.
 * It scrolls by drag and fling, wraps round when cyclic, and tells its listeners when scrolling
 * starts and finishes.
 */
public class WheelView extends View {
    /**
     * onDraw also paints one row above and one below these, so rows sliding in at the edges are
     * drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    /**
     * Appended only to the centre row's text.
     */
    private String label = "";
    private boolean cyclic;
    /**
     * Kept within 0..count-1 once an adapter with items is set, since setCurrentItem wraps or
     * clamps every value.
     */
    private int currentItem;
    /** how far the items are dragged from the current one, in pixels */
    private float offset;
    /**
     * Last finger Y while dragging and last Scroller Y while flinging; it is set to 0 on release
     * because the fling starts at 0.
     */
    private float lastY;
    private boolean scrolling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocity;
    private final List<OnWheelScrollListener> listeners = new ArrayList<>();
    /**
     * Each frame passes the Scroller's movement since the previous frame to scrollBy and reposts
     * itself until the fling is over.
     */
    private final Runnable flinger = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            scrollBy(scroller.getCurrY() - lastY);
            lastY = scroller.getCurrY();
            if (more) {
                post(this);
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size of 18 scaled pixels; the row height and the measured size are derived from it.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the current item inside a shorter adapter: item 20 under a new 12-item adapter
        // becomes 11.
        setCurrentItem(Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Without an adapter, or with no items, the call is ignored.
        if (count == 0) return;
        if (cyclic) {
            // The double modulo wraps negatives too: count 12 and index -1 give (-1 + 12) % 12 =
            // 11.
            index = ((index % count) + count) % count;
        } else {
            // Non-cyclic wheels clamp to the first or last item.
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        invalidate();
    }

    private float itemHeight() {
        // E.g. 18sp at a scaled density of 2 gives 36-pixel text and a 72-pixel row.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five text sizes of width and five rows of height, 360 pixels in the example
        // above, within what the parent allows.
        setMeasuredDimension(getDefaultSize((int) (paint.getTextSize() * 5), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float h = itemHeight();
        float center = getHeight() / 2f;
        // With 5 visible items, i runs from -3 to 3.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            int count = adapter.getItemsCount();
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            // Rows sit one row height apart around the centre and shift together by the drag
            // offset.
            float y = center + i * h + offset;
            String text = adapter.getItem(index) + (i == 0 ? label : "");
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of ascent plus descent puts the text's
            // vertical middle on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines frame the centre row.
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without an adapter leaves the touch to other views.
        if (adapter == null) return false;
        // One tracker serves one gesture; it is recycled and cleared on release.
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling in progress before the drag begins.
                removeCallbacks(flinger);
                scroller.forceFinished(true);
                lastY = event.getY();
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                lastY = 0;
                scroller.fling(0, 0, 0, vy, 0, 0, -100000, 100000);
                // land on a whole item
                int end = scroller.getFinalY();
                // Moves the fling's end so that the travel plus the current offset is a whole
                // number of rows: with a 72-pixel row, offset 10 and end 200, round(210 / 72) = 3
                // rows, so the end becomes 216 - 10 = 206. With no velocity and an offset under
                // half a row, the end is -offset and the wheel settles back on the current item.
                scroller.setFinalY(Math.round((end + offset) / itemHeight()) * (int) itemHeight() - (int) offset);
                post(flinger);
                break;
        }
        return true;
    }

    private void scrollBy(float dy) {
        // A positive dy (finger moving down) takes the wheel toward lower indexes; the loops allow
        // several rows in one call.
        offset += dy;
        float h = itemHeight();
        while (offset > h / 2) {
            offset -= h;
            moveBy(-1);
        }
        while (offset < -h / 2) {
            offset += h;
            moveBy(1);
        }
        invalidate();
    }

    private void moveBy(int step) {
        int count = adapter.getItemsCount();
        int next = currentItem + step;
        // At either end of a non-cyclic wheel the step is refused and the offset dropped, so the
        // wheel stops on the first or last item.
        if (!cyclic && (next < 0 || next >= count)) {
            offset = 0;
            return;
        }
        setCurrentItem(next);
    }

    private void startScrolling() {
        // Guarded so that listeners hear one start per touch sequence.
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : listeners) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        // The offset is cleared and redrawn even when no start was reported.
        offset = 0;
        invalidate();
        if (!scrolling) return;
        scrolling = false;
        for (OnWheelScrollListener l : listeners) l.onScrollingFinished(this);
    }
}
