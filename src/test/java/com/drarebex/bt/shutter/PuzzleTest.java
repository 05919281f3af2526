package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.PuzzleShareActivity;
import com.drarebex.bt.shutter.puzzle.samplethree.CFMTwo;
import com.drarebex.bt.shutter.puzzle.samplethree.SampleThreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J23 puzzle, J24 share. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /** Picks the first count photos in the multiple album opened from home; returns the collage screen. */
    static SampleThreeActivity pickThree() throws Exception {
        PhotoTest.photos(4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPuzzle).performClick();
        Activity album = CameraTest.follow(main);
        ListView list = PhotoTest.find(album.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 3; i++) list.performItemClick(null, i, i);
        PhotoTest.find(album.getWindow().getDecorView(), Button.class).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SampleThreeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SampleThreeActivity.class, next).setup().get();
    }

    static void loaded(Activity screen, int... cells) {
        AppTest.idleUntil(() -> {
            for (int id : cells) {
                if (((ImageView) screen.findViewById(id)).getDrawable() == null) return false;
            }
            return true;
        });
    }

    @Test
    public void collageLoadsSwapsSavesAndCloses() throws Exception {
        SampleThreeActivity collage = pickThree();
        loaded(collage, R.id.picOne, R.id.picTwo, R.id.picThree);

        collage.findViewById(R.id.c_Wall_Two).performClick();
        AppTest.idleUntil(() -> collage.getFragmentManager().findFragmentById(R.id.content) instanceof CFMTwo);
        loaded(collage, R.id.picOne, R.id.picTwo, R.id.picThree);

        collage.findViewById(R.id.tv_Save).performClick();
        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(PuzzleShareActivity.class.getName(), share.getComponent().getClassName());
        File png = new File(share.getStringExtra("CFMTwo"));
        assertTrue(png.length() > 0);
        assertTrue(collage.isFinishing());

        SampleThreeActivity again = pickThree();
        again.findViewById(R.id.tv_Album).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareScreenSharesTheImageAndNavigates() throws Exception {
        File png = PhotoTest.photos(1).get(0);
        Intent open = new Intent().putExtra("CFMTwo", png.getPath());
        PuzzleShareActivity share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        share.findViewById(R.id.tv_weixin).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_save_hone).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_save_puzzle).performClick();
        assertEquals(TuComponentActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        share = Robolectric.buildActivity(PuzzleShareActivity.class, open).setup().get();
        share.findViewById(R.id.btn_Return).performClick();
        assertTrue(share.isFinishing());
    }
}
