/*
 * WebSocket client using the RFC 6455 draft that mirrors connection state into
 * BaseInfo.isBindService, setting it on open and clearing it on close.
 */
package com.calmero.sdk.socket;

import android.util.Log;

import com.calmero.sdk.net.status.BaseInfo;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // 连接成功 标志
        Log.i("calmero","onOpen() websocket连接成功");
        BaseInfo.isBindService = true;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("calmero","onClose() websocket连接关闭");
        BaseInfo.isBindService = false;
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged; the flag changes only in onOpen and onClose.
        Log.i("calmero","onError():"+ex.getMessage());
    }
}
