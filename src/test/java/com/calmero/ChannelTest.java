/*
 * Drives the example game as a channel build, with QH_CHANNELID set to 68 before start-up, and
 * checks that init, login, the role report, pause and resume, pay, logout and exit reach the
 * channel SDK in order. It also checks that the platform server still records the login, the role
 * and the order. Each test starts the game through HostTest, presses login with the tap guard
 * cleared, and idles the main looper until the game's callbacks or the server's log show the
 * result. TwAPI.received is the ordered list of channel calls that the tests compare against.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;
import com.tanwan.gamesdk.TwAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.Arrays;

/** A channel build (QH_CHANNELID 68): the channel SDK signs in and bills, the platform server knows the user. */
public class ChannelTest extends HostTest {

    @Before
    public void channelBuild() {
        // The SDK reads this meta-data when the game starts, so it is set before any test calls
        // startGame.
        appMetaData().putInt("QH_CHANNELID", 68);
        // TwAPI.received is static, so an earlier test's channel calls would otherwise lead the
        // ordered list and break every equality check on it.
        TwAPI.received.clear();
    }

    @Test
    public void initAndLoginGoThroughTheChannelAndRoleAndLifecycleReachIt() {
        startGame();
        assertEquals(Arrays.asList("initSDK"), TwAPI.received);
        String login = login();
        assertTrue(server.getLog().contains("POST /sdk/base do=extLogin -> ret 1"));
        // The login result must carry a numeric uid, a name of tw_ plus digits and a session of 32
        // word characters; the result string itself is the failure message.
        assertTrue(login, login.matches("onLoginResult uid=\\d+ name=tw_\\d+ session=\\w{32}"));

        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setServerID("s1");
        API.getInstance().reportUserInfo(game, role);
        // The role goes to the server on another thread, so the test waits for a stored role named
        // hero before it drives pause and resume.
        waitFor(() -> server.stored("role").stream().anyMatch(r -> "hero".equals(r.get("roleName"))));
        new Instrumentation().callActivityOnPause(game);
        new Instrumentation().callActivityOnResume(game);
        // Each call reaches the channel exactly once, in the order made: init at start, login, the
        // role report under the role's name, then pause and resume.
        assertEquals(Arrays.asList("initSDK", "login", "submitExtendData hero", "onPause", "onResume"), TwAPI.received);
    }

    @Test
    public void loginBeforeTheChannelAnswersInitSignsInOnceItHas() throws Exception {
        startGameAnswering(PackageManager.PERMISSION_GRANTED);
        // The player grants them and presses login before the channel SDK has answered its init.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time, sleeping 10 ms while it is idle, and checks
        // after every task, for at most 1000 rounds, so the loop stops as soon as the channel has
        // received initSDK and before the channel's answer reaches the game.
        for (int i = 0; i < 1000 && !TwAPI.received.contains("initSDK"); i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // At this point the game must not have had its init callback, so the login below is
        // pressed while the channel's init is still unanswered.
        assertFalse(GameActivity.calls.contains("onInitResult 1"));
        login();
        // The early login is held until the channel's init has answered, then reaches the channel
        // once, right after initSDK.
        assertEquals(Arrays.asList("initSDK", "login"), TwAPI.received);
    }

    @Test
    public void payGoesToTheChannelWithThePlatformOrderAndStaysUnpaid() {
        startGame();
        login();
        // The JSON fills PayParams as a game would; the SDK writes the platform order id into
        // these same params during pay, which is read back below.
        PayParams params = (PayParams) JsonUtils.fromJson("{\"price\":6,\"productId\":\"p1\",\"productName\":\"60 gems\","
                + "\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s1\","
                + "\"serverName\":\"S1\",\"extension\":\"game-ext\",\"cpOrdId\":\"cp1\"}", PayParams.class);
        API.getInstance().pay(game, params);
        // Once the game's pay callback has arrived, the order has been handed to the channel, so
        // the channel's last call and the server's order can be read.
        waitFor(() -> GameActivity.calls.contains("onPayResult 33"));
        String orderId = params.getOrderID();
        // Only the channel bills, so the order the platform created stays unpaid on the server.
        assertFalse(server.getOrder(orderId).paid);
        // The channel gets the platform order id and an extension of key:value pairs joined by |:
        // mtype 68, appid 1001, the agent and site ids from CommonUtils, and the order id again.
        assertEquals("pay " + orderId + " mtype:68|appid:1001|agent_id:" + CommonUtils.getAgentId(game) + "|site_id:"
                + CommonUtils.getSiteId(game) + "|order_id:" + orderId, TwAPI.received.get(TwAPI.received.size() - 1));
    }

    @Test
    public void logoutAndExitComeBackThroughTheChannel() {
        startGame();
        login();
        API.getInstance().logout(game);
        waitFor(() -> GameActivity.calls.contains("onLogoutResult 8"));
        API.getInstance().exit(game);
        waitFor(() -> GameActivity.calls.contains("onExitResult true"));
        // Logout and exit each pass through the channel once, after init and login.
        assertEquals(Arrays.asList("initSDK", "login", "logout", "exit"), TwAPI.received);
    }

    @Test
    public void channelUserThePlatformRefusesSeesTheDataErrorDialog() {
        startGame();
        // An empty user id from the channel makes the platform refuse the login; the game then
        // sees only its init callback, and an onAuthResult dialog shows the error with the code 0
        // appended.
        TwAPI.setNextUserID("");
        unguard();
        game.login();
        DialogFragment error = shown(game, "onAuthResult");
        assertEquals("数据错误", ((TextView) view(error, "calmero_tv_dialog_title")).getText().toString());
        assertEquals("渠道登录参数错误0", ((TextView) view(error, "calmero_tv_dialog_content")).getText().toString());
        assertEquals(Arrays.asList("onInitResult 1"), GameActivity.calls);
    }

    @Test
    public void platformBusyOnceAtTheChannelLoginIsAskedAgain() throws Exception {
        startGame();
        // The platform answers the first extLogin with an HTTP error, then is back.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            // On the first extLogin it points the SDK back at the working test server before
            // failing, so the SDK's next try of the same login succeeds.
            if (new String(ex.getRequestBody().readAllBytes()).contains("do=extLogin")) {
                BaseService.URL_DOMAIN = server.baseUrl();
                BaseService.initApi();
            }
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        busy.start();
        try {
            BaseService.URL_DOMAIN = "http://127.0.0.1:" + busy.getAddress().getPort();
            BaseService.initApi();
            // A login result after the 500 shows that the SDK asked again rather than giving up.
            assertTrue(login(), lastLogin().startsWith("onLoginResult uid="));
        } finally {
            // Stopping with no delay frees the port; the next test's setup points BaseService at
            // the shared server again.
            busy.stop(0);
        }
    }

    /**
     * Clears the double-tap guard so the press is taken, presses the game's login button and
     * returns the game's newest onLoginResult.
     */
    private String login() {
        unguard();
        game.login();
        return waitForLogin();
    }
}
