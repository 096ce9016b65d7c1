/*
 * Robolectric tests that take the app through its account flows: first launch, login by email or
 * mobile number, registration, password recovery, the main tabs, session renewal, heartbeat and
 * the setup screen. Each test starts a Device and checks the top activity, the latest toast or
 * dialog, stored preferences and the values Backend recorded for the account. Accounts come from
 * Phone or from mobileAccount, and mobileNumber keeps generated numbers apart within one run.
 * Device.endAll runs after every test.
 */
package cn.zenvaro.jaldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import backend.Backend;
import cn.zenvaro.jaldenex.activity.ItemMActivity;
import cn.zenvaro.jaldenex.activity.ItemPActivity;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.SetupActivity;
import cn.zenvaro.jaldenex.activity.account.ForgetActivity;
import cn.zenvaro.jaldenex.activity.account.LoginActivity;
import cn.zenvaro.jaldenex.fragment.account.SplashFragment;
import cn.zenvaro.jaldenex.fragment.account.WhatsNewFragment;
import cn.zenvaro.jaldenex.net.JSESSIONIDUtil;
import cn.zenvaro.jaldenex.sp.SPAccount;
import cn.zenvaro.jaldenex.sp.SPSetup;
import cn.zenvaro.jaldenex.sp.SPUser;
import com.synelix.example.lormerel.sp.ECSPUser;
import com.synelix.example.lormerel.utils.StringUtil;
import device.Device;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void end() {
        Device.endAll();
    }

    /**
     * Finds the fragment now placed in the given container of the top activity. The cast fails
     * with ClassCastException if the top activity is not a FragmentActivity.
     */
    static Object shown(Device d, int container) {
        return ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * With the first-run flag already "1", boot shows the splash rather than the guide, as the
     * first two tests check. The tests that use this helper then find LoginActivity on top, which
     * is where each flow starts.
     */
    static Device loginScreen() throws Exception {
        Backend.start();
        SPSetup.setIsFirst("1");
        return new Device().boot().go("wait 3");
    }

    /**
     * Shared counter, so that numbers made within the same millisecond still differ; its last two
     * digits fill the lowest part of the number.
     */
    static final AtomicInteger numbers = new AtomicInteger();

    /** A mobile number: prefix and nine digits, new in this run whatever the machine's uptime (the clock's milliseconds and a count). */
    static String mobileNumber(String prefix) {
        // Worked number: milliseconds ending in 1234567 and a count of 5 give 1234567 * 100 + 5 =
        // 123456705. This is zero-padded to nine digits and prefixed, so "13" gives 13123456705,
        // and the value never exceeds 999999999.
        return prefix + String.format("%09d", System.currentTimeMillis() % 10_000_000L * 100 + numbers.incrementAndGet() % 100);
    }

    /**
     * Registers a fresh "13" number in two steps. The number is checked first, then registered
     * with Phone.PWD and the code Backend holds for it, so login tests can use it with Phone.PWD.
     */
    static String mobileAccount() throws Exception {
        String m = mobileNumber("13");
        Phone.post("user!checkMobileNumber.action", "mobileNumber", m);
        Phone.post("user!register.action", "mobileNumber", m, "pwd", Phone.PWD, "code", Backend.start().code(m));
        return m;
    }

    /**
     * No first-run flag is set beforehand, so boot shows the guide fragment. By the time of the
     * check the flag has been set to "1", and the start screen then hands over to LoginActivity.
     */
    @Test
    public void firstRunShowsTheGuideThenMovesOn() throws Exception {
        Backend.start();
        Device d = new Device().boot();
        assertTrue(shown(d, R.id.activity_appstart_container) instanceof WhatsNewFragment);
        assertEquals("1", SPSetup.getIsFirst());
        d.go("wait 3");
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    /**
     * A stored account whose password the backend rejects still gets the splash fragment. The app
     * must end on LoginActivity rather than MainActivity.
     */
    @Test
    public void storedAccountThatNoLongerLogsInShowsSplashThenLogin() throws Exception {
        SPAccount.set(Phone.account(), "wrong", true);
        SPSetup.setIsFirst("1");
        Device d = new Device().boot();
        assertTrue(shown(d, R.id.activity_appstart_container) instanceof SplashFragment);
        d.go("wait 3");
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    /**
     * A wrong password must leave LoginActivity on top with the error toast. The right password
     * then reaches MainActivity and stores the email, and Backend records the login as made over
     * https.
     */
    @Test
    public void logInByEmailAfterAWrongPassword() throws Exception {
        String email = Phone.account();
        Device d = loginScreen().go("type activity_login_user " + email).go("type activity_login_pwd nope").go("tap activity_login_submit").go("wait 1");
        assertEquals("帐号或者密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, d.top().getClass());
        d.go("type activity_login_pwd " + Phone.PWD).go("tap activity_login_submit").go("wait 1");
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(email, SPAccount.getEmail());
        assertEquals("https", Backend.start().user(email, "loginScheme"));
    }

    /**
     * Mobile login must store the number itself as SPUser's user name.
     */
    @Test
    public void logInByMobileNumber() throws Exception {
        String m = mobileAccount();
        Device d = loginScreen().go("type activity_login_user " + m).go("type activity_login_pwd " + Phone.PWD).go("tap activity_login_submit").go("wait 1");
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(m, SPUser.getUserName());
    }

    /**
     * The address is built from nanoTime, so every run registers a new one. The last check logs in
     * with abc123 straight against the backend, which shows the account exists there and not only
     * on the device.
     */
    @Test
    public void registerByEmail() throws Exception {
        String email = "r" + System.nanoTime() + "@test.cn";
        Device d = loginScreen().go("tap activity_login_register").go("type fragment_register_email_email " + email)
                .go("type fragment_register_email_pwd abc123").go("type fragment_register_email_pwd2 abc123").go("tap fragment_register_email_submit").go("wait 4");
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(email, SPAccount.getEmail());
        assertEquals("success", new JSONObject(Phone.post("index!login.action", "email", email, "pwd", "abc123")).optString("status"));
    }

    /**
     * The backend is stopped after the form is filled but before submit, so only the registration
     * request fails. The failure toast must appear, the progress dialog must be dismissed, and no
     * email may be stored.
     */
    @Test
    public void registerByEmailWithTheServerGoneShowsTheFailure() throws Exception {
        Device d = loginScreen().go("tap activity_login_register").go("type fragment_register_email_email g" + System.nanoTime() + "@test.cn")
                .go("type fragment_register_email_pwd abc123").go("type fragment_register_email_pwd2 abc123");
        Backend.start().stop();
        d.go("tap fragment_register_email_submit").go("wait 2");
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SPAccount.getEmail());
    }

    /**
     * Mismatched passwords are refused with a toast right away. After pwd2 is corrected, the email
     * of an existing account is refused, and in both cases nothing is stored.
     */
    @Test
    public void registerByEmailRefusesDifferentPasswordsAndATakenEmail() throws Exception {
        Device d = loginScreen().go("tap activity_login_register").go("type fragment_register_email_email " + Phone.account())
                .go("type fragment_register_email_pwd abc123").go("type fragment_register_email_pwd2 abc124").go("tap fragment_register_email_submit");
        assertEquals("两次输入密码不相等！", ShadowToast.getTextOfLatestToast());
        d.go("type fragment_register_email_pwd2 abc123").go("tap fragment_register_email_submit").go("wait 1");
        assertEquals("邮箱已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPAccount.getEmail());
    }

    /**
     * The "15" prefix keeps this number apart from mobileAccount's "13" numbers. The code is read
     * from Backend only after the get-code step, once the backend has made one for this number.
     */
    @Test
    public void registerByPhone() throws Exception {
        String m = mobileNumber("15");
        Device d = loginScreen().go("tap activity_login_register").go("tap activity_register_b_btn").go("wait 1").go("type fragment_registerphone_mobileNumber " + m)
                .go("tap fragment_registerphone_getcode").go("wait 1");
        d.go("type fragment_registerphone_code " + Backend.start().code(m)).go("type fragment_registerphone_pwd abc123").go("type fragment_registerphone_pwd2 abc123")
                .go("tap fragment_registerphone_submit").go("wait 4");
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(m, SPUser.getUserName());
    }

    /**
     * A made-up code must bring the wrong-code toast. The real code then resets the password and
     * returns to LoginActivity, and the backend accepts new123 for that number.
     */
    @Test
    public void resetPasswordByPhoneNeedsTheSentCode() throws Exception {
        String m = mobileAccount();
        Device d = loginScreen().go("tap activity_login_forget").go("tap activity_register_b_btn").go("wait 1").go("type fragment_registerphone_mobileNumber " + m)
                .go("tap fragment_registerphone_getcode").go("wait 1").go("type fragment_registerphone_code 0000000")
                .go("type fragment_registerphone_pwd new123").go("type fragment_registerphone_pwd2 new123").go("tap fragment_registerphone_submit").go("wait 1");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        d.go("type fragment_registerphone_code " + Backend.start().code(m)).go("tap fragment_registerphone_submit").go("wait 4");
        assertEquals(LoginActivity.class, d.top().getClass());
        assertEquals("success", new JSONObject(Phone.post("index!login.action", "mobileNumber", m, "pwd", "new123")).optString("status"));
    }

    /**
     * Forgot-password by email must leave Backend holding a code for that email and return to
     * LoginActivity.
     */
    @Test
    public void forgotPasswordByEmailSendsTheMail() throws Exception {
        String email = Phone.account();
        Device d = loginScreen().go("tap activity_login_forget").go("type fragment_forget_email_email " + email).go("tap fragment_forget_email_submit").go("wait 3");
        assertTrue(Backend.start().code(email) != null);
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    /**
     * The backend is stopped before submit, so the request fails. The result must be the
     * network-error toast, a dismissed dialog, and ForgetActivity still on top.
     */
    @Test
    public void forgotPasswordByEmailWithTheServerGoneShowsTheError() throws Exception {
        Device d = loginScreen().go("tap activity_login_forget").go("type fragment_forget_email_email " + Phone.account());
        Backend.start().stop();
        d.go("tap fragment_forget_email_submit").go("wait 2");
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ForgetActivity.class, d.top().getClass());
    }

    /**
     * Going back after the mail is already recorded, before the screen moves on by itself, must
     * still end on LoginActivity.
     */
    @Test
    public void forgotPasswordByEmailThenBackBeforeTheMoveOn() throws Exception {
        String email = Phone.account();
        Device d = loginScreen().go("tap activity_login_forget").go("type fragment_forget_email_email " + email).go("tap fragment_forget_email_submit").go("wait 1");
        assertTrue(Backend.start().code(email) != null);
        d.go("back").go("wait 2");
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    /**
     * MainActivity.jsonData gets a success reply that has no chatAccount object, and the stored
     * user id must stay empty.
     */
    @Test
    public void loginReplyWithoutAChatAccountKeepsTheStoredUser() throws Exception {
        MainActivity.jsonData("{\"status\":\"success\"}");
        assertEquals("", SPUser.getUserId());
    }

    /**
     * The c tab shows the setup entry and the b tab hides it. After a visit to ItemPActivity, the
     * main screen must answer back with the press-again toast and stay on top, and one more back
     * must finish it.
     */
    @Test
    public void mainScreenTabsPlusAndBackTwice() throws Exception {
        Device d = Phone.loggedIn(Phone.account());
        FragmentActivity a = (FragmentActivity) d.top();
        d.go("tap view_menu_c_btn");
        assertTrue(d.top().findViewById(R.id.activity_mine_setup).isShown());
        d.go("tap view_menu_b_btn");
        assertFalse(d.top().findViewById(R.id.activity_mine_setup).isShown());
        d.go("tap view_menu_a_btn").go("tap view_actionbar_item");
        assertEquals(ItemPActivity.class, d.top().getClass());
        d.go("back").go("back").go("wait 0.5");
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(a, d.top());
        d.go("back");
        assertTrue(a.isFinishing());
    }

    /**
     * The stored account logs in at boot. SPUser is wiped one second in, before MainActivity
     * appears, so the user name, the id and the "8001" voip account checked afterwards must come
     * from that login reply.
     */
    @Test
    public void mainScreenFillsTheStoredUser() throws Exception {
        String email = Phone.account();
        SPSetup.setIsFirst("1");
        SPAccount.set(email, Phone.PWD, true);
        Device d = new Device().boot().go("wait 1");
        SPUser.clearData();
        SPUser.clearAccount();
        d.go("wait 3");
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(email, SPUser.getUserName());
        assertFalse(SPUser.getUserId().isEmpty());
        assertTrue(SPUser.getVoipAccount().startsWith("8001"));
        assertEquals("https", Backend.start().user(email, "loginScheme"));
    }

    /**
     * An expired session id is saved before an item is opened. The item screen must still open,
     * and a new, non-empty session id must have replaced "expired".
     */
    @Test
    public void reLoginReplyLogsInAgainInTheBackground() throws Exception {
        Device d = Phone.loggedIn(Phone.account());
        JSESSIONIDUtil.save("expired");
        d.go("tap view_menu_c_btn").go("tap activity_mine_item").go("wait 2");
        assertEquals(ItemMActivity.class, d.top().getClass());
        assertNotEquals("expired", JSESSIONIDUtil.get());
        assertFalse(JSESSIONIDUtil.get().isEmpty());
    }

    /**
     * The heartbeat value is empty right after login. After the main looper is idled for 61
     * seconds, the backend must have received a heartbeat marked "android".
     */
    @Test
    public void heartbeatGoesOutWithTheSession() throws Exception {
        String email = Phone.account();
        Device d = Phone.loggedIn(email);
        assertEquals("", Backend.start().user(email, "heartbeat"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        d.go("wait 1");
        assertEquals("android", Backend.start().user(email, "heartbeat"));
    }

    /**
     * The update check must report the current version. Logout must clear the stored email, the
     * session id and both voip accounts; ECSPUser's is checked with isNull, so null, "" or "null"
     * all pass.
     */
    @Test
    public void setupChecksUpdateAndLogsOut() throws Exception {
        Device d = Phone.loggedIn(Phone.account()).go("tap view_menu_c_btn").go("swipe activity_mine_feedback up").go("tap activity_mine_setup");
        assertEquals(SetupActivity.class, d.top().getClass());
        d.go("tap activity_setup_update");
        assertEquals("jaldenex已经是最新版本了！", ShadowToast.getTextOfLatestToast());
        d.go("tap activity_setup_logout");
        assertEquals(LoginActivity.class, d.top().getClass());
        assertEquals("", SPAccount.getEmail());
        assertEquals("", JSESSIONIDUtil.get());
        assertEquals("", SPUser.getVoipAccount());
        assertTrue(StringUtil.isNull(ECSPUser.getVoipAccount()));
    }

    /**
     * Tapping the dialog's no button must keep SetupActivity. Tapping yes must call System.exit
     * with status 0, after which no activity is on top.
     */
    @Test
    public void setupExitsThroughTheDialog() throws Exception {
        Device d = Phone.loggedIn(Phone.account()).go("tap view_menu_c_btn").go("swipe activity_mine_feedback up").go("tap activity_mine_setup").go("tap activity_setup_exit").go("tap dialog_exit_no");
        assertEquals(SetupActivity.class, d.top().getClass());
        // Starts at 1, so if exit is never called the check for 0 fails.
        int[] status = {1};
        SecurityManager sm = System.getSecurityManager();
        // checkPermission is emptied so that only exit is blocked. checkExit stores a status only
        // while the slot still holds its starting 1, then throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int s) { if (status[0] == 1) status[0] = s; throw new SecurityException(); }
        });
        // The SecurityException from checkExit ends the tap here on purpose. finally puts the
        // earlier manager back even if something else is thrown.
        try {
            d.go("tap activity_setup_exit").go("tap dialog_exit_yes");
        } catch (SecurityException e) {
        } finally {
            System.setSecurityManager(sm);
        }
        assertEquals(0, status[0]);
        d.go("wait 0.1");
        assertEquals(null, d.top());
    }
}
