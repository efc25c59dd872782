/*
 * Checks the real-name flow and the anti-addiction socket against StandInServer. Each test signs a
 * player in and runs JWebSocketClientService. It then opens the check through API.authentication
 * (the notice dialog, then authenticationDialog) or makes the server push socket messages with
 * tellSocket. Results are read from GameActivity.calls, from the AuthenticationListener callbacks
 * collected in heard, and from socket lines in the server log. recreateGame and newSocketService
 * cover a rebuilt game and a second connection for the same account.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.dialog.AuthenticationDialog;
import com.calmero.sdk.socket.JWebSocketClientService;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** Issue 14: the real-name check and the anti-addiction socket. */
public class RealNameTest extends HostTest {
    /**
     * Records the listener's callbacks in order, so a test can assert exactly one onSuccess or
     * onFail.
     */
    private final List<String> heard = new ArrayList<>();
    private final AuthenticationDialog.AuthenticationListener listener = new AuthenticationDialog.AuthenticationListener() {
        @Override
        public void onSuccess() {
            heard.add("onSuccess");
        }

        @Override
        public void onFail() {
            heard.add("onFail");
        }
    };

    private void waitForLog(String line) {
        waitFor(() -> server.getLog().contains(line));
    }

    /**
     * Counts exact matches, so a result reported twice fails an expected count of 1.
     */
    private static int count(String call) {
        return Collections.frequency(GameActivity.calls, call);
    }

    private DialogFragment openCheck() {
        // The check opens in two steps: the notice dialog appears first, and its authenticate
        // button opens authenticationDialog.
        API.getInstance().authentication(game, listener);
        DialogFragment notice = shown(game, "authenticationNoticeDialog");
        view(notice, "calmero_btn_authenticate").performClick();
        return shown(game, "authenticationDialog");
    }

    private void submit(DialogFragment check, String name, String id) {
        ((TextView) view(check, "calmero_et_authentication")).setText(name);
        ((TextView) view(check, "calmero_et_input_id")).setText(id);
        view(check, "calmero_btn_submit").performClick();
    }

    /** The conflict dialog's tag ends in a random number. */
    private DialogFragment conflictDialog() {
        // Matches the tag by prefix and returns the first added fragment. Returns null while none
        // is shown, which is what waitFor polls on.
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("confilictTipsDialog") && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void realNameVerifiesTheSessionAndClosesTheSocket() {
        startGame();
        StandInServer.Account a = signIn(0);
        // The socket service runs before the check so its later close or reconnect shows in the
        // log.
        runSocketService();

        // This ID is handled as an adult's. The session is verified (fcm 1), the listener hears
        // onSuccess, the notice closes and the socket is closed.
        submit(openCheck(), "张三", "110101199001011234");
        waitFor(() -> GameActivity.calls.contains("onRealNameResult 27"));

        assertEquals(1, server.findAccount(a.uname).fcm);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("onSuccess"), heard);
        assertNull(game.getFragmentManager().findFragmentByTag("authenticationNoticeDialog"));
        // The adult's socket is closed by the real-name event the game hands back (code 1005).
        waitForLog("socket closed for uid " + a.uid);
    }

    @Test
    public void minorsRealNameTellsTheLimitAndReconnectsTheSocket() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();
        // Counts the socket opens so far; the minor's result must bring at least one more.
        int opened = Collections.frequency(server.getLog(), "socket open for uid " + a.uid);

