/*
 * Runs GameActivity under Robolectric with the SDK pointed at a server shared by every test in the
 * run. Before each test it sets the SDK's base and socket URLs and clears the game's call log.
 * After each test it waits out requests in flight, ends every socket client and its threads, and
 * resets the SDK's static singletons by reflection. The helpers start the game with permissions
 * granted or answered, run the socket service, find dialogs by tag and views by id name, and sign
 * in as a player would. Nearly all of them rest on waitFor, which idles the main looper while
 * replies arrive on other threads.
 */
package com.calmero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmero.example.GameActivity;
import com.calmero.sdk.API;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.http.HttpRequestBuilder;
import com.calmero.sdk.Okhttp.OkHttpManger;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.socket.JWebSocketClientService;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.EventBusUtil;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import org.java_websocket.enums.ReadyState;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

/**
 * Hosts the example game under Robolectric against the stand-in server; the SDK's singletons
 * start afresh in each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Static, so one server serves every test of the run; it is started on first use and never
     * stopped here.
     */
    protected static StandInServer server;
    protected GameActivity game;
    protected ActivityController<GameActivity> gameController;
    protected ServiceController<JWebSocketClientService> socketService;
    /**
     * Every socket service a test creates, so forgetSdkState can end each one and not only the
     * latest.
     */
    private final List<ServiceController<JWebSocketClientService>> socketServices = new ArrayList<>();

    @Before
    public void pointSdkAtServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, 0);
        }
        BaseService.URL_DOMAIN = server.baseUrl();
        // initApi runs after URL_DOMAIN is set, so the SDK's requests go to the server; a test
        // that changes the domain repeats the same pair of calls.
        BaseService.initApi();
        // The anti-addiction socket also connects to this server, so the socket tests can observe
        // it from both ends.
        BaseService.WS_SOCKEt_URL = server.wsUrl();
        GameActivity.calls.clear();
        // The guard's last click time is static, so a tap from the previous test could otherwise
        // swallow this test's first press.
        unguard();
    }

    @After
    public void forgetSdkState() throws Exception {
        // A reply still on its way would carry this test's session id into the next test.
        waitForRequests();
        // The ball shrinks on a wall-clock timer; stop it so it can't reach the next test's ball.
        if (game != null) {
            FloatView.getInstance().onDestroyFloatView();
        }
        // A socket left open would hear the platform (a conflict, tips) in the next test, and its
        // close would clear the next test's BaseInfo.isBindService: every client ends here.
        for (ServiceController<JWebSocketClientService> s : socketServices) {
            // Java-WebSocket only marks a client closing while its handshake is under way, leaving
            // the connection open: the SDK's close comes once the handshake is over.
            waitFor(() -> s.get().client == null || s.get().client.getReadyState() != ReadyState.NOT_YET_CONNECTED);
            s.destroy();
        }
        // A client the SDK closed mid-handshake, or one it lost track of, ends when the platform drops it.
        waitFor(() -> {
            // Dropping sockets on every round also ends clients that connect between checks; the
            // wait ends once no WebSocketConnectReadThread is alive.
            server.dropSockets();
            return Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.isAlive() && t.getName().startsWith("WebSocketConnectReadThread"));
        });
        // EventBus's default instance keeps every earlier test's game and dialogs subscribed.
        for (String name : new String[]{"com.calmero.SDK", "com.calmero.connect.ConnectSDK", "com.calmero.sdk.API",
                "com.calmero.sdk.ControlCenter", "com.calmero.sdk.LoginControl", "com.calmero.sdk.DialogManager",
                "com.calmero.sdk.floatView.FloatView", "com.calmero.plugin.UserPlugin", "com.calmero.plugin.PayPlugin",
                "com.calmero.third.Tsdk", "com.calmero.sdk.net.status.BaseInfo", "com.calmero.sdk.dialog.PayFailTipsDialog",
                "com.calmero.sdk.dialog.CommomDialog", "com.calmero.sdk.dialog.CommonTipsDialog",
                "com.calmero.sdk.floatView.FloatViewOntouch", "com.calmero.sdk.utils.Constants", "de.greenrobot.event.EventBus"}) {
            // Only static, non-final fields of the listed classes are reset, so constants declared
            // final stay as they are.
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // A field is reset when it holds an instance of its own class, such as a
                // singleton, when it is any field of BaseInfo, or when it is a boolean field of
                // Constants.
                boolean instance = f.getType().getName().equals(name) || name.endsWith("BaseInfo")
                        || name.endsWith("Constants") && f.getType() == boolean.class;
                if (instance && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // A one-element array of the field's type holds that type's default value,
                    // null for objects, false for booleans and 0 for numbers, so each field reads
                    // as if its class had just loaded.
                    f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
                }
            }
        }
        // EventBus's default instance was just reset, so getDefault builds a new bus with no
        // subscribers, and EventBusUtil is pointed at it.
        EventBusUtil.mEventBus = EventBus.getDefault();
    }

    /**
     * Starts the game with the user's answer to the permission dialog already given; binding the
     * anti-addiction service yields a real instance of it.
     */
    protected GameActivity startGame() {
        // Because the permissions are granted before the activity starts, the player has already
        // answered and the test never has to answer a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        socketService = newSocketService();
        // Robolectric returns this binder for the SDK's bind of JWebSocketClientService, so the
        // bound service is the created instance that teardown tracks.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                socketService.get().onBind(null));
        // setup takes the activity through create, start and resume; the wait below then holds
        // until the SDK has reported onInitResult 1.
        gameController = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameController.get();
        waitFor(() -> GameActivity.calls.contains("onInitResult 1"));
        return game;
    }

    /** The system recreates the game's activity (a rotation): the new one is built from the old one's saved state. */
    protected GameActivity recreateGame() {
        GameActivity.calls.clear();
        // recreate rebuilds the activity through the same controller from its saved state; the
        // call log was cleared first, so the wait sees the new instance's init and not the old
        // one's.
        game = gameController.recreate().get();
        waitFor(() -> GameActivity.calls.contains("onInitResult 1"));
        return game;
    }

    /** Starts the game without permissions and answers the SDK's permission request as the player would. */
    protected GameActivity startGameAnswering(int answer) {
        // No permissions are granted beforehand, so the SDK asks for them, and the test waits for
        // that request before answering it.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the application must hold the permissions too, or the SDK's later checks
            // would still find them missing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same answer, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return game;
    }

    /** Waits until no request of the SDK's is on its way. */
    protected static void waitForRequests() throws Exception {
        // Reads OkHttpManger's static client by reflection; when it is null, no request was ever
        // made and there is nothing to wait for.
        Field http = OkHttpManger.class.getDeclaredField("okHttpClient");
        http.setAccessible(true);
        OkHttpClient client = (OkHttpClient) http.get(null);
        // The wait ends when the client's dispatcher has no running calls.
        waitFor(() -> client == null || client.dispatcher().runningCallsCount() == 0);
    }

    /** The game's manifest meta-data as the SDK reads it at the start, for a test to change first. */
    protected static Bundle appMetaData() {
        // This is Robolectric's mutable package info, so a put or a remove here changes what the
        // SDK reads when the game starts.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    /** A created instance of the anti-addiction service, destroyed after the test. */
    protected ServiceController<JWebSocketClientService> newSocketService() {
        // The service is only created here; onStartCommand runs only when a test calls
        // runSocketService.
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create();
        socketServices.add(service);
        return service;
    }

    /**
     * What the system does with the SDK's startService of the socket service: its onStartCommand;
     * returns once the signed-in player's socket is open at both ends.
     */
    protected void runSocketService() {
        // Counts the server's open lines for this uid before starting, so the wait needs a new one
        // and not one left by an earlier socket.
        String open = "socket open for uid " + API.getInstance().getUid();
        int opened = Collections.frequency(server.getLog(), open);
        // Hands the SDK's next started-service intent to the tracked service and runs
        // onStartCommand with flags 0 and start id 1.
        socketService.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> Collections.frequency(server.getLog(), open) > opened
                && socketService.get().client != null && socketService.get().client.isOpen());
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // A 10-second wall-clock deadline, after which the test fails.
        long end = System.currentTimeMillis() + 10000;
        try {
            // Each round idles the main looper and then sleeps 10 ms so replies on other threads
            // can land. An exception from the condition becomes an AssertionError, while fail's
            // own AssertionError is an Error and passes the catch untouched.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last idle runs whatever the change that satisfied the condition posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog fragment of that tag, waited for. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity activity, String tag) {
        waitFor(() -> {
            // A fragment found by its tag but not yet added still counts as not shown.
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.isAdded();
        });
        // Returns the fragment unchecked, cast to whatever type the caller assigns it to.
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The view of that id name in the dialog's window. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(DialogFragment dialog, String idName) {
        Dialog d = dialog.getDialog();
        // A dialog fragment without a dialog has its views in its own view rather than in a
        // window.
        View root = d != null ? d.getWindow().getDecorView() : dialog.getView();
        // Ids are looked up by name in the com.calmero package, so a renamed id yields 0, and
        // findViewById then finds no view.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.calmero");
        return (V) root.findViewById(id);
    }

    /** Every visible text under the view, for the player's eye. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only visible text views with text count; each adds its text in brackets, and children
        // follow in layout order, so a row of a name and a × reads "[name][×]".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A player's tap, never within the SDK's 300 ms double-tap guard of the last one. */
    public static void tap(View v) {
        unguard();
        // performClick runs the click listener at once, and idling then runs what the listener
        // posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK take a tap or login again at once: its guard drops one within 300 ms of the last. */
    public static void unguard() {
        try {
            // mLastClickTime is static; setting it to 0 makes the next click look far from the
            // last one.
            Field last = com.calmero.sdk.utils.CommonUtils.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the SDK's login dialog with that account, as the player would. */
    protected void signIn(String uname, String pwd) {
        GameActivity.calls.clear();
        // If the login dialog is already up, as after a switch of account, the login press is
        // skipped.
        if (game.getFragmentManager().findFragmentByTag("loginDialog") == null) {
            unguard();
            game.login();
        }
        // Opens the account page from the login dialog, fills both fields and presses its login
        // button.
        tap(view(shown(game, "loginDialog"), "qh_tv_login_account"));
        DialogFragment account = shown(game, "loginAccountDialog");
        ((TextView) view(account, "qh_edt_account")).setText(uname);
        ((TextView) view(account, "qh_edt_pwd")).setText(pwd);
        tap(view(account, "qh_tv_login"));
        waitForLogin();
    }

    /** Registers an account on the stand-in and signs in with it through the SDK's account login. */
    protected StandInServer.Account signIn(int fcm) {
        // System.nanoTime keeps the user name unique on the shared server across tests.
        StandInServer.Account a = server.register("p" + System.nanoTime(), "secret1");
        a.fcm = fcm;
        a.adult = fcm;
        signIn(a.uname, "secret1");
        return a;
    }

    /** The game's last onLoginResult call; null when none came. */
    protected static String lastLogin() {
        // Scans from the end, so the newest login wins when there are several.
        for (int i = GameActivity.calls.size() - 1; i >= 0; i--) {
            if (GameActivity.calls.get(i).startsWith("onLoginResult")) {
                return GameActivity.calls.get(i);
            }
        }
        return null;
    }

    /** Waits for the game's onLoginResult; the last one. */
    protected static String waitForLogin() {
        // Waits only for some login result to exist, so callers clear GameActivity.calls first
        // when they need a fresh one.
        waitFor(() -> lastLogin() != null);
        return lastLogin();
    }

    /** Presses the game's login button and 游客登录 in the SDK's login dialog; the new onLoginResult. */
    protected String signInAsGuest() {
        // The login before the press is kept so the wait below holds out for a new result and not
        // one already in the log.
        String before = lastLogin();
        unguard();
        game.login();
        tap(view(shown(game, "loginDialog"), "qh_tv_login_customer"));
        waitFor(() -> lastLogin() != null && lastLogin() != before);
        return lastLogin();
    }

    /** Whether the server was asked that since the mark. */
    protected static boolean asked(int mark, String what) {
        List<String> log = server.getLog();
        // Only log lines from index mark onward count; the spaces around what stop a match inside
        // a longer token, so asked(mark, "do=extLogin") matches a line such as "POST /sdk/base
        // do=extLogin -> ret 1".
        return log.subList(mark, log.size()).stream().anyMatch(l -> l.contains(" " + what + " "));
    }

    /** Sends the request as the SDK does: the reply on success, else the refusal as "ret msg". */
    protected static Object send(HttpRequestBuilder request, Class<? extends BaseData> type) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // onNext stores the parsed reply and onError stores the code and message as one string, so
        // the wait below ends on either outcome.
        request.build().execute(new CallBackAdapter<BaseData>(type) {
            @Override
            protected void onNext(BaseData data) {
                answer.set(data);
            }

            @Override
            protected void onError(int code, String msg) {
                answer.set(code + " " + msg);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
