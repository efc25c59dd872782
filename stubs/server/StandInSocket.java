/*
 * Runs a local WebSocket listener whose start is confirmed through a latch released by onStart, or
 * by onError with no connection, so startAndWait throws if neither arrives within ten seconds.
 * Each accepted connection carries a Conn recording its account id and open time; the map of
 * latest connections and each account's onlineUsed are touched only while holding the
 * StandInServer instance's monitor. Time left is the allowance minus the account's stored seconds
 * and the current connection's age, floored at zero, and onClose folds that age into onlineUsed,
 * dropping the map entry only if a newer connection has not replaced it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The anti-addiction socket of the stand-in for the platform's game server (see StandInServer).
 * Accepts ?cid=&appid=&real=&time=&sign= as JWebSocketClientService connects, answers
 * {"cmd":"getOnlineTime"} with "onlineTime" and the time left for that account today, and sends
 * "conflict" to the older connection when the same account connects twice.
 */
class StandInSocket extends WebSocketServer {

    /** The key JWebSocketClientService signs with. */
    private static final String SIGN_KEY = "YOUR_SOCKET_SIGN_KEY";
    /** Play time an unverified or minor account gets, in seconds. */
    private static final long ALLOWANCE = 3600;

    private final StandInServer server;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, WebSocket> latest = new HashMap<>();
    private Exception startError;

    private static class Conn {
        final String cid;
        final long opened = System.currentTimeMillis() / 1000;

        Conn(String cid) {
            this.cid = cid;
        }
    }

    StandInSocket(StandInServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startError != null || started.getCount() > 0) {
            throw new IOException("WebSocket server did not start", startError);
        }
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        Map<String, String> q = StandInServer.parseForm(resource.indexOf('?') < 0 ? "" : resource.substring(resource.indexOf('?') + 1));
        String cid = q.get("cid");
        String sign = StandInServer.md5("appid=" + q.get("appid") + "&cid=" + cid + "&real=" + q.get("real")
                + "&time=" + q.get("time") + SIGN_KEY);
        if (!sign.equalsIgnoreCase(q.get("sign")) || server.accountForSocket(cid) == null) {
            server.log("socket refused " + resource);
            conn.close(1008, "bad sign or unknown account");
            return;
        }
        conn.setAttachment(new Conn(cid));
        WebSocket older;
        synchronized (server) {
            older = latest.put(cid, conn);
        }
        server.log("socket open for uid " + cid);
        if (older != null && older.isOpen()) {
            // A connection its client is closing as it reconnects is not another device: give its
            // close a moment to arrive.
            final WebSocket told = older;
            Thread later = new Thread(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                if (told.isOpen()) {
                    server.log("socket conflict for uid " + cid + ", older connection told");
                    told.send(message("conflict", remaining(told), "您的账号已在其他设备登录"));
                }
            });
            later.setDaemon(true);
            later.start();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Conn c = conn.getAttachment();
        if (c == null) {
            return;
        }
        synchronized (server) {
            StandInServer.Account a = server.accountForSocket(c.cid);
            if (a != null) {
                a.onlineUsed += System.currentTimeMillis() / 1000 - c.opened;
            }
            if (latest.get(c.cid) == conn) {
                latest.remove(c.cid);
            }
        }
        server.log("socket closed for uid " + c.cid);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Conn c = conn.getAttachment();
        String cmd;
        try {
            cmd = JsonParser.parseString(message).getAsJsonObject().get("cmd").getAsString();
        } catch (Exception e) {
            cmd = "";
        }
        server.log("socket message from uid " + (c == null ? "?" : c.cid) + ": " + message);
        if (c != null && cmd.equals("getOnlineTime")) {
            long left = remaining(conn);
            conn.send(message("onlineTime", left, left > 0 ? "您今日剩余游戏时间" + left / 60 + "分钟" : "您今日的游戏时间已用完"));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
        server.log("socket error " + ex);
    }

    /** Sends cmd to the account's latest connection; false when it has none open. */
    boolean tell(String cid, String cmd, long remaining, String tip) {
        WebSocket conn;
        synchronized (server) {
            conn = latest.get(cid);
        }
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        server.log("socket " + cmd + " to uid " + cid);
        conn.send(message(cmd, remaining, tip));
        return true;
    }

    private long remaining(WebSocket conn) {
        Conn c = conn.getAttachment();
        synchronized (server) {
            StandInServer.Account a = server.accountForSocket(c.cid);
            long used = (a == null ? 0 : a.onlineUsed) + System.currentTimeMillis() / 1000 - c.opened;
            return Math.max(0, ALLOWANCE - used);
        }
    }

    private String message(String cmd, long remaining, String tip) {
        return gson.toJson(StandInServer.obj("cmd", cmd, "message", "ok", "data", StandInServer.obj(
                "type", remaining == 0 ? 2 : 1, "remaining", remaining, "tip", tip,
                "time", System.currentTimeMillis() / 1000)));
    }
}
