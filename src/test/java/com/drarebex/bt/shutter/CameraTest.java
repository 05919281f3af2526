/*
 * Checks the filter camera reached from home: the camera button's Intent is followed into the
 * camera screen, and the circle menu's children are tapped to switch the filter group, return to
 * the plain filter and open a dialog. The visibility of the group name and the filter strip is
 * checked after the taps and again after the menu's timed hide.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.fragment.MyCameraFragment;
import com.drarebex.bt.shutter.model.circlemenu.FilterConstants;
import com.drarebex.bt.shutter.model.circlemenu.MyFilterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The filter camera opened from home. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** Opens the screen that the last click of the given activity started. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started Intent is built into a TuComponentActivity, and the looper is idled so that
        // the screen's posted setup runs.
        Activity opened = Robolectric.buildActivity(TuComponentActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    @Test
    public void circleMenuSwitchesFiltersAndHidesAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCamera).performClick();
        Activity camera = follow(main);
        // The camera fragment fills the activity's content view.
        MyCameraFragment fragment = (MyCameraFragment) camera.getFragmentManager().findFragmentById(android.R.id.content);
        ViewGroup circle = camera.findViewById(R.id.main_circle_layout);
        TextView group = camera.findViewById(R.id.tv_filter_group_name);
        View strip = camera.findViewById(R.id.filter_scroller_view);
        // a tap on the strip before it holds any filters does nothing
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // A second's idle lets any posted tap handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Child 4 opens the beauty group: its name shows, the strip appears, and the active filter
        // is one of its seven.
        circle.getChildAt(4).performClick();
        assertEquals(camera.getString(R.string.filter_beauty), group.getText().toString());
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> beauty = new ArrayList<>();
        for (MyFilterBean bean : FilterConstants.beautyFilterGroup) beauty.add(bean.getFilterName());
        assertEquals(7, beauty.size());
        assertTrue(beauty.contains(fragment.getFilterCode()));

        // Child 0 returns to Normal and hides the strip.
        circle.getChildAt(0).performClick();
        assertEquals("Normal", fragment.getFilterCode());
        assertEquals(View.GONE, strip.getVisibility());

        // Child 2 opens a dialog.
        circle.getChildAt(2).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Within five seconds, the group name and the strip hide on their own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
    }
}
