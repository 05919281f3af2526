/*
 * Robolectric tests of the account screens. Each test sets up a signed-in or visitor state through
 * AppTest, drives a screen by clicking its views, then checks toasts, started activities, stored
 * preferences and the record returned by AppTest.post. Preferences are read back by key, so the
 * tests pin the key names the screens use.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarebex.bt.shutter.activity.account.AccountInfoActivity;
import com.drarebex.bt.shutter.activity.account.SetEmailActivity;
import com.drarebex.bt.shutter.activity.account.SetGenderActivity;
import com.drarebex.bt.shutter.activity.account.SetNicknameActivity;
import com.drarebex.bt.shutter.activity.account.SetPhoneNumActivity;
import com.drarebex.bt.shutter.activity.logon.LogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account info and profile edits. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Reads a view's text; the view must be a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoShowsTheProfileAndSignsOut() throws Exception {
        AppTest.signedIn("ann", "0");
        AppTest.prefs().setValue("user_nickName", "Ann");
        // Sex "1" is shown as the female string, the same value the gender screen stores for
        // female later.
        AppTest.prefs().setValue("user_sex", "1");
        // Age is stored as yyyyMMdd digits and expected on screen as yyyy-MM-dd.
        AppTest.prefs().setValue("user_age", "19900512");
        AppTest.prefs().setValue("user_email", "ann@example.org");
        AppTest.prefs().setValue("user_loginMB", "13812345678");
        AppTest.prefs().setValue("user_loginFB", "fb_ann");
        AppTest.prefs().setValue("Facebookbinding", "true");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("Ann", text(info, R.id.tv_Nickname));
        assertEquals(info.getString(R.string.female), text(info, R.id.tv_Gender));
        assertEquals("1990-05-12", text(info, R.id.tv_Age));
        assertEquals("ann@example.org", text(info, R.id.tv_Email));
        assertEquals("13812345678", text(info, R.id.tv_PhoneNum));

        info.findViewById(R.id.rl_Signout).performClick();
        // Sign-out asks first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the screen is finishing before the stored values are checked.
        AppTest.idleUntil(info::isFinishing);
        // Signing out stores empty strings rather than removing keys, since a missing key would
        // read as the null default.
        assertEquals("", AppTest.prefs().getValue("user_key", null));
        assertEquals("", AppTest.prefs().getValue("user_nickName", null));
        // Both values must be empty: if either key were missing, the concatenation would contain
        // "null".
        assertEquals("", AppTest.prefs().getValue("user_loginFB", null) + AppTest.prefs().getValue("Facebookbinding", null));
        assertEquals(LogonActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorWithoutBindingIsKeptFromEditing() {
        // A visitor with no binding flag set.
        AppTest.prefs().setValue("isvisitor", "true");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_Nickname).performClick();
        assertEquals(info.getString(R.string.Tourist), ShadowToast.getTextOfLatestToast());
        // The Tourist toast appears without any screen being started.
        assertNull(shadowOf(info).getNextStartedActivity());

        // Binding is checked at click time: the same screen instance now opens the nickname
        // editor.
        AppTest.prefs().setValue("QQbinding", "true");
        info.findViewById(R.id.rl_Nickname).performClick();
        assertEquals(SetNicknameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the value into the screen's field, saves, and waits for the screen to close. */
    static void save(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
        screen.findViewById(R.id.btn_Save).performClick();
        AppTest.idleUntil(screen::isFinishing);
        // The save counts as successful only if the success toast is the latest one.
        assertEquals(screen.getString(R.string.successfulmodification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileEditsAreSentAndStored() throws Exception {
        AppTest.signedIn("bob", "0");
        SetNicknameActivity nickname = Robolectric.buildActivity(SetNicknameActivity.class).setup().get();
        ((EditText) nickname.findViewById(R.id.et_NickName)).setText("!!");
        nickname.findViewById(R.id.btn_Save).performClick();
        // "!!" is rejected with the nickname tip and the screen stays open, so save can reuse it.
        assertEquals(nickname.getString(R.string.setNickenameTip), ShadowToast.getTextOfLatestToast());
        save(nickname, R.id.et_NickName, "Bobby");
        assertEquals("Bobby", AppTest.prefs().getValue("user_nickName", ""));

        save(Robolectric.buildActivity(SetEmailActivity.class).setup().get(), R.id.et_Email, "bob@example.org");
        assertEquals("bob@example.org", AppTest.prefs().getValue("user_email", ""));
        // The phone editor stores under user_phone, not the user_loginMB key shown on the info
        // screen.
        save(Robolectric.buildActivity(SetPhoneNumActivity.class).setup().get(), R.id.et_PhoneNum, "13900000000");
        assertEquals("13900000000", AppTest.prefs().getValue("user_phone", ""));

        SetGenderActivity gender = Robolectric.buildActivity(SetGenderActivity.class).setup().get();
        // Choosing female stores "1".
        gender.findViewById(R.id.rb_SexFemale).performClick();
        gender.findViewById(R.id.btn_Save).performClick();
        AppTest.idleUntil(gender::isFinishing);
        assertEquals("1", AppTest.prefs().getValue("user_sex", ""));
        // Reads back the server's record for bob, signed in with type 0.
        String stored = AppTest.post("cmdType=thridregister&user_type=0&user_loginName=bob");
        // Both the nickname and the sex edit must have reached the server.
        assertTrue(stored.contains("\"user_nickName\":\"Bobby\"") && stored.contains("\"user_sex\":\"1\""));
    }

    @Test
    public void profileEditsWithoutNetworkSendNothing() throws Exception {
        AppTest.signedIn("cid", "0");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : java.util.List.of(SetNicknameActivity.class, SetEmailActivity.class, SetPhoneNumActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Each screen's own text field.
            int field = screen == SetNicknameActivity.class ? R.id.et_NickName : screen == SetEmailActivity.class ? R.id.et_Email : R.id.et_PhoneNum;
            ((EditText) activity.findViewById(field)).setText("x1");
            activity.findViewById(R.id.btn_Save).performClick();
            // Each save shows the connection toast straight away.
            assertEquals(activity.getString(R.string.connection), ShadowToast.getTextOfLatestToast());
            // Lets pending work run before checking that the screen stayed open.
            AppTest.settle();
            assertFalse(activity.isFinishing());
        }
        // The absence of "x1" in the server's record shows that no edit was sent.
        assertFalse(AppTest.post("cmdType=thridregister&user_type=0&user_loginName=cid").contains("x1"));
    }
}
