/*
 * Checks the SDK's groundwork under a running game. It covers meta-data read from the manifest,
 * the common fields and signature a request carries, a parsed reply and a refusal, plugin loading
 * in a channel build, and EventBus delivery from a background thread to the main thread. Requests
 * go through HostTest.send, and the server's stored field maps are read back to see what the SDK
 * added.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmero.example.GameActivity;
import com.calmero.plugin.PayPlugin;
import com.calmero.plugin.UserPlugin;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.model.HttpBaseResult;
import com.calmero.sdk.socket.Event;
import com.calmero.sdk.utils.EventBusUtil;
import com.calmero.sdk.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FoundationTest extends HostTest {
    @Test
    public void metaDataComesFromTheManifest() {
        // QH_GAME_ID comes from the application's manifest meta-data bundle as an int.
        assertEquals(1001, PluginFactory.getInstance().getMetaData(RuntimeEnvironment.getApplication()).getInt("QH_GAME_ID"));
    }

    @Test
    public void requestCarriesTheSignedCommonFieldsAndTheReplyComesBackParsed() throws Exception {
        startGame();
        // Counting the stored questions first lets the test read exactly the request it sends,
        // even though earlier tests on the shared server stored some.
        int before = server.stored("question").size();
        Object got = send(HttpUtils.getInstance().postBASE_URL().addDo("question").addParams("role_name", "勇者"),
                HttpBaseResult.class);
        assertEquals(1, ((HttpBaseResult) got).getRet());

        Map<String, String> sent = server.stored("question").get(before);
        assertEquals("勇者", sent.get("role_name"));
        assertEquals("1001", sent.get("appid"));
        assertEquals("android", sent.get("os"));
        assertEquals("1", sent.get("mtype"));
        // The signature is the MD5 of the app key followed by the request's time field, as 32
        // lowercase hex digits; %032x keeps the leading zeros that a plain BigInteger string would
        // drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("example_app_key" + sent.get("time")).getBytes("UTF-8"))));
        assertEquals(md5, sent.get("sign"));

        // A refused request comes back from send as the code and the server's message joined by a
        // space, here with code 0.
        assertEquals("0 手机号码格式不正确", send(HttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", "123"), GetVerificationCodeResult.class));
    }

    @Test
    public void thirdPartyChannelLoadsThePluginClasses() {
        appMetaData().putInt("QH_CHANNELID", 68);
        startGame();
        // The defaults (SimpleDefaultUser/Pay) support nothing; the channel's TUser/TPay do.
        assertTrue(UserPlugin.getInstance().isSupport("logout"));
        assertTrue(PayPlugin.getInstance().isSupport("pay"));
    }

    /**
     * Records each event and the looper it ran on; EventBus calls onEventMainThread on the main
     * thread, whatever thread posted.
     */
    public static class Subscriber {
        final List<Event> events = new ArrayList<>();
        Looper looper;

        public void onEventMainThread(Event event) {
            events.add(event);
            looper = Looper.myLooper();
        }
    }

    @Test
    public void postedEventReachesTheSubscriberOnTheMainThread() throws Exception {
        GameActivity game = startGame();
        assertTrue(EventBusUtil.mEventBus.isRegistered(game));
        Subscriber subscriber = new Subscriber();
        EventBusUtil.register(subscriber);
        try {
            // Posting from a fresh thread is what makes a delivery on the main thread meaningful;
            // after the join, waitFor runs the main looper until the event arrives.
            Thread poster = new Thread(() -> EventBusUtil.post(7, "hello"));
            poster.start();
            poster.join();
            waitFor(() -> !subscriber.events.isEmpty());
        } finally {
            // Unregistering in finally keeps this subscriber off the bus for the tests that
            // follow, even when the wait fails.
            EventBusUtil.unregister(subscriber);
        }
        assertEquals(7, subscriber.events.get(0).code);
        assertEquals("hello", subscriber.events.get(0).subscribe);
        assertSame(Looper.getMainLooper(), subscriber.looper);
    }
}
