/*
 * Drives the account screens under Robolectric against the local account server that AppTest
 * starts, with each test first signing a user in through AppTest so the stored login and the
 * server's record agree. Screens are built with Robolectric and worked through their views.
 * Results are checked by the stored preferences, the latest toast and a fresh server reply for the
 * same user. The birthday tests move WheelView items with a slow synthetic drag, the binding tests
 * answer platform sign-ins through QuickLogonTest, and the JsonUtil tests call the request class
 * directly.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarebex.bt.shutter.Utils.thread.JsonUtil;
import com.drarebex.bt.shutter.View.age.WheelView;
import com.drarebex.bt.shutter.activity.account.BindingActivity;
import com.drarebex.bt.shutter.activity.account.MobileBindingActivity;
import com.drarebex.bt.shutter.activity.account.PhoneCodeBindingActivity;
import com.drarebex.bt.shutter.activity.account.SetAgeActivity;
import com.drarebex.bt.shutter.activity.account.SetNicknameActivity;
import com.drarebex.bt.shutter.activity.logon.QuickLogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Birthday, bindings, mobile binding and JsonUtil. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /** Drags the wheel slowly by the given number of items (positive: to later items). */
    static void drag(WheelView wheel, int items) {
        // Each item is taken as one fifth of the wheel's height and crossed in four moves of a
        // quarter item. The sign is flipped so that a positive count moves the finger up. For a
        // 500-pixel wheel and items = 2, the step is -25 and eight moves cover 200 pixels, two
        // items.
        float step = -Math.signum(items) * wheel.getHeight() / 5f / 4;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items) * 4; i++) {
            y += step;
            // Each move is stamped 100 ms after the one before, which keeps the gesture slow
            // rather than a quick swipe.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        // Advances the main looper's clock two seconds so that the wheel's settling work runs
        // before the caller reads the wheel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void birthdayWheelsStoreTheDateAndSaveIt() throws Exception {
        AppTest.signedIn("dan", "0");
        // Seeds a stored birthday of 12 May 1990, which the screen reads into the wheels at setup.
        AppTest.prefs().setValue("birthday_year", "1990");
        AppTest.prefs().setValue("birthday_month", "05");
        AppTest.prefs().setValue("birthday_day", "12");
        SetAgeActivity age = Robolectric.buildActivity(SetAgeActivity.class).setup().get();
        WheelView year = age.findViewById(R.id.year);
        // Items are zero-based: the year wheel counts from 1900 (1990 - 1900 = 90), May is month
        // item 4, and the 12th is day item 11.
        assertEquals(90, year.getCurrentItem());
        assertEquals(4, ((WheelView) age.findViewById(R.id.month)).getCurrentItem());
        assertEquals(11, ((WheelView) age.findViewById(R.id.day)).getCurrentItem());

        // The expected save of 1988-04-30 follows from two years back, twelve days back from the
        // 12th, and one month back from May to April, which has 30 days.
        drag(year, -2);
        drag(age.findViewById(R.id.day), -12);
        drag(age.findViewById(R.id.month), -1);
        // Turning the wheels stores nothing; only the Save tap writes the date.
        assertEquals("1990", AppTest.prefs().getValue("birthday_year", ""));
        assertEquals("", AppTest.prefs().getValue("user_age", ""));
        age.findViewById(R.id.btn_Save).performClick();
        // The test waits for the screen to finish before reading the stored values.
        AppTest.idleUntil(age::isFinishing);
        // user_age holds the date as yyyyMMdd, and the year is also kept apart as birthday_year.
        assertEquals("19880430", AppTest.prefs().getValue("user_age", ""));
        assertEquals("1988", AppTest.prefs().getValue("birthday_year", ""));
        // Registering the same name again returns the server's record, which shows that the date
        // reached the server.
        assertTrue(AppTest.post("cmdType=thridregister&user_type=0&user_loginName=dan").contains("\"user_age\":\"19880430\""));
    }

    @Test
    public void storedBirthdaySizesTheDayWheelForItsMonth() throws Exception {
        AppTest.signedIn("fox", "0");
        // 1992 is a leap year, so a stored 29 February sits on day item 28 of a 29-day wheel.
        AppTest.prefs().setValue("birthday_year", "1992");
        AppTest.prefs().setValue("birthday_month", "02");
        AppTest.prefs().setValue("birthday_day", "29");
        SetAgeActivity age = Robolectric.buildActivity(SetAgeActivity.class).setup().get();
        assertEquals(28, ((WheelView) age.findViewById(R.id.day)).getCurrentItem());
        // One item past the last day wraps to the 1st, which the save stores as 19920201.
        drag(age.findViewById(R.id.day), 1);
        age.findViewById(R.id.btn_Save).performClick();
        AppTest.idleUntil(age::isFinishing);
        assertEquals("19920201", AppTest.prefs().getValue("user_age", ""));
    }

    @Test
    public void birthdayAfterTodayIsRefused() throws Exception {
        AppTest.signedIn("eve", "0");
        // With no stored birthday, the year wheel starts on the current year.
        SetAgeActivity age = Robolectric.buildActivity(SetAgeActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) - 1900, ((WheelView) age.findViewById(R.id.year)).getCurrentItem());
        // Picks a date one step after today: the next day or, on a month's last day, the next
        // month.
        if (today.get(Calendar.DAY_OF_MONTH) < today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            drag(age.findViewById(R.id.day), 1);
        } else {
            drag(age.findViewById(R.id.month), 1);
        }
        // The refusal is local: the toast is read at once with no wait for the server, and the
        // screen stays open.
        age.findViewById(R.id.btn_Save).performClick();
        assertEquals(age.getString(R.string.birthdayTip), ShadowToast.getTextOfLatestToast());
        assertTrue(!age.isFinishing());

        // a save the server refuses leaves the stored birthday as it was
        AppTest.prefs().setValue("user_key", "wrong");
        // One year back makes the date valid, so this save reaches the server and fails on the
        // wrong key.
        drag(age.findViewById(R.id.year), -1);
        age.findViewById(R.id.btn_Save).performClick();
        // The failure toast joins two string resources.
        AppTest.idleUntil(() -> (age.getString(R.string.modifyfailed) + age.getString(R.string.connection)).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppTest.prefs().getValue("user_age", ""));
        // Leaving by Return after the failed save still keeps birthday_year empty, so a refused
        // save stores no part of the date.
        age.findViewById(R.id.btn_Return).performClick();
        assertEquals("", AppTest.prefs().getValue("birthday_year", ""));
    }

    /** Taps a row of the binding screen and signs in to the platform with the account name. */
    static void bind(BindingActivity binding, int row, String account) {
        binding.findViewById(row).performClick();
        QuickLogonTest.signIn(account);
    }

    @Test
    public void qqIsBoundUnboundAndRefusedWhenTaken() throws Exception {
        AppTest.signedIn("fay", "0");
        // gus already holds the QQ account qq_taken (account type 2) on the server, so fay's
        // attempt to bind it must be refused.
        String gusKey = AppTest.register("gus", "0");
        AppTest.post("cmdType=bindaccount&user_loginName=gus&user_accountType=2&user_loginAccount=qq_taken&user_key=" + gusKey);

        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        // An unbound row shows the toBind label.
        assertEquals(binding.getString(R.string.toBind), ((TextView) binding.findViewById(R.id.tv_QQ)).getText().toString());
        bind(binding, R.id.rl_QQ, "qq_taken");
        AppTest.idleUntil(() -> binding.getString(R.string.userhasalready).equals(ShadowToast.getTextOfLatestToast()));

        BindingActivity again = Robolectric.buildActivity(BindingActivity.class).setup().get();
        bind(again, R.id.rl_QQ, "qq_fay");
        AppTest.idleUntil(again::isFinishing);
        // A successful bind stores both QQbinding and user_loginQQ as the text true.
        assertEquals("true", AppTest.prefs().getValue("QQbinding", ""));
        assertEquals("true", AppTest.prefs().getValue("user_loginQQ", ""));

        QuickLogonTest.signInThreadsEnd();

        // with WeChat bound too, unbinding WeChat leaves QQ bound
        AppTest.post("cmdType=bindaccount&user_loginName=fay&user_accountType=1&user_loginAccount=wx_fay&user_key=" + AppTest.prefs().getValue("user_key", ""));
        // The server-side WeChat binding (type 1) is mirrored in the stored login so that the
        // screen sees both accounts bound.
        AppTest.prefs().setValue("user_loginWX", "wx_fay");
        BindingActivity both = Robolectric.buildActivity(BindingActivity.class).setup().get();
        both.findViewById(R.id.rl_WeChat).performClick();
        // Unbinding asks for confirmation first; the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.idleUntil(both::isFinishing);
        // Null is passed as the default so that the assertion tells an emptied value from a
        // missing one.
        assertEquals("", AppTest.prefs().getValue("user_loginWX", null));
        assertEquals("true", AppTest.prefs().getValue("user_loginQQ", ""));

        BindingActivity bound = Robolectric.buildActivity(BindingActivity.class).setup().get();
        // QQ still shows the bound label after the WeChat unbind.
        assertEquals(bound.getString(R.string.bound), ((TextView) bound.findViewById(R.id.tv_QQ)).getText().toString());
        bound.findViewById(R.id.rl_QQ).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.idleUntil(bound::isFinishing);
        assertEquals("", AppTest.prefs().getValue("user_loginQQ", null));
        // The server record shows the QQ login cleared, not only the local copy.
        assertTrue(AppTest.post("cmdType=thridregister&user_type=0&user_loginName=fay").contains("\"user_loginQQ\":\"\""));
    }

    @Test
    public void mobileBindingChecksTheNumberThenBindsWithTheSmsCode() throws Exception {
        AppTest.signedIn("hal", "5");
        // hal signs in with user type 5, and 13700000000 is registered first so that it counts as
        // taken.
        AppTest.register("13700000000", "0");
        MobileBindingActivity mobile = Robolectric.buildActivity(MobileBindingActivity.class).setup().get();
        EditText number = mobile.findViewById(R.id.et_Numberinput);
        number.setText("123");
        // A three-digit number is refused before any request, so the toast is checked at once.
        mobile.findViewById(R.id.bt_Nextstep).performClick();
        assertEquals(mobile.getString(R.string.phoneNumerror), ShadowToast.getTextOfLatestToast());
        number.setText("13700000000");
        mobile.findViewById(R.id.bt_Nextstep).performClick();
        // A taken number is refused only after the server answers, so this waits.
        AppTest.idleUntil(() -> mobile.getString(R.string.isRegister).equals(ShadowToast.getTextOfLatestToast()));

        number.setText("13711111111");
        mobile.findViewById(R.id.bt_Nextstep).performClick();
        // A free number opens the code screen; its Intent is built into that screen so that it
        // receives the number.
        AppTest.idleUntil(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        Intent next = shadowOf(mobile).getNextStartedActivity();
        assertEquals(PhoneCodeBindingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PhoneCodeBindingActivity> screen = Robolectric.buildActivity(PhoneCodeBindingActivity.class, next).setup();
        PhoneCodeBindingActivity code = screen.get();
        // loggedCode reads the code the server sent to this number. The wrong code is that code
        // plus one, modulo 10000, in four digits, so it always differs: 0042 becomes 0043 and 9999
        // becomes 0000.
        String sent = QuickLogonTest.loggedCode("13711111111");
        ((EditText) code.findViewById(R.id.et_VerificationCode)).setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        code.findViewById(R.id.btn_Nextstep).performClick();
        // This toast is a literal English text rather than a string resource.
        AppTest.idleUntil(() -> "Verification code error".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.et_VerificationCode)).setText(sent);
        code.findViewById(R.id.btn_Nextstep).performClick();
        // A correct code finishes the screen and stores the number and the phonebinding flag, and
        // the server then reports the number as registered.
        AppTest.idleUntil(code::isFinishing);
        assertEquals("13711111111", AppTest.prefs().getValue("user_loginMB", ""));
        assertEquals("true", AppTest.prefs().getValue("phonebinding", ""));
        assertTrue(AppTest.post("cmdType=isregisted&user_loginName=13711111111").contains("\"result\":\"1\""));
        screen.destroy();
    }

    @Test
    public void jsonUtilUnbindReachesTheServerAndTheHandler() throws Exception {
        AppTest.signedIn("ida", "0");
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        List<Integer> received = new ArrayList<>();
        // The handler records each message's what on the main looper, which is how JsonUtil
        // reports results to the binding screen.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> received.add(msg.what));
        new JsonUtil(binding, handler).unbindAccount("2", "unbindAccount");
        // unbindAccount returns without waiting, so the test waits for the handler instead.
        AppTest.idleUntil(() -> !received.isEmpty());
        assertEquals(JsonUtil.RESPONSE_SUCCESS_UNBOUNDQQ, (int) received.get(0));

        // bindAccount and thridLogin run the reply loop on the calling thread and return after it
        Thread bind = new Thread(() -> new JsonUtil(binding, handler).bindAccount("qq_ida", "2", "bindAccount"));
        bind.start();
        // The wait needs both the second message and the thread's end, so nothing from this call
        // is still running when the next one starts.
        AppTest.idleUntil(() -> received.size() == 2 && !bind.isAlive());
        assertEquals(JsonUtil.RESPONSE_SUCCESS_BOUNDQQ, (int) received.get(1));
        QuickLogonActivity quick = Robolectric.buildActivity(QuickLogonActivity.class).setup().get();
        // thridLogin signs in qq_ivy with the nickname Ivy, then finishes the logon screen and
        // stores the nickname.
        Thread login = new Thread(() -> new JsonUtil(quick).thridLogin("qq_ivy", "Ivy", "1", "2"));
        login.start();
        AppTest.idleUntil(() -> quick.isFinishing() && !login.isAlive());
        assertEquals("Ivy", AppTest.prefs().getValue("user_nickName", ""));

        // a success on a screen with no branch of its own is no failure; a refusal is
        AppTest.prefs().setValue("user_loginName", "ida");
        // The login is reset to ida, with a key fetched from the server, before updating ida's
        // nickname.
        AppTest.prefs().setValue("user_key", AppTest.register("ida", "0"));
        SetNicknameActivity other = Robolectric.buildActivity(SetNicknameActivity.class).setup().get();
        // Counting toasts before and after shows that the successful update raised none.
        int toasts = ShadowToast.shownToastCount();
        new JsonUtil(other).updateUserInfo("user_nickName", "Ida");
        // settle is used rather than idleUntil because a success leaves no visible state to wait
        // on.
        AppTest.settle();
        assertTrue(AppTest.post("cmdType=thridregister&user_type=0&user_loginName=ida").contains("\"user_nickName\":\"Ida\""));
        assertEquals(toasts, ShadowToast.shownToastCount());
        AppTest.prefs().setValue("user_key", "wrong");
        new JsonUtil(other).updateUserInfo("user_nickName", "Ida2");
        // With a wrong key, the same call shows a fixed failure toast.
        AppTest.idleUntil(() -> "接口请求失败".equals(ShadowToast.getTextOfLatestToast()));
        new JsonUtil(binding, handler).unbindAccount("2", "unbindAccount");
        // The unbind with the wrong key shows a different failure toast.
        AppTest.idleUntil(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jsonUtilBindsTheNumberOnThePhoneCodeScreen() throws Exception {
        AppTest.signedIn("jim", "5");
        // The number reaches the code screen as the phoneNum extra.
        Intent open = new Intent().putExtra("phoneNum", "13722222222");
        ActivityController<PhoneCodeBindingActivity> screen = Robolectric.buildActivity(PhoneCodeBindingActivity.class, open).setup();
        // Type 0 binds the phone number here; on success the screen finishes and stores the number
        // as user_phone.
        Thread bind = new Thread(() -> new JsonUtil(screen.get()).bindAccount("13722222222", "0", "bindAccount"));
        bind.start();
        AppTest.idleUntil(() -> screen.get().isFinishing() && !bind.isAlive());
        assertEquals("13722222222", AppTest.prefs().getValue("user_phone", ""));
        screen.destroy();
    }
}
