/*
 * Keeps a WebSocket to the server open for a logged-in session and hands each received message to
 * the app as a SOCKET_RECEIVE_MSG event. Each start command runs init, which closes any previous
 * client, builds a signed URL from session data, connects on a background thread, schedules the
 * heartbeat and puts the service in the foreground. The heartbeat runs on the main-thread handler,
 * reconnects a closed client or rebuilds a missing one, and then reschedules itself. Sessions with
 * adult equal to 1, or with a socket conflict, get no heartbeat work and no reconnect.
 */
package com.calmero.sdk.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.SDK;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.EventBusUtil;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientService extends Service {
    public JWebSocketClient client;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private final static int GRAY_SERVICE_ID = 1001;
    //灰色保活
    private final static long HEART_BEAT_RATE = 1 * 60 * 1000;//每隔60S
    /**
     * Static, so it starts at class load and keeps its value across service restarts in the same
     * process; the heartbeat compares the clock against it before acting.
     */
    private static long lastHeartTime = System.currentTimeMillis();

    private Handler mHandler = new Handler();

    /**
     * Reposts itself only after it has done a check. An early return for no login, adult 1, a
     * conflict, a cleared isSocketConnect, or a run less than 60 s after the last check ends the
     * cycle until init posts it again.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkLogin()) {
                if ((BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null && BaseInfo.gSessionObj.getInfo().getAdult() == 1) || BaseInfo.isSocketConflict) {
                    return;
                }
                //isSocketConnect处于连接状态才检测 主动断开则不发送心跳包
                if (BaseInfo.isSocketConnect) {
                    if (System.currentTimeMillis() - lastHeartTime >= HEART_BEAT_RATE) {
                        lastHeartTime = System.currentTimeMillis();
                        Log.i("calmero","心跳包检测websocket连接状态");
                        if (client != null) {
                            if (client.isClosed()) {
                                // reconnectWs removes pending heartbeat posts, but the postDelayed
                                // below runs after reconnectWs returns, so the cycle continues.
                                reconnectWs();
                                Log.i("calmero","client不为空 长连接重连");
                            }
                        } else {
                            //如果client已为空，重新初始化连接
                            client = null;
                            initSocketClient();
                            Log.i("calmero","client为空 重新初始化长连接");
                        }
                        //每隔一定的时间，对长连接进行一次心跳检测
                        mHandler.postDelayed(this, HEART_BEAT_RATE);
                    }
                }
            }
        }
    };

    private boolean checkLogin() {
        // Logged in means an SDK activity exists and the session has info with a non-empty uid;
        // connect, reconnect and heartbeat paths all check this first.
        if (SDK.getInstance().getActivity() == null || BaseInfo.gSessionObj == null || BaseInfo.gSessionObj.getInfo() == null || TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUid())) {
            Log.i("calmero","sdk not init or not login");
            return false;
        }
        return true;
    }


    /**
     * 连接websocket
     */
    private void connect() {
        // connectBlocking waits for the handshake, so it runs on a new thread rather than on the
        // caller, which for init is the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Decodes the bytes as GB2312 text, consuming the buffer; on a decoding error it returns an
     * empty string.
     */
    public static String decode(ByteBuffer buffer) {
        String strDecode = "";
        System.out.println(" buffer= " + buffer);
        try {
            CharBuffer charBuffer = Charset.forName("gb2312").newDecoder().decode(buffer);
            System.out.println(" charBuffer= " + charBuffer);
            System.out.println(charBuffer.toString());
            strDecode = charBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDecode;
    }

    private void initSocketClient() {
        if (checkLogin()) {
            // Converts to whole seconds, for example 12,345,678 ms gives 12,345.
            long timestamp = System.currentTimeMillis() / 1000;
            // The signed string lists appid, cid, real and time in alphabetical key order, with a
            // fixed suffix appended before hashing with MD5.
            String sign = MD5.getMD5String("appid=" + BaseInfo.gAppId + "&cid=" + BaseInfo.gSessionObj.getInfo().getUid() + "&real=" + BaseInfo.gSessionObj.getInfo().getFcm() + "&time=" + timestamp + "YOUR_SOCKET_SIGN_KEY");
            // The URL carries the same cid, real and time values as the signed string, plus the
            // sign; appid here is read from the QH_GAME_ID manifest meta-data.
            String url = BaseService.WS_SOCKEt_URL + "?cid=" + BaseInfo.gSessionObj.getInfo().getUid() + "&appid=" + CommonUtils.getIntFromMateData(SDK.getInstance().getActivity(), "QH_GAME_ID") + "&real=" + BaseInfo.gSessionObj.getInfo().getFcm() + "&time=" + timestamp + "&sign=" + sign;
            Log.d("calmero","socket url is " + url);
            URI uri = URI.create(url);
            // The anonymous subclass replaces the base class's empty text handler and calls
            // through in onOpen, so isBindService is still set.
            client = new JWebSocketClient(uri) {
                @Override
                public void onMessage(String message) {
                    Log.i("calmero","收到的消息：" + message);
                    EventBusUtil.post(EventCode.SOCKET_RECEIVE_MSG, message);
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    super.onMessage(bytes);
                    // 解码会读完缓冲区，只解码一次
                    String text = decode(bytes);
                    Log.i("calmero","收到的消息 bytes：" + text);
                    EventBusUtil.post(EventCode.SOCKET_RECEIVE_MSG, text);
                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    super.onOpen(handshakedata);
                }
            };

            // connect reads the client field, so the assignment above must come first.
            connect();
        }
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        try {
            if (null != client && !client.isClosed()) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when close throws, so the next init or heartbeat builds a new client.
            client = null;
        }
    }

    /**
     * Runs only when logged in; a client from an earlier start is closed first. The first
     * heartbeat comes 60 s after connecting.
     */
    public void init() {
        if (checkLogin()) {
            com.calmero.sdk.log.Log.d("socket init");
            closeConnect();
            initSocketClient();
            //开启心跳检测
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(GRAY_SERVICE_ID, new Notification());
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startForeground(GRAY_SERVICE_ID, new Notification());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a foreground notification needs a channel, so one is created before
                // the builder names it.
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("com.jinze.mobile.sdk", "Channel One",
                        NotificationManager.IMPORTANCE_HIGH);
                /**
                 * 与前台服务绑定的通知信息，设定为可以在锁屏场景下显示
                 */
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                manager.createNotificationChannel(channel);
                //服务正在运行的通知栏消息，要求不能够用户手动关闭销毁，否则有可能没有走销毁当前服务就直接回收了
                Notification notification = new Notification.Builder(SDK.getInstance().getActivity(), "com.jinze.mobile.sdk").build();
                startForeground(GRAY_SERVICE_ID, notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("calmero", "websocket oncreate");
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart calls this with a null intent; init ignores the intent and reads only
        // session state.
        init();
        Log.d("calmero", "websocket onStartCommand");
        return START_STICKY;
    }


    /**
     * 开启重连
     */
    public void reconnectWs() {
        // Same skip rule as the heartbeat, checked on the caller's thread before pending heartbeat
        // posts are removed.
        if ((BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null && BaseInfo.gSessionObj.getInfo().getAdult() == 1) || BaseInfo.isSocketConflict) {
            return;
        }
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    if (checkLogin()) {
                        // Checked again on the worker thread, since the session can change between
                        // the call and the thread's start.
                        if ((BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null && BaseInfo.gSessionObj.getInfo().getAdult() == 1)) {
                            return;
                        }
                        Log.i("calmero","开启重连");
                        // reconnectBlocking reuses the existing client and its URI, so the time
                        // and sign from the first build are sent again.
                        client.reconnectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送消息
     *
     * @param msg 消息内容
     */
    public void sendMsg(String msg) {
        // A message sent with no client, or with a closed one, is dropped without error.
        if (null != client && !client.isClosed()) {
            Log.i("calmero","发送的消息：" + msg);
            client.send(msg);
        }
    }


    public class JWebSocketClientBinder extends Binder {
        /**
         * Returns the service itself, so a bound caller in the same process calls its public
         * methods directly.
         */
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }
}
