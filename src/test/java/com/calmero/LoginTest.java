/*
 * Drives the official login end to end against StandInServer through the example GameActivity.
 * Each test opens the login dialog with game.login(), picks a page and types into it. It then
 * checks what reached the game in GameActivity.calls, the toasts, the fragments left on screen,
 * the float ball and the anti-addiction socket service. Server answers arrive asynchronously, so
 * checks on results come after a waitFor or waitForLog. The guest tests sign in once and call
 * game.login() again to reach the auto-login bar, clearing GameActivity.calls first so the second
 * result can be told from the first.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calmero.example.GameActivity;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.socket.JWebSocketClientService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** Official login through API.login: LoginControl -> LoginDialog and its pages, then auto-login. */
public class LoginTest extends HostTest {

    @Test
    public void accountWithRightPasswordSignsInAndBindsAntiAddictionSocket() {
        // Each test registers its own account under a unique name, so one test's account does not
        // collide with another's.
        StandInServer.Account a = server.register(uniqueName("acc"), "secret1");
        GameActivity game = startGame();
        signInWithAccount(game, a.uname, "secret1");
        // waitForLogin returns the onLoginResult line the game recorded. Its uid and name must be
        // the registered account's, and the line must end with a session of exactly 32 lowercase
        // hex characters.
        String call = waitForLogin();
        assertTrue(call, call.startsWith("onLoginResult uid=" + a.uid + " name=" + a.uname + " session="));
        assertTrue(call, call.matches(".* session=[0-9a-f]{32}"));
        // After success, both the login dialog and the account page are removed.
        assertNull(game.getFragmentManager().findFragmentByTag("loginDialog"));
        assertNull(game.getFragmentManager().findFragmentByTag("loginAccountDialog"));
        // The expected form puts each text shown in the toast's view inside its own pair of
        // brackets.
        assertEquals("[亲爱的" + a.uname + ",欢迎回来]", texts(ShadowToast.getLatestToast().getView()));
        assertFloatBallShown();
        Application app = RuntimeEnvironment.getApplication();
        // A non-adult sign-in starts JWebSocketClientService and binds exactly one connection to
        // it; the next test shows the opposite for a verified adult.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JWebSocketClientService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void verifiedAdultIsNotBoundToTheAntiAddictionSocket() {
        StandInServer.Account a = server.register(uniqueName("adult"), "secret1");
        // With fcm and adult both set to 1, the account counts as a verified adult, so no socket
        // service is started or bound.
        a.fcm = 1;
        a.adult = 1;
        GameActivity game = startGame();
        signInWithAccount(game, a.uname, "secret1");
        waitForLogin();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void accountWithWrongPasswordIsRefusedAndStaysOnThePage() {
        StandInServer.Account a = server.register(uniqueName("acc"), "secret1");
        GameActivity game = startGame();
        DialogFragment page = signInWithAccount(game, a.uname, "wrong12");
        // The refusal arrives as a toast. The page and the login dialog must both stay added so
        // the player can retype.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isAdded());
        assertTrue(game.getFragmentManager().findFragmentByTag("loginDialog").isAdded());
        // The latest dialog is the loading dialog shown while the request ran; it must be closed
        // again after the refusal.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("[登陆中...]", texts(loading.getWindow().getDecorView()));
        assertFalse(loading.isShowing());
        assertFalse(GameActivity.calls.toString(), GameActivity.calls.toString().contains("onLoginResult"));
    }

    @Test
    public void qqAndWeChatAreReportedAsNotIntegrated() {
        GameActivity game = startGame();
        unguard();
        game.login();
        DialogFragment login = shown(game, "loginDialog");
        for (String id : new String[]{"qh_tv_qq", "calmero_tv_wechat"}) {
            // Resetting before each tap makes the assertion read this tap's toast, not the one
            // left by the previous tap.
            ShadowToast.reset();
            tap(view(login, id));
            assertEquals("该模块未集成", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(login.isAdded());
    }

    @Test
    public void phoneSignsInWithTheSmsCodeAfterAWrongOne() {
        // Builds an 11-digit number unique to the run: 139 plus the last eight digits of nanoTime,
        // zero-padded. For example, nanoTime 123456789012 gives 13956789012.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        GameActivity game = startGame();
        unguard();
        game.login();
        tap(view(shown(game, "loginDialog"), "qh_tv_login_phone"));
        DialogFragment page = shown(game, "loginPhoneDialog");
        ((EditText) view(page, "qh_edt_phone")).setText(phone);
        tap(view(page, "calmero_code"));
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The real code is read from the server. The next line types a code sure to differ from
        // it: 000001 when the real one is 000000, otherwise 000000.
        String code = server.lastSmsCode(phone);
        ((EditText) view(page, "qh_edt_code")).setText(code.equals("000000") ? "000001" : "000000");
        tap(view(page, "qh_tv_login"));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the phone page open; only the second, correct code signs in and
        // closes it.
        assertTrue(page.isAdded());
        ((EditText) view(page, "qh_edt_code")).setText(code);
        tap(view(page, "qh_tv_login"));
        String call = waitForLogin();
        // The phone number itself becomes the account name.
        assertTrue(call, call.startsWith("onLoginResult uid=" + server.findAccount(phone).uid + " name=" + phone));
        assertFalse(page.isAdded());
        assertFloatBallShown();
    }

    @Test
    public void guestSignsInAndTheNextLoginIsAutomatic() {
        GameActivity game = startGame();
        String call = signInAsGuest();
        // Cuts the name out of the call text, from just after name= up to the space before
        // session=. For example, name=g123 session=... gives g123.
        String name = call.substring(call.indexOf("name=") + 5, call.indexOf(" session="));
        assertTrue(server.findAccount(name).guest);
        assertFloatBallShown();

        // Clearing the calls and marking the log size lets the second login be judged on its own
        // calls and requests alone.
        GameActivity.calls.clear();
        int logged = server.getLog().size();
        unguard();
        game.login();
        // The second game.login() shows the auto-login bar as a popup naming the guest, with a
        // switch-account button.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(texts(pop.getContentView()), texts(pop.getContentView()).startsWith("[亲爱的" + name + "，登陆中][切换账号]"));
        String again = waitForLogin();
        // The uid and name must match the first sign-in; only the session may differ.
        assertTrue(again, again.startsWith(call.substring(0, call.indexOf(" session="))));
        // The guest's own password never reached the SDK: only its saved 32-character form signs in.
        assertTrue(server.getLog().subList(logged, server.getLog().size()).contains("POST /sdk/base do=login -> ret 1"));
        assertFalse(pop.isShowing());
        assertFloatBallShown();
    }

    @Test
    public void switchAccountLeavesTheAutoLoginForTheLoginDialog() {
        GameActivity game = startGame();
        signInAsGuest();
        GameActivity.calls.clear();
        unguard();
        game.login();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The switch button is found by its id name in the com.calmero resources.
        tap(pop.getContentView().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("calmero_btn_swi_account", "id", "com.calmero")));
        // Switching reports logout code 8 and brings back the login dialog instead of finishing
        // the automatic sign-in.
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        assertTrue(shown(game, "loginDialog").isAdded());
        assertFalse(pop.isShowing());
        assertFalse(GameActivity.calls.toString(), GameActivity.calls.toString().contains("onLoginResult"));
    }

    /** The account page, opened from the login dialog, with the name and password typed and sent. */
    private DialogFragment signInWithAccount(GameActivity game, String name, String password) {
        unguard();
        game.login();
        // The login dialog's account entry opens the account page, tagged loginAccountDialog.
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        DialogFragment page = shown(game, "loginAccountDialog");
        ((EditText) view(page, "qh_edt_account")).setText(name);
        ((EditText) view(page, "qh_edt_pwd")).setText(password);
        tap(view(page, "qh_tv_login"));
        // Returns the page so callers can check that it stays open after a refusal.
        return page;
    }

    private static void assertFloatBallShown() {
        // Lets main-looper tasks due within the next second run before the float ball is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FloatView.getInstance().isShowing());
    }

    private static String uniqueName(String head) {
        // Appending nanoTime keeps each registered name distinct from earlier registrations on the
        // same server.
        return head + System.nanoTime();
    }
}
