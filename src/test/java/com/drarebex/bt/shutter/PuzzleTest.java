/*
 * Tests the collage screens and the share screen. pickThree picks three of four fresh photos in
 * the album and opens SampleThreeActivity; loaded waits until given cells hold drawables. touch
 * builds multi-pointer events, and values reads a TouchImageView's image matrix, to check pinch
 * and pan. The long test switches layouts, makes one save fail by occupying the file names with
 * directories, then saves successfully, uses the album button, and saves one- and four-picture
 * collages. The second test checks each button of the share screen on a fresh instance.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.View.TouchImageView;
import com.drarebex.bt.shutter.activity.PuzzleShareActivity;
import com.drarebex.bt.shutter.puzzle.sampleone.AFMTwo;
import com.drarebex.bt.shutter.puzzle.sampleone.SampleOneActivity;
import com.drarebex.bt.shutter.puzzle.samplefour.DFMFive;
import com.drarebex.bt.shutter.puzzle.samplefour.SampleFourActivity;
import com.drarebex.bt.shutter.puzzle.samplethree.CFMTwo;
import com.drarebex.bt.shutter.puzzle.samplethree.SampleThreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Puzzle and share. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /** Picks the first count photos in the multiple album opened from home; returns the collage screen. */
    static SampleThreeActivity pickThree() throws Exception {
        // Four photos are written but only three are clicked, so the album offers more than the
        // collage takes.
        PhotoTest.photos(4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPuzzle).performClick();
        Activity album = CameraTest.follow(main);
        ListView list = PhotoTest.find(album.getWindow().getDecorView(), ListView.class);
        // Positions 0, 1 and 2 are clicked; the first Button found in the album afterwards
        // confirms the selection.
        for (int i = 0; i < 3; i++) list.performItemClick(null, i, i);
        PhotoTest.find(album.getWindow().getDecorView(), Button.class).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SampleThreeActivity.class.getName(), next.getComponent().getClassName());
        // The collage is built from the exact intent the album started, so the picked paths reach
        // SampleThreeActivity as extras.
        return Robolectric.buildActivity(SampleThreeActivity.class, next).setup().get();
    }

    /**
     * Hands AppTest.idleUntil a condition that holds only once every listed cell is an ImageView
     * with a non-null drawable; with no cells it holds at once.
     */
    static void loaded(Activity screen, int... cells) {
        AppTest.idleUntil(() -> {
            for (int id : cells) {
                if (((ImageView) screen.findViewById(id)).getDrawable() == null) return false;
            }
            return true;
        });
    }

    /** A touch event with one pointer per x, y pair; the pointer of the given index goes down or up. */
    static MotionEvent touch(int action, int index, float... xy) {
        // Each x, y pair becomes one pointer, so four values give two pointers with ids 0 and 1;
        // an odd trailing value is dropped by the integer division.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The index is shifted into the action's pointer-index bits, so ACTION_POINTER_DOWN with
        // index 1 marks the second pointer as the one going down; both times are 0.
        return MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float[] values(TouchImageView view) {
        // Matrix.getValues fills the nine entries in row-major order, so Matrix.MSCALE_X and
        // MTRANS_X index the array directly.
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void collageLoadsSwapsSavesAndCloses() throws Exception {
        SampleThreeActivity collage = pickThree();
        loaded(collage, R.id.picOne, R.id.picTwo, R.id.picThree);
        TouchImageView pic = collage.findViewById(R.id.picOne);
        pic.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        // The second finger lands 50 px right of the first, and the next move spreads them to 100
        // px, so the expected scale is 100 / 50 = 2.
        pic.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, 100, 100, 150, 100));
        pic.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 100, 200, 100));
        pic.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 1, 100, 100, 200, 100));
        float[] pinched = values(pic);
        assertEquals(2f, pinched[Matrix.MSCALE_X], 0.01f);
        // With one finger moving from x 100 to 101, the view must pan by exactly 1 and keep the
        // scale of 2.
        pic.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 101, 100));
        assertEquals(2f, values(pic)[Matrix.MSCALE_X], 0.01f);
        assertEquals(pinched[Matrix.MTRANS_X] + 1, values(pic)[Matrix.MTRANS_X], 0.01f);

        collage.findViewById(R.id.c_Wall_Two).performClick();
        // Switching the layout replaces the fragment in R.id.content, so the pictures are awaited
        // again in the new one.
        AppTest.idleUntil(() -> collage.getFragmentManager().findFragmentById(R.id.content) instanceof CFMTwo);
        loaded(collage, R.id.picOne, R.id.picTwo, R.id.picThree);

        // a save that cannot be written keeps the screen, its bars and its pictures
        List<File> blocked = new ArrayList<>();
        // One name per second, starting from now and covering five seconds, with ".png" added.
        // Each is created as a directory at the storage root, so a save using a name of this
        // pattern cannot write its file. mkdirs succeeding also shows that none of them existed
        // before.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        for (int s = 0; s < 5; s++) {
            File in = new File(Environment.getExternalStorageDirectory(), stamp.format(new Date(System.currentTimeMillis() + s * 1000L)) + ".png");
            assertTrue(in.mkdirs());
            blocked.add(in);
        }
        collage.findViewById(R.id.tv_Save).performClick();
        // A failed save shows saveFailed, starts nothing and leaves the screen open with its title
        // bar visible.
        assertEquals(collage.getString(R.string.saveFailed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(collage).getNextStartedActivity());
        assertFalse(collage.isFinishing());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.lin_TitleBar).getVisibility());
        // The directories are empty, so delete succeeds and frees the names for the next save.
        for (File in : blocked) assertTrue(in.delete());

        collage.findViewById(R.id.tv_Save).performClick();
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(PuzzleShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved PNG's path under a key named after the fragment, here
        // "CFMTwo".
        File png = new File(share.getStringExtra("CFMTwo"));
        assertTrue(png.length() > 0);
        assertTrue(collage.isFinishing());

        // A fresh collage is needed because the previous one is finishing.
        SampleThreeActivity again = pickThree();
        again.findViewById(R.id.tv_Album).performClick();
        assertTrue(again.isFinishing());

        // SampleOneActivity is built directly with one path under "picOne", without going through
        // the album.
        Intent photo = new Intent().putExtra("picOne", PhotoTest.photos(1).get(0).getPath());
        SampleOneActivity one = Robolectric.buildActivity(SampleOneActivity.class, photo).setup().get();
        one.findViewById(R.id.a_Wall_Two).performClick();
        AppTest.idleUntil(() -> one.getFragmentManager().findFragmentById(R.id.content) instanceof AFMTwo);
        one.findViewById(R.id.tv_Save).performClick();
        assertTrue(new File(shadowOf(one).getNextStartedActivity().getStringExtra("AFMTwo")).length() > 0);

        // the four-picture collage DFMFive shows its pictures and saves
        Intent four = new Intent();
        // Each call rewrites LSQ_0.jpg, so all four extras name the same file.
        for (String extra : new String[]{"picOne", "picTwo", "picThree", "picFour"}) four.putExtra(extra, PhotoTest.photos(1).get(0).getPath());
        SampleFourActivity host = Robolectric.buildActivity(SampleFourActivity.class, four).setup().get();
        // commitNow puts DFMFive in place synchronously, before its cells are awaited.
        host.getFragmentManager().beginTransaction().replace(R.id.content, new DFMFive()).commitNow();
        loaded(host, R.id.picOne, R.id.picTwo, R.id.picThree, R.id.picFour);
        host.findViewById(R.id.tv_Save).performClick();
        assertTrue(new File(shadowOf(host).getNextStartedActivity().getStringExtra("DFMFive")).length() > 0);
    }

    @Test
    public void shareScreenSharesTheImageAndNavigates() throws Exception {
        File png = PhotoTest.photos(1).get(0);
        Intent open = new Intent().putExtra("CFMTwo", png.getPath());
        PuzzleShareActivity share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        // The expected intent is a chooser wrapping a send intent whose stream is the file Uri of
        // the path passed in.
        share.findViewById(R.id.tv_weixin).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_save_hone).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // A new share screen is built before each further button, since the button before may have
        // finished or left the previous instance.
        share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_save_puzzle).performClick();
        assertEquals(TuComponentActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_Return).performClick();
        assertTrue(share.isFinishing());
    }
}
