/*
 * Tests the visitor login button on LogonActivity in two cases. In the first, the account server
 * is started before each test; the test checks the preferences written, the next activity and the
 * toast. In the second, the server is stopped, and the test checks that nothing is stored or
 * started. The server is restarted afterwards.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.logon.LogonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Visitor login against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LogonTest {

    @Before
    public void server() throws Exception {
        AppTest.startServer();
    }

    @Test
    public void visitorLoginStoresTheUserAndOpensHome() {
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        activity.findViewById(R.id.tv_Visitorslanding).performClick();
        // The assertions below need the login to have completed, so the activity finishing is the
        // condition handed to AppTest.idleUntil.
        AppTest.idleUntil(activity::isFinishing);

        assertEquals("true", AppTest.prefs().getValue("isvisitor", ""));
        assertEquals("5", AppTest.prefs().getValue("user_type", ""));
        assertFalse(AppTest.prefs().getValue("user_key", "").isEmpty());
        // Only the length of the stored login name is fixed at 36 characters; its content is not
        // checked.
        assertEquals(36, AppTest.prefs().getValue("user_loginName", "").length());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.visitorloginSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorLoginWithoutServerStoresNothing() throws Exception {
        AppTest.server.stop();
        try {
            LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
            activity.findViewById(R.id.tv_Visitorslanding).performClick();
            AppTest.settle();
            assertFalse(activity.isFinishing());
            // A null default tells a missing key apart from one stored as an empty string.
            assertNull(AppTest.prefs().getValue("isvisitor", null));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restarting in finally keeps the server running for later tests even when an
            // assertion above fails.
            AppTest.restartServer();
        }
    }
}
