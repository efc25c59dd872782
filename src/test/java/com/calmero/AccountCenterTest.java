/*
 * Robolectric tests that drive the SDK's account-centre dialogs inside a running example game
 * against a test server. They check both what the player sees (toasts, dialog tags, texts) and
 * what the server has stored afterwards. Each test creates its account directly on the server,
 * starts the game and signs in. It then taps views named by their id strings and waits for
 * asynchronous replies before asserting. GameActivity.calls records the callbacks the game
 * receives and is cleared between phases.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.dialog.BindingPhoneDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The account centre a signed-in player opens from the user centre, and API.bindPhone. */
public class AccountCenterTest extends HostTest {

    /**
     * A plain register() leaves fcm and adult unset, as the last test does; this helper sets both
     * to 1 for the other tests.
     */
    private StandInServer.Account adult(String uname, String pwd) {
        StandInServer.Account a = server.register(uname, pwd);
        a.fcm = 1;
        a.adult = 1;
        return a;
    }

    /**
     * Opens the user centre through the public API, then taps its account row, and returns the
     * account-centre dialog so that its rows can be tapped.
     */
    private DialogFragment accountCentre() {
        API.getInstance().accountCenter(game);
        tap(view(shown(game, "UserCenterDialog"), "calmero_tv_account"));
        return shown(game, "accountCenterDialog");
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static void type(DialogFragment d, String idName, String text) {
        ((TextView) view(d, idName)).setText(text);
    }

    @Test
    public void changedPasswordSignsOutAndTheNextLoginNeedsIt() {
        adult("ac_pwd", "oldpass1");
        startGame();
        signIn("ac_pwd", "oldpass1");
        tap(view(accountCentre(), "qh_rl_pwd"));
        DialogFragment change = shown(game, "changePsdDialog");
        // A wrong old password comes first: the server must reject it with a toast and leave the
        // dialog open for a retry in the same fields.
        type(change, "calmero_old_psd", "wrongpass");
        type(change, "calmero_new_psd", "newpass2");
        type(change, "calmero_again_new_psd", "newpass2");
        tap(view(change, "calmero_btn_login_account"));
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old-password field is retyped; both new-password fields still hold newpass2.
        type(change, "calmero_old_psd", "oldpass1");
        tap(view(change, "calmero_btn_login_account"));
        DialogFragment notice = shown(game, "TwLogoutAfterUpdataAccountDialog");
        assertTrue(texts(notice.getDialog().getWindow().getDecorView()).contains("请使用新密码重新登录"));

        tap(view(notice, "calmero_tv_back_login"));
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        // Cleared so that entries from before the forced sign-out cannot satisfy the checks that
        // follow.
        GameActivity.calls.clear();
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        DialogFragment login = shown(game, "loginAccountDialog");
        type(login, "qh_edt_account", "ac_pwd");
        // Trying the old password proves the server really replaced it, rather than the dialog
        // just closing.
        type(login, "qh_edt_pwd", "oldpass1");
        tap(view(login, "qh_tv_login"));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "qh_edt_pwd", "newpass2");
        tap(view(login, "qh_tv_login"));
        waitForLogin();
    }