        submit(openCheck(), "李四", "110101201501011234");
        waitFor(() -> GameActivity.calls.contains("onRealNameResult 27"));
        DialogFragment tip = shown(game, "realNameNoAdultDialog");
        String seen = texts(tip.getDialog().getWindow().getDecorView());
        assertTrue(seen, seen.contains("[您是未成年人，游戏时间将受到防沉迷限制]"));
        waitFor(() -> Collections.frequency(server.getLog(), "socket open for uid " + a.uid) > opened);
    }

    @Test
    public void emptyFieldsRefusalAndClosing() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();
        DialogFragment check = openCheck();
        // Requests after this mark show whether the empty fields reached the server.
        int mark = server.getLog().size();

        submit(check, "", "110101199001011234");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        submit(check, "张三", "");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // An empty name or ID is refused by toast before any setFcm request is sent.
        assertFalse(asked(mark, "do=setFcm"));

        // A malformed ID ends with result 28 reported once, onFail heard, and fcm still 0.
        submit(check, "张三", "12345");
        waitFor(() -> GameActivity.calls.contains("onRealNameResult 28"));
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("onRealNameResult 28"));
        assertEquals(Collections.singletonList("onFail"), heard);
        assertEquals(0, server.findAccount(a.uname).fcm);

        // Closing the notice removes it and reports result 40 exactly once.
        DialogFragment notice = shown(game, "authenticationNoticeDialog");
        view(notice, "calmero_rl_close").performClick();
        waitFor(() -> game.getFragmentManager().findFragmentByTag("authenticationNoticeDialog") == null);
        assertEquals(1, count("onRealNameResult 40"));
    }

    @Test
    public void payByAnUnverifiedPlayerOpensTheCheckFirst() {
        startGame();
        signIn(0);
        runSocketService();
        int mark = server.getLog().size();
        // An unverified player's pay opens the check before any order request (no op=get_oi). The
        // order uses PayTest's params.
        API.getInstance().pay(game, PayTest.params(6));

        DialogFragment check = shown(game, "authenticationDialog");
        assertTrue(texts(check.getDialog().getWindow().getDecorView()).contains("提交认证"));
        assertFalse(asked(mark, "op=get_oi"));
        submit(check, "张三", "110101199001011234");
        waitFor(() -> GameActivity.calls.contains("onRealNameResult 27"));
    }

    @Test
    public void onlineTimeFromTheSocketStartsTheNoticeCountdown() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();

        // The check is also reached from the user center's account page; the notice then asks the
        // socket for getOnlineTime.
        API.getInstance().accountCenter(game);
        tap(view(shown(game, "UserCenterDialog"), "calmero_tv_account"));
        DialogFragment center = shown(game, "accountCenterDialog");
        view(center, "qh_rl_realname").performClick();
        DialogFragment notice = shown(game, "authenticationNoticeDialog");
        waitForLog("socket message from uid " + a.uid + ": {\"cmd\":\"getOnlineTime\"}");

        waitFor(() -> view(notice, "qh_ll_time").getVisibility() == View.VISIBLE);
        String left = ((TextView) view(notice, "qh_tv_time")).getText().toString();
        // The countdown reads hh:mm:ss with hours 00 or 01, so under two hours, and must not be
        // all zero.
        assertTrue(left, left.matches("0[01]:[0-5]\\d:[0-5]\\d") && !left.equals("00:00:00"));
    }

    @Test
    public void tipsFromTheSocketShowTheNoticeAndLockItWhenTimeIsUp() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();

        // A tips message with 600 opens the notice with a countdown starting 00: and a visible
        // close button.
        assertTrue(server.tellSocket(a.uid, "tips", 600, "您今日剩余游戏时间10分钟"));
        DialogFragment notice = shown(game, "authenticationNoticeDialog");
        assertTrue(texts(notice.getDialog().getWindow().getDecorView()).contains("[您今日剩余游戏时间10分钟][剩余体验时间：][00:"));
        assertEquals(View.VISIBLE, view(notice, "calmero_rl_close").getVisibility());

        // A tips message with 0 locks the notice. The close button is hidden, the button reads
        // 切换账号, the dialog is not cancelable, and the socket is closed.
        assertTrue(server.tellSocket(a.uid, "tips", 0, "您今日的游戏时间已用完"));
        waitFor(() -> view(notice, "calmero_rl_close").getVisibility() == View.GONE);
        assertEquals("切换账号", ((TextView) view(notice, "calmero_btn_authenticate_dismiss")).getText().toString());
        assertFalse(notice.isCancelable());
        waitForLog("socket closed for uid " + a.uid);
    }

    @Test
    public void tipsForAVerifiedMinorShowOnTheRecreatedGame() {
        StandInServer.Account a = server.register("p" + System.nanoTime(), "secret1");
        // Sets fcm to 1 without setting adult; this player's tips arrive as a dialog with a
        // confirm button.
        a.fcm = 1;
        startGame();
        signIn(a.uname, "secret1");
        runSocketService();
        assertTrue(server.tellSocket(a.uid, "tips", 600, "您今日剩余游戏时间10分钟"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        // Confirming closes the tips dialog before the game is recreated.
        tips.findViewById(game.getResources().getIdentifier("calmero_tv_dialog_sure", "id", "com.calmero")).performClick();

        // The recreated game's socket comes back with the player's next sign-in.
        recreateGame();
        // The player signs out and back in on the recreated game, which brings up a new socket.
        API.getInstance().logout(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        signIn(a.uname, "secret1");
        runSocketService();
        assertTrue(server.tellSocket(a.uid, "tips", 300, "您今日剩余游戏时间5分钟"));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[您今日剩余游戏时间5分钟]"));
        // The new tips dialog must belong to the recreated game's window, shown by sharing its
        // window token.
        assertEquals(game.getWindow().getAttributes().token, ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
    }

    @Test
    public void startingTheLivingSocketServiceAgainLeavesOneSocketOpen() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();
        // The system starts the service again while it lives (another start, a sticky restart).
        socketService.startCommand(0, 2);
        waitForLog("socket closed for uid " + a.uid);
        // The old socket closes and the service's client is open again.
        waitFor(() -> socketService.get().client != null && socketService.get().client.isOpen());
    }

    @Test
    public void secondSignInOfTheAccountGetsTheConflictDialog() {
        startGame();
        StandInServer.Account a = signIn(0);
        runSocketService();

        // The same account signs in elsewhere: another socket for it connects.
        ServiceController<JWebSocketClientService> other = newSocketService();
        other.startCommand(0, 2);
        waitForLog("socket conflict for uid " + a.uid + ", older connection told");

        waitFor(() -> conflictDialog() != null);
        DialogFragment conflict = conflictDialog();
        assertTrue(texts(conflict.getDialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
        // The dialog's lift button signs the player out with code 8.
        view(conflict, "calmero_tv_dialog_lift").performClick();
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
    }
}
