/*
 * Tests phone login, third-party sign-in and the country code picker, with the account server
 * started before each test. Phone login goes from QuickLogonActivity to VerCodeActivity, and the
 * sent code is read from the newest SMSSDK log entry. Third-party sign-in is driven through the
 * latest AlertDialog, which signIn fills in or cancels. The picker's result is passed back to
 * QuickLogonActivity by hand with receiveResult.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.logon.AccessCodeActivity;
import com.drarebex.bt.shutter.activity.logon.QuickLogonActivity;
import com.drarebex.bt.shutter.activity.logon.VerCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Phone login, third-party login and the country code. */
@RunWith(RobolectricTestRunner.class)
public class QuickLogonTest {

    @Before
    public void server() throws Exception {
        AppTest.startServer();
    }

    /** The code the SMS stand-in logged for the number. */
    static String loggedCode(String phone) {
        // Only the newest SMSSDK entry is read. It must mention the number, and its last four
        // characters are taken as the code, so the code must be four characters at the very end of
        // the message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last.contains(phone));
        return last.substring(last.length() - 4);
    }

    /** Types an account name into the sign-in stand-in's dialog and confirms, or cancels. */
    static void signIn(String account) {
        // Assumes the sign-in dialog is the most recently shown AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null account cancels through the negative button without typing anything.
        if (account == null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            return;
        }
        ((EditText) PhotoTest.find(dialog.getWindow().getDecorView(), EditText.class)).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until no sign-in callback thread of the ShareSDK stand-in is left running. */
    static void signInThreadsEnd() {
        // Checks every live thread by name; the condition holds once none is named "ShareSDK".
        AppTest.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ShareSDK")));
    }

    @Test
    public void phoneLoginChecksTheNumberAndTheSmsCode() {
        QuickLogonActivity quick = Robolectric.buildActivity(QuickLogonActivity.class).setup().get();
        EditText number = quick.findViewById(R.id.et_Numberinput);
        // Three cases follow: an empty number gives Pleaseennumber, "12345" gives phoneNumerror,
        // and "17712345678" opens VerCodeActivity.
        quick.findViewById(R.id.bt_Nextstep).performClick();
        assertEquals(quick.getString(R.string.Pleaseennumber), ShadowToast.getTextOfLatestToast());
        number.setText("12345");
        quick.findViewById(R.id.bt_Nextstep).performClick();
        assertEquals(quick.getString(R.string.phoneNumerror), ShadowToast.getTextOfLatestToast());
        number.setText("17712345678");
        quick.findViewById(R.id.bt_Nextstep).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(VerCodeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<VerCodeActivity> screen = Robolectric.buildActivity(VerCodeActivity.class, next).setup();
        VerCodeActivity verify = screen.get();
        // Read after the verification screen is set up, from the log entry that names this number.
        String code = loggedCode("17712345678");
        EditText input = verify.findViewById(R.id.et_Codeinput);
        verify.findViewById(R.id.btn_Nextstep).performClick();
        // With the input still empty, the toast is verCodeTip3.
        assertEquals(verify.getString(R.string.verCodeTip3), ShadowToast.getTextOfLatestToast());

        // A code that cannot match: the logged code plus one, wrapped to four digits, so "1234"
        // becomes "1235" and "9999" becomes "0000".
        input.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        verify.findViewById(R.id.btn_Nextstep).performClick();
        // The error is compared to a fixed English text, not a string resource.
        AppTest.idleUntil(() -> "Verification code error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTest.prefs().getValue("isLoginMobile", null));

        input.setText(code);
        verify.findViewById(R.id.btn_Nextstep).performClick();
        AppTest.idleUntil(verify::isFinishing);
        assertEquals("true", AppTest.prefs().getValue("isLoginMobile", ""));
        assertEquals("17712345678", AppTest.prefs().getValue("user_loginName", ""));
        assertEquals("17712345678", AppTest.prefs().getValue("user_loginMB", ""));
        assertFalse(AppTest.prefs().getValue("user_key", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The controller is kept so the verification screen can be destroyed at the end.
        screen.destroy();
    }

    @Test
    public void wechatSignInRegistersAndStoresTheProfile() {
        QuickLogonActivity quick = Robolectric.buildActivity(QuickLogonActivity.class).setup().get();
        quick.findViewById(R.id.tv_weixin).performClick();
        // Cancelling the dialog must leave the screen open and store no user_key.
        signIn(null);
        AppTest.settle();
        assertFalse(quick.isFinishing());
        assertNull(AppTest.prefs().getValue("user_key", null));

        quick.findViewById(R.id.tv_weixin).performClick();
        // The typed name must come back as the login name, the nickname and the WeChat login.
        signIn("wx_ann");
        AppTest.idleUntil(quick::isFinishing);
        assertEquals("wx_ann", AppTest.prefs().getValue("user_loginName", ""));
        assertEquals("wx_ann", AppTest.prefs().getValue("user_nickName", ""));
        assertEquals("wx_ann", AppTest.prefs().getValue("user_loginWX", ""));
        assertFalse(AppTest.prefs().getValue("user_key", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryPickerReturnsNameAndCode() {
        QuickLogonActivity quick = Robolectric.buildActivity(QuickLogonActivity.class).setup().get();
        quick.findViewById(R.id.ly_Country).performClick();
        Intent open = shadowOf(quick).getNextStartedActivityForResult().intent;
        AccessCodeActivity picker = Robolectric.buildActivity(AccessCodeActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.lv_country);
        // -1 means not found, and france > 0 also rules out the first row.
        int france = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by their full display text, with two spaces on each side of the
            // name.
            if (list.getItemAtPosition(i).equals("F  France  +33")) france = i;
        }
        assertTrue(france > 0);
        list.performItemClick(null, france, france);
        assertTrue(picker.isFinishing());
        // The picker reports result code 1, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(picker).getResultCode());
        // The picker's code and data are delivered to the caller by hand with the original request
        // intent. The label then shows name and code joined, as "France+33".
        shadowOf(quick).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("France+33", ((TextView) quick.findViewById(R.id.tv_countryName)).getText().toString());
    }
}