    @Test
    public void gameBindsPhoneWithTheSmsCodeAndHearsTheOutcome() {
        adult("ac_bind", "secret1");
        startGame();
        // Before sign-in the API must refuse with a toast, and a null listener must not break that
        // path.
        API.getInstance().bindPhone(game, null);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        signIn("ac_bind", "secret1");
        List<String> heard = new ArrayList<>();
        API.getInstance().bindPhone(game, new BindingPhoneDialog.BindPhoneListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
            }
        });
        DialogFragment bind = shown(game, "bindingPhoneDialog");
        TextView tips = view(bind, "qh_tv_text");
        Spanned more = (Spanned) tips.getText();
        // Clicks the first link in the tips text, which opens the privilege dialog. Closing that
        // dialog must return to the same binding dialog, with its state kept.
        more.getSpans(0, more.length(), ClickableSpan.class)[0].onClick(tips);
        tap(view(shown(game, "privilegeDialog"), "calmero_rl_back"));
        type(bind, "calmero_account_phone", "13800000001");
        tap(view(bind, "calmero_btn_get_code"));
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        // Both waits are needed: the server shows the code was issued, and the disabled button
        // shows the dialog handled the reply.
        waitFor(() -> !view(bind, "calmero_btn_get_code").isEnabled());
        String code = server.lastSmsCode("13800000001");

        // Picks a code certain to differ from the real one: 111111 when the real code is 000000,
        // else 000000.
        type(bind, "calmero_et_input_code", code.equals("000000") ? "111111" : "000000");
        tap(view(bind, "qh_btn_bind"));
        waitFor(() -> !heard.isEmpty());
        assertEquals("fail 验证码错误", heard.get(0));
        // A rejected code must leave the stored phone empty.
        assertEquals("", server.findAccount("ac_bind").phone);

        // The same dialog takes a retry, and the listener then hears a second outcome, this time
        // success.
        type(bind, "calmero_et_input_code", code);
        tap(view(bind, "qh_btn_bind"));
        waitFor(() -> heard.size() == 2);
        assertEquals("success", heard.get(1));
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", server.findAccount("ac_bind").phone);
    }

    /**
     * A code asked for in one binding dialog must stay valid after that dialog is closed and a new
     * one is opened.
     */
    @Test
    public void phoneBindsWithACodeAskedForInAnEarlierDialog() {
        adult("ac_bind_later", "secret1");
        startGame();
        signIn("ac_bind_later", "secret1");
        API.getInstance().bindPhone(game, null);
        DialogFragment first = shown(game, "bindingPhoneDialog");
        type(first, "calmero_account_phone", "13800000005");
        tap(view(first, "calmero_btn_get_code"));
        waitFor(() -> server.lastSmsCode("13800000005") != null);
        tap(view(first, "calmero_rl_back"));

        unguard();
        API.getInstance().bindPhone(game, null);
        DialogFragment bind = shown(game, "bindingPhoneDialog");
        type(bind, "calmero_account_phone", "13800000005");
        // This second dialog never asks for a code; it uses the one the server sent for the first
        // dialog.
        type(bind, "calmero_et_input_code", server.lastSmsCode("13800000005"));
        tap(view(bind, "qh_btn_bind"));
        // With a null listener, success shows only as the dialog closing and the toast.
        waitFor(() -> !bind.isAdded());
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000005", server.findAccount("ac_bind_later").phone);
    }

    @Test
    public void bindingStateShowsThePhoneAndChangesIt() {
        // Starts with a phone already stored, so the binding page has a number to show.
        adult("ac_change", "secret1").phone = "13800000002";
        startGame();
        signIn("ac_change", "secret1");
        tap(view(accountCentre(), "qh_rl_account_bind"));
        DialogFragment binding = shown(game, "bindAccountDialog");
        TextView phone = view(binding, "qh_tv_phone");
        // The phone text is filled in after a server reply, so the test waits before asserting the
        // exact masked form.
        waitFor(() -> phone.getText().toString().startsWith("已绑定"));
        // Masked form: the first three and last four digits are kept and the middle four are
        // starred.
        assertEquals("已绑定 138****0002", phone.getText().toString());
        assertEquals("未绑定", ((TextView) view(binding, "qh_tv_qq")).getText().toString());

        tap(view(binding, "qh_rl_phone"));
        DialogFragment change = shown(game, "changePhoneDialog");
        tap(view(change, "calmero_btn_old_code"));
        waitFor(() -> server.lastSmsCode("13800000002") != null);
        type(change, "calmero_et_old_code", server.lastSmsCode("13800000002"));
        tap(view(change, "qh_btn_validate"));
        // The new-phone fields appear only after the old phone's code has been validated.
        waitFor(() -> view(change, "ll_new_phone").isShown());
        type(change, "calmero_new_phone", "13800000003");
        tap(view(change, "calmero_btn_new_code"));
        waitFor(() -> !view(change, "calmero_btn_new_code").isEnabled());
        type(change, "calmero_et_new_code", server.lastSmsCode("13800000003"));
        tap(view(change, "qh_btn_bind"));
        waitFor(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000003", server.findAccount("ac_change").phone);
    }

    @Test
    public void guestBindsPhoneThenUpgradesAndSignsInAgain() {
        startGame();
        // Takes the guest's name from the sign-in result: the text after "name=" up to the next
        // space.
        String guest = signInAsGuest().replaceAll(".*name=(\\S+) .*", "$1");
        DialogFragment centre = accountCentre();
        // The upgrade mark shows only after the account state arrives, so the row is tapped after
        // it is visible.
        waitFor(() -> view(centre, "iv_upgrade").isShown());

        tap(view(centre, "qh_rl_account_upgrade"));
        DialogFragment hint = shown(game, "accountUpgradeHintDialog");
        tap(view(hint, "calmero_btn_upgrade_account"));
        // The hint closes itself 300 ms after the binding dialog opens, long before a player's next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(hint.isAdded());
        DialogFragment bind = shown(game, "bindingPhoneDialog");
        type(bind, "calmero_account_phone", "13800000004");
        tap(view(bind, "calmero_btn_get_code"));
        waitFor(() -> !view(bind, "calmero_btn_get_code").isEnabled());
        type(bind, "calmero_et_input_code", server.lastSmsCode("13800000004"));
        tap(view(bind, "qh_btn_bind"));
        // The phone bound here is the one the upgrade dialog later sends its code to.
        waitFor(() -> !bind.isAdded());

        tap(view(centre, "qh_rl_account_upgrade"));
        DialogFragment upgrade = shown(game, "accountUpgradeDialog");
        tap(view(upgrade, "calmero_btn_getverificationcode"));
        // Waits for the server log to record the upgrade code request before the code for that
        // phone is read.
        waitFor(() -> server.getLog().toString().contains("(upgrade)"));
        type(upgrade, "calmero_account_input_account", "ac_upgraded");
        type(upgrade, "calmero_et_ungraccount_password", "upgrade1");
        type(upgrade, "calmero_verificationcode_input", server.lastSmsCode("13800000004"));
        tap(view(upgrade, "calmero_btn_upgrade_account"));
        DialogFragment notice = shown(game, "logoutAfterUpdataAccountDialog");
        assertFalse(centre.isAdded());
        // The guest name no longer resolves on the server; the account now exists only under the
        // chosen name, as a non-guest.
        assertNull(server.findAccount(guest));
        assertFalse(server.findAccount("ac_upgraded").guest);

        tap(view(notice, "calmero_tv_back_login"));
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        // After the forced sign-out the login dialog is back, so signIn can start from it.
        assertNotNull(game.getFragmentManager().findFragmentByTag("loginDialog"));
        signIn("ac_upgraded", "upgrade1");
    }

    @Test
    public void upgradeRowOpensWhenTheStateCameWithoutInfo() throws Exception {
        startGame();
        String guest = signInAsGuest().replaceAll(".*name=(\\S+) .*", "$1");
        // Makes the account-state reply come without upgrade info; the row must still open the
        // hint dialog.
        server.findAccount(guest).upgradeInfo = false;
        // The log length before opening the centre is passed to asked() as the starting mark, so
        // only requests made after it count.
        int mark = server.getLog().size();
        DialogFragment centre = accountCentre();
        waitFor(() -> asked(mark, "do=accountUp"));
        // All requests finish before the tap, so the row acts on the state without info, not on a
        // reply still in flight.
        waitForRequests();

        tap(view(centre, "qh_rl_account_upgrade"));
        shown(game, "accountUpgradeHintDialog");
    }

    @Test
    public void realNameAndGuardianRowsOpenTheirPages() {
        // Registered without the adult flags, unlike the other tests.
        server.register("ac_minor", "secret1");
        startGame();
        signIn("ac_minor", "secret1");
        DialogFragment centre = accountCentre();
        tap(view(centre, "qh_rl_tutelage"));
        // The guardian row starts a web activity instead of a dialog, and its url extra must point
        // at the server's guard page.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/guard", page.getStringExtra("url"));

        // The real-name row opens a notice dialog instead of a page.
        tap(view(centre, "qh_rl_realname"));
        shown(game, "authenticationNoticeDialog");
    }
}
