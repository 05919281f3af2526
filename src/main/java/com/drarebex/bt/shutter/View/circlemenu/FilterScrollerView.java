/*
 * Draws a horizontal, wrap-around strip of filter names: the centered item is large and the others
 * are smaller, spaced one third of the width apart. Dragging changes the shared offset mMoveLen.
 * Whenever that offset passes half a slot, the list itself is rotated, so selectIndex stays put
 * while different beans move into it. On release, a tap in the left or right third steps one item,
 * a fast swipe starts a decaying fling, and anything else eases back into place. Timer tasks post
 * messages every 10 ms to updateHandler, which moves the offset and tells the listener once motion
 * has settled.
 */
package com.drarebex.bt.shutter.View.circlemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.drarebex.bt.shutter.model.circlemenu.MyFilterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FilterScrollerView extends View {

    /**
     * 滤镜效果列表
     */
    private List<MyFilterBean> filterList;
    /**
     * Index of the slot drawn at the center. It is assigned only in setData; scrolling rotates
     * filterList under this index instead of changing it.
     */
    private int selectIndex = 0;
    /**
     * True from touch down until the motion settles; while true, the centered item is drawn at the
     * normal size like its neighbors.
     */
    private boolean isScrollering = false;
    /**
     * 选中项大小
     */
    private float textSizeSelected;
    /**
     * 非选中项大小
     */
    private float textSizeNormal;
    /**
     * 项目间隔
     */
    private int itemInterval;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 视图宽度
     */
    private int width;
    /**
     * 视图高度
     */
    private int height;
    /**
     * 滑动速度跟踪器
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 最小滑动速度
     */
    private float mMinimumFlingVelocity;
    /**
     * 本次滑动的横向速度
     */
    private int xVelocity;
    /**
     * 上次触摸点X坐标位置
     */
    private float mLastX;

    /**
     * Horizontal pixel offset added to every item's rest position, positive to the right. Rotating
     * the list on each half-slot crossing keeps it near the range of minus to plus half an
     * interval.
     */
    private float mMoveLen = 0;
    /**
     * One timer thread runs both task kinds. The tasks only post messages, so all offset and list
     * changes happen on the handler's thread.
     */
    private Timer timer;
    private MyTimerTask mTask;
    private FlingTimerTask flingTask;

    /**
     * 自动复位速度
     */
    private float returnSpeed = 0;
    /**
     * 自动切换速度
     */
    private float switchSpeed = 0;
    /**
     * 单位步长
     */
    private float SPEED = 8;

    /**
     * Touch-down point, used for the tap-slop test and to choose which third was tapped.
     */
    private float downX;

    private float downY;

    /**
     * Stays true only while the gesture stays within clickFlagDistance of the down point and did
     * not begin by interrupting an animation.
     */
    private boolean clickFlag;

    /**
     * 点击判定距离
     */
    private int clickFlagDistance;


    private void init() {
        timer = new Timer();
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        filterList = new ArrayList<>();

        mVelocityTracker = VelocityTracker.obtain();
        //获取最小滑动速度
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Tap slop is 4dp; snap-back moves 2dp and tap switching 4dp per 10 ms tick. At density 2
        // that means 4px and 8px per tick.
        clickFlagDistance = (int) dp2px(4);
        returnSpeed = dp2px(2);
        switchSpeed = dp2px(4);
    }

    public FilterScrollerView(Context context) {
        super(context);
        init();
    }

    public FilterScrollerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rotates left by one, so [A,B,C] becomes [B,C,A] and the item after the center takes the
     * center slot. It needs a non-empty list, which onTouchEvent checks first.
     */
    private void moveHeadToTail() {
        MyFilterBean filterA = filterList.get(0);
        filterList.remove(0);
        filterList.add(filterA);
    }

    /**
     * Rotates right by one, the inverse of moveHeadToTail: [A,B,C] becomes [C,A,B].
     */
    private void moveTailToHead() {
        MyFilterBean filterA = filterList.get(filterList.size() - 1);
        filterList.remove(filterList.size() - 1);
        filterList.add(0, filterA);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // With height 100 and width 900, the selected text size is 60, the others 36, and items
        // sit 300px apart, giving three visible slots.
        textSizeSelected = height * 0.6F;
        textSizeNormal = textSizeSelected * 0.6F;
        itemInterval = width / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filterList == null || filterList.size() == 0) {
            super.onDraw(canvas);
            return;
        }
        mPaint.setTextSize(textSizeNormal);
        float xStart = (float) (width / 2.0 + mMoveLen);
        float yStart;
        //计算画布中线
        float center = (float) (height / 2.0);
        //计算文字基线
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Top is negative, so subtracting the midpoint of top and bottom centers the glyph box
        // vertically. For example, top -40 and bottom 10 put the baseline 15px below the center
        // line.
        yStart = (float) (center - (fm.bottom / 2.0 + fm.top / 2.0));
        if (isScrollering) {
            canvas.drawText(filterList.get(selectIndex).getFilterShowName(), xStart, yStart, mPaint);
        } else {
            mPaint.setTextSize(textSizeSelected);
            Paint.FontMetricsInt fms = mPaint.getFontMetricsInt();
            yStart = (float) (center - (fms.bottom / 2.0 + fms.top / 2.0));
            canvas.drawText(filterList.get(selectIndex).getFilterShowName(), xStart, yStart, mPaint);

            // Puts the normal size and its baseline back for the neighbors drawn below.
            mPaint.setTextSize(textSizeNormal);
            Paint.FontMetricsInt fmns = mPaint.getFontMetricsInt();
            yStart = (float) (center - (fmns.bottom / 2.0 + fmns.top / 2.0));
        }

        // Walks outward from the center to the list start, one interval further left each time;
        // items past the edge are drawn off the canvas.
        int a = 1;
        while (selectIndex - a >= 0) {
            float x = xStart - itemInterval * a;
            canvas.drawText(filterList.get(selectIndex - a).getFilterShowName(), x, yStart, mPaint);
            a++;
        }
        int b = 1;
        while (selectIndex + b < filterList.size()) {
            float x = itemInterval * b + xStart;
            canvas.drawText(filterList.get(selectIndex + b).getFilterShowName(), x, yStart, mPaint);
            b++;
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items yet there is nothing to rotate or select, as in onDraw.
        if (filterList.size() == 0) {
            return super.onTouchEvent(event);
        }
        // The down event is added but then cleared in ACTION_DOWN, so the velocity reflects only
        // this gesture's moves and its up event.
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                clickFlag = true;
                // Touching during an animation stops it and rules out a tap, so grabbing a moving
                // strip only halts it.
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                    clickFlag = false;
                }
                if (flingTask != null) {
                    flingTask.cancel();
                    flingTask = null;
                    clickFlag = false;
                }
                mVelocityTracker.clear();
                mLastX = event.getX();
                isScrollering = true;
                break;
            case MotionEvent.ACTION_UP:
                // Final slop check against the release point, which catches an up event that lands
                // outside the slop without a move in between.
                if (clickFlag) {
                    if (Math.abs(event.getX() - downX) > clickFlagDistance || Math.abs(event.getY() - downY) > clickFlagDistance) {
                        clickFlag = false;
                    }
                }
                //点击操作
                if (clickFlag) {
                    // In the left third, the offset goes to minus one interval while the list
                    // rotates right, so nothing jumps visibly. The task then eases the offset to 0
                    // and slides the previous item into the center. For example, -300 at 8px per
                    // tick reaches 0 after 38 ticks.
                    if (downX < itemInterval) {
                        mMoveLen -= itemInterval;
                        moveTailToHead();
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                        }
                        mTask = new MyTimerTask(updateHandler, switchSpeed);
                        timer.schedule(mTask, 0, 10);
                    } else if (downX < itemInterval * 2) {
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                        }
                        mTask = new MyTimerTask(updateHandler, switchSpeed);
                        timer.schedule(mTask, 0, 10);
                    } else {
                        mMoveLen += itemInterval;
                        moveHeadToTail();
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                        }
                        mTask = new MyTimerTask(updateHandler, switchSpeed);
                        timer.schedule(mTask, 0, 10);
                    }
                    break;
                }

                // The units argument of 300 gives pixels per 300 ms, capped at 4096. The result is
                // stored in xVelocity for the fling steps.
                mVelocityTracker.computeCurrentVelocity(300, 8 * 512);
                Log.e("test", "mMinimumFlingVelocity:" + mMinimumFlingVelocity);
                xVelocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(mVelocityTracker.getXVelocity()) > mMinimumFlingVelocity) {
                    if (flingTask != null) {
                        flingTask.cancel();
                        flingTask = null;
                    }
                    flingTask = new FlingTimerTask(updateHandler);
                    timer.schedule(flingTask, 0, 10);
                    Log.e("test", "xVelocity:" + xVelocity);
                    break;
                }

                // Already aligned, so the listener is told right away with no animation.
                if (Math.abs(mMoveLen) < 0.0001) {
                    mMoveLen = 0;
                    if (selectListener != null) {
                        selectListener.onSelect(filterList.get(selectIndex));
                    }
                    isScrollering = false;
                    break;
                }
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                }
                // Not aligned and not flung: ease the offset back to 0 at returnSpeed.
                mTask = new MyTimerTask(updateHandler, returnSpeed);
                timer.schedule(mTask, 0, 10);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds this move's delta. With a 300px interval, an offset of 160 passes 150, so
                // the list rotates right and the offset becomes -140. That is exactly where the
                // new center item already sat, so the picture does not jump. The half interval
                // uses integer division.
                mMoveLen = mMoveLen + event.getX() - mLastX;
                if (mMoveLen > itemInterval / 2) {
                    moveTailToHead();
                    mMoveLen -= itemInterval;
                } else if (mMoveLen < -itemInterval / 2) {
                    moveHeadToTail();
                    mMoveLen += itemInterval;
                }
                mLastX = event.getX();
                if (clickFlag) {
                    if (Math.abs(event.getX() - downX) > clickFlagDistance || Math.abs(event.getY() - downY) > clickFlagDistance) {
                        clickFlag = false;
                    }
                }
                break;
        }
        //刷新视图
        invalidate();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tracker recycled by an earlier detach is obtained again.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //回收Tracker
        mVelocityTracker.recycle();
        // Nulling lets onAttachedToWindow see that the tracker was recycled and obtain a new one.
        mVelocityTracker = null;
    }

    /**
     * Null or empty input keeps the current list and reports null to the listener. Otherwise the
     * caller's list object is kept and rotated in place, the middle becomes the selection (size 5
     * or 4 both give index 2), and the listener hears about it at once.
     */
    public void setData(List<MyFilterBean> strings) {
        if (strings == null || strings.size() == 0) {
            if (selectListener != null) {
                selectListener.onSelect(null);
            }
            return;
        }
        this.filterList = strings;
        selectIndex = strings.size() / 2;
        invalidate();
        if (selectListener != null) {
            selectListener.onSelect(filterList.get(selectIndex));
        }
    }


    /**
     * Posts a what-0 message each period. The constructor writes the view-wide SPEED, so the most
     * recently created task sets the step size.
     */
    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler, float speed) {
            this.handler = handler;
            SPEED = speed;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage(0));
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the view.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Settle step: while the offset is more than one step from zero, it moves one
                    // step toward zero. Once it is within a step it snaps to 0, and if a task is
                    // still registered, that task is cancelled, the listener is told and scrolling
                    // ends. A message arriving after cancellation only zeroes the offset.
                    if (Math.abs(mMoveLen) < SPEED) {
                        mMoveLen = 0;
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                            if (selectListener != null) {
                                selectListener.onSelect(filterList.get(selectIndex));
                            }
                            isScrollering = false;
                        }
                    } else {
                        // Dividing the offset by its absolute value gives its sign, so the step
                        // always heads toward zero.
                        mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
                    }
                    invalidate();
                    break;

                case 1:
                    // Fling step: adds a tenth of the velocity (integer division), rotates on
                    // half-slot crossings like ACTION_MOVE, then keeps 88% of the velocity. For
                    // example, 1000 adds 100, then 880 adds 88, and this continues until the
                    // magnitude is 20 or less.
                    if (Math.abs(xVelocity) > 20) {
                        mMoveLen = mMoveLen + (xVelocity / 10);
                        if (mMoveLen > itemInterval / 2) {
                            moveTailToHead();
                            mMoveLen -= itemInterval;
                        } else if (mMoveLen < -itemInterval / 2) {
                            moveHeadToTail();
                            mMoveLen += itemInterval;
                        }
                        xVelocity = xVelocity * 88 / 100;
                        invalidate();
                    } else {
                        // Fling finished: stop it, then either report an aligned result or hand
                        // off to a snap-back at returnSpeed.
                        if (flingTask != null) {
                            flingTask.cancel();
                            flingTask = null;
                        }

                        if (Math.abs(mMoveLen) < 0.0001) {
                            if (selectListener != null) {
                                selectListener.onSelect(filterList.get(selectIndex));
                            }
                            isScrollering = false;
                            mMoveLen = 0;
                            invalidate();
                            break;
                        }
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                        }
                        mTask = new MyTimerTask(updateHandler, returnSpeed);
                        timer.schedule(mTask, 0, 10);
                    }
                    break;
            }
        }
    };

    /**
     * Posts a what-1 message each period to drive the fling step in updateHandler.
     */
    class FlingTimerTask extends TimerTask {
        Handler handler;

        public FlingTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage(1));
        }

    }


    /**
     * Scales by the display density, so 4dp at density 3 becomes 12px.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 选择监听
     */
    private OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Receives the centered bean after setData or after motion settles, and receives null when
     * setData gets an empty or null list.
     */
    public interface OnSelectListener {
        void onSelect(MyFilterBean selected);
    }

}
