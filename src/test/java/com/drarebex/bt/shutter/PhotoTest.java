/*
 * Writes small JPEG photos into DCIM/Camera and runs the beautify flow from the home screen. The
 * album must list the photos, and picking one opens an editor. Pressing the editor's first button
 * must close it and write one "edit_" file beside the photos, whose path also shows up in a TuSdk
 * log message. PuzzleTest and QuickLogonTest reuse photos and find, and VideoTest reuses photos.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.drarebex.bt.shutter.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Beautify. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** Writes count photos into DCIM/Camera, where the app's cameras save. */
    static List<File> photos(int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Either the directory already exists or mkdirs must create it; otherwise the test fails
        // here instead of on a later write.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo gets a different red channel of 60 * i, so the first is 0 and the second
            // 60, and no two files are identical.
            bitmap.eraseColor(Color.rgb(60 * i, 100, 200));
            // Names are LSQ_0.jpg, LSQ_1.jpg and so on, so a later call overwrites files of the
            // same index instead of adding new ones.
            File file = new File(dir, "LSQ_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            files.add(file);
        }
        return files;
    }

    /**
     * Depth-first, pre-order search: returns root itself if it has the type, else the first match
     * among its children in index order, else null. The unchecked cast is guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void beautifyPicksAPhotoAndEditsItIntoANewFile() throws IOException {
        List<File> files = photos(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnBeautify).performClick();
        // The album screen opened by the click is obtained through CameraTest.follow on the home
        // activity.
        Activity album = CameraTest.follow(main);
        ListView list = find(album.getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second photo, LSQ_1.jpg, which is why the edited file is looked for
        // in the directory of files.get(1).
        list.performItemClick(null, 1, 1);

        Activity editor = CameraTest.follow(main);
        // The first Button in the editor's view tree, in depth-first order, is the one pressed.
        find(editor.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(editor.isFinishing());
        // Only names starting with "edit_" count, which leaves out the LSQ_ source photos, so a
        // length of one means exactly one new edited file.
        File[] edited = files.get(1).getParentFile().listFiles((d, n) -> n.startsWith("edit_"));
        assertEquals(1, edited.length);
        assertTrue(edited[0].length() > 0);
        assertTrue(ShadowLog.getLogsForTag("TuSdk").stream()
                .anyMatch(l -> l.msg.startsWith("onEditMultipleComponentReaded") && l.msg.contains(edited[0].getPath())));
    }
}
