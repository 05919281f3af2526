/*
 * Starts the app as the launcher would: launch starts the server, reads the package's launch
 * intent and builds the activity it names. One test expects LogonActivity with both login options
 * visible and writes a PNG screenshot to target/screen.png. The other stores a visitor flag first
 * and expects the launcher to finish and start MainActivity.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.logon.LogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts from its launcher; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The class comes from the launch intent's component, so the test follows whatever activity
     * the package declares as its launcher. forName returns Class<?>, hence the unchecked cast.
     * The intent itself is passed to the activity as well.
     */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        AppTest.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsLoginScreenAndWritesScreenshot() throws Exception {
        Activity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TuApplication);
        assertTrue(activity instanceof LogonActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_Quicklanding).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_Visitorslanding).getVisibility());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the test's working directory.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }

    @Test
    public void storedVisitorGoesStraightToHome() throws Exception {
        // Stored before launch so the launcher screen already sees it when it is created.
        AppTest.prefs().setValue("isvisitor", "true");
        Activity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
