/*
 * Checks the home, settings and about screens through clicks and the Intents they start. Each test
 * builds its screen with Robolectric. Preferences stored before building decide what the screen
 * shows or whether home opens the camera by itself. The next helper pops the class name from the
 * most recent started Intent.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.drarebex.bt.shutter.activity.AboutActivity;
import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.modules.components.TuComponentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String next(ShadowActivity activity) {
        // Pops the next started Intent, so each call consumes one; with none left, the call fails
        // on the null Intent.
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Building home starts nothing when OpenCamera is unset.
        assertNull(shadow.getNextStartedActivity());
        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(shadow));
        // Camera, beautify and puzzle all open the same TuComponentActivity.
        for (int id : new int[]{R.id.btnCamera, R.id.btnBeautify, R.id.btnPuzzle}) {
            main.findViewById(id).performClick();
            assertEquals(TuComponentActivity.class.getName(), next(shadow));
        }
    }

    @Test
    public void homeOpensTheCameraByItselfWhenSetTo() {
        // With OpenCamera true, home starts the camera during setup, with no click.
        AppTest.prefs().setValue("OpenCamera", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TuComponentActivity.class.getName(), next(shadowOf(main)));
    }

    @Test
    public void settingsStoreTheCameraChoiceAndShowTheNickname() {
        // As a visitor with no nickname, the name label shows the visitor text.
        AppTest.prefs().setValue("isvisitor", "true");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView nickname = settings.findViewById(R.id.tv_Nickname);
        assertEquals(settings.getString(R.string.visitorLogin), nickname.getText().toString());

        CheckBox open = settings.findViewById(R.id.cb_DirectlyOpenS);
        // Each click toggles OpenCamera between the texts true and false.
        open.performClick();
        assertEquals("true", AppTest.prefs().getValue("OpenCamera", ""));
        open.performClick();
        assertEquals("false", AppTest.prefs().getValue("OpenCamera", ""));

        AppTest.prefs().setValue("user_nickName", "Ann");
        // A new screen is built because the nickname is read at setup; a stored nickname is shown
        // even with isvisitor still true.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Ann", ((TextView) settings.findViewById(R.id.tv_Nickname)).getText().toString());

        settings.findViewById(R.id.rlAbout).performClick();
        assertEquals(AboutActivity.class.getName(), next(shadowOf(settings)));
        settings.findViewById(R.id.btn_SettingClose).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("BT Shutter 1.0", ((TextView) about.findViewById(R.id.tv_Version)).getText().toString());
        // Return finishes the screen.
        about.findViewById(R.id.btn_AboutReturn).performClick();
        assertTrue(about.isFinishing());
    }
}
