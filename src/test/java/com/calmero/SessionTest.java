/*
 * Each test starts the game through HostTest, signs in as a guest and calls one API entry point.
 * It then checks the outcome in three places: the callbacks recorded in the static
 * GameActivity.calls, the shared server's request log and stored rows, and the dialogs found by
 * fragment tag. The server log only grows, so tests note its size before acting and search only
 * the newer entries.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.socket.JWebSocketClientService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SessionTest extends HostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in as a guest and runs the socket service the login starts; returns the uid. */
    private String guestWithSocket() {
        // The greedy pattern keeps the run of non-space characters after the last "uid=", so a
        // result like "onLoginResult uid=42 name=g" gives "42". A result without "uid=" comes back
        // unchanged.
        String uid = signInAsGuest().replaceAll(".*uid=(\\S+).*", "$1");
        runSocketService();
        // Advances the paused main looper's clock by 800 ms, so main-thread work posted with a
        // delay of up to that long has run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return uid;
    }

    @Test
    public void logoutEndsTheSessionAndANewLoginWorks() {
        startGame();
        String uid = guestWithSocket();
        assertTrue(FloatView.getInstance().isShowing());
        assertEquals(uid, API.getInstance().getUid());

        // Log entries before this index belong to the login, so the sublist below searches only
        // what the logout sent.
        int logged = server.getLog().size();
        API.getInstance().logout(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        assertTrue(server.getLog().subList(logged, server.getLog().size()).toString().contains("do=unlogin"));
        waitFor(() -> server.getLog().contains("socket closed for uid " + uid));
        assertFalse(FloatView.getInstance().isShowing());
        // The session is held in three places, BaseInfo.gSessionObj, SDK's user and API's uid, and
        // all must be cleared. The user's uid becomes an empty string rather than null.
        assertNull(BaseInfo.gSessionObj);
        assertEquals("", SDK.getInstance().getUser().getUid());
        assertNull(API.getInstance().getUid());
        unguard();
        API.getInstance().accountCenter(game);
        shown(game, "loginDialog");
        assertNull(game.getFragmentManager().findFragmentByTag("UserCenterDialog"));

        String next = guestWithSocket();
        assertEquals(next, API.getInstance().getUid());
        assertFalse(next.equals(uid));
    }

    @Test
    public void switchAccountEndsTheSessionAndOpensTheLoginDialogAgain() {
        startGame();
        String uid = guestWithSocket();
        int logged = server.getLog().size();
        API.getInstance().switchAccount(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        assertTrue(server.getLog().subList(logged, server.getLog().size()).toString().contains("do=unlogin"));
        assertNull(API.getInstance().getUid());
        DialogFragment login = shown(game, "loginDialog");
        assertTrue(login.getDialog().isShowing());
        assertTrue(texts(login.getDialog().getWindow().getDecorView()).contains("[游客登录]"));

        tap(view(login, "qh_tv_login_customer"));
        // The trailing space keeps a prefix from matching. With an old uid of 4 and a new login of
        // uid=42, the two still differ, since "uid=4 " is not in "uid=42 ...".
        waitFor(() -> !lastLogin().contains("uid=" + uid + " "));
    }

    @Test
    public void exitTellsTheGameAndStopsTheSocketService() {
        startGame();
        guestWithSocket();
        API.getInstance().exit(game);
        assertTrue(GameActivity.calls.contains("onExitResult true"));
        assertEquals(JWebSocketClientService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void roleDataOfTypesOneToFiveReachesTheServer() {
        startGame();
        String uid = guestWithSocket();
        int before = server.stored("role").size();
        // Types 0 and 6 are sent alongside 1 to 5 and must never reach the server. All seven calls
        // carry the same server and role name.
        for (int type : new int[]{0, 6, 1, 2, 3, 4, 5}) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setServerID("s1");
            data.setServerName("一区");
            data.setRoleID("r" + type);
            data.setRoleName("勇者");
            data.setRoleLevel("10");
            API.getInstance().reportUserInfo(game, data);
        }
        waitFor(() -> server.stored("role").size() >= before + 5);
        List<Map<String, String>> roles = server.stored("role").subList(before, server.stored("role").size());
        Set<String> types = new TreeSet<>();
        for (Map<String, String> role : roles) {
            types.add(role.get("dataType"));
            assertEquals(uid, role.get("userid"));
            assertEquals("r" + role.get("dataType"), role.get("roleID"));
            assertEquals("勇者", role.get("roleName"));
            assertEquals("s1", role.get("serverID"));
        }
        // The TreeSet sorts and drops duplicates, giving "[1, 2, 3, 4, 5]". The count check after
        // it catches a type stored twice, which the set would hide.
        assertEquals("[1, 2, 3, 4, 5]", types.toString());
        assertEquals(5, roles.size());
    }

    @Test
    public void roleDataAfterTheGameActivityIsCreatedAgainCarriesThePlayer() {
        startGame();
        String login = signInAsGuest();
        // A game Activity created again (e.g. on rotation) inits the SDK again; the player stays signed in.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Two init callbacks, one per Activity, show that the rebuilt Activity has initialised the
        // SDK again before the report is sent.
        waitFor(() -> Collections.frequency(GameActivity.calls, "onInitResult 1") == 2);
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID("again");
        API.getInstance().reportUserInfo(game, data);
        waitFor(() -> server.stored("role").stream().anyMatch(r -> "again".equals(r.get("roleID"))));
        // The newest stored role row is the one just sent. Its userid and uname must match the
        // earlier login result, which also serves as the failure message.
        Map<String, String> role = server.stored("role").get(server.stored("role").size() - 1);
        assertTrue(login, login.startsWith("onLoginResult uid=" + role.get("userid") + " name=" + role.get("uname") + " "));
    }

    @Test
    public void hasBindDialogAnswersWhileTheBindAccountScreenIsOpen() {
        startGame();
        guestWithSocket();
        // hasBindDialog is false before and after the bind screen, and true only while
        // bindAccountDialog is added.
        assertFalse(API.getInstance().hasBindDialog());
        API.getInstance().accountCenter(game);
        DialogFragment center = shown(game, "UserCenterDialog");
        tap(view(center, "calmero_tv_account"));
        DialogFragment account = shown(game, "accountCenterDialog");
        tap(view(account, "qh_rl_account_bind"));
        DialogFragment bind = shown(game, "bindAccountDialog");
        assertTrue(API.getInstance().hasBindDialog());

        tap(view(bind, "calmero_rl_back"));
        waitFor(() -> !bind.isAdded());
        assertFalse(API.getInstance().hasBindDialog());
    }
}
