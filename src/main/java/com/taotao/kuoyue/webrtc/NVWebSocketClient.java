/*
 * Connects to a gateway URL with room and token appended as query parameters and relays the
 * socket's events to the listener through a main-thread Handler. connect opens one socket at a
 * time, and each callback first checks that it comes from the current ws, so events from a
 * replaced socket are dropped. connectStatus moves from CLOSED to CONNECTING on connect, to
 * CONNECT_SUCCESS once connected, and back to CLOSED on a disconnect or a connect error. After
 * disconnectedF sets finished, connect does nothing and queued events are dropped before they
 * reach the listener.
 */
package com.taotao.kuoyue.webrtc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Chat-room socket on nv-websocket-client: opens the room_gateway that room/join answered as
 * gateway?room=room_uuid&token=room_token and hands every event to the listener on the main thread.
 */
public class NVWebSocketClient {

    public enum ConnectStatus { CONNECTING, CONNECT_SUCCESS, CLOSED }

    public interface WebSocketListener {
        void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception;

        void onTextMessage(WebSocket websocket, String text) throws Exception;

        void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer);
    }

    private interface Event { void to(WebSocketListener l) throws Exception; }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private WebSocketListener listener;
    private volatile WebSocket ws;
    private volatile ConnectStatus connectStatus = ConnectStatus.CLOSED;
    /**
     * Never reset once set, so a finished client cannot connect again and a new instance is
     * needed.
     */
    private volatile boolean finished;

    public NVWebSocketClient(String gateway, String room, String token) {
        // A gateway that already has a query gets &, otherwise ?; room and token are URI-encoded,
        // so host/ws?x=1 becomes host/ws?x=1&room=...&token=....
        url = gateway + (gateway.contains("?") ? "&" : "?") + "room=" + Uri.encode(room) + "&token=" + Uri.encode(token);
    }

    public void setWebSocketListener(WebSocketListener l) { listener = l; }

    public ConnectStatus getConnectStatus() { return connectStatus; }

    /** Opens a new socket unless one is open or opening, or the client was closed for good. */
    public synchronized void connect() {
        // Calls while CONNECTING or CONNECT_SUCCESS are ignored; synchronized so two racing calls
        // cannot both pass the check and open two sockets.
        if (finished || connectStatus != ConnectStatus.CLOSED) return;
        connectStatus = ConnectStatus.CONNECTING;
        try {
            // 5000 ms connect timeout; the connection runs on the library's own thread and results
            // come back through Events.
            ws = new WebSocketFactory().createSocket(url, 5000).addListener(new Events());
            ws.connectAsynchronously();
        } catch (IOException e) {
            // When createSocket throws, the client returns to CLOSED and nothing is posted to the
            // listener.
            connectStatus = ConnectStatus.CLOSED;
        }
    }

    /** Marks the coming disconnect as final: no reconnect and no further events. */
    public void disconnectedF() {
        finished = true;
    }

    public void disconnect() {
        // Closing is asynchronous; the result arrives as onDisconnected, which reaches the
        // listener unless disconnectedF was called first.
        if (ws != null) ws.disconnect();
    }

    public void sendMsg(String text) {
        if (ws != null) ws.sendText(text);
    }

    private void post(final Event e, long delay) {
        main.postDelayed(() -> {
            // finished is checked when the task runs, not when it is posted, so events already
            // queued are dropped after disconnectedF.
            if (finished || listener == null) return;
            try {
                e.to(listener);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }, delay);
    }

    private class Events extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
            if (websocket != ws) return;
            // A socket that connects after disconnectedF is closed at once and never reported.
            if (finished) { websocket.disconnect(); return; }
            connectStatus = ConnectStatus.CONNECT_SUCCESS;
            post(l -> l.onConnected(websocket, headers), 0);
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) {
            if (websocket == ws) post(l -> l.onTextMessage(websocket, text), 0);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame server, WebSocketFrame client, boolean byServer) {
            if (websocket != ws) return;
            connectStatus = ConnectStatus.CLOSED;
            // Status is CLOSED before the listener runs, so a connect call from inside
            // onDisconnected opens a new socket.
            post(l -> l.onDisconnected(websocket, server, client, byServer), 0);
        }

        // A failed connect is told as a disconnect without socket, a second later, so the
        // listeners' immediate reconnect retries once a second.
        @Override
        public void onConnectError(WebSocket websocket, WebSocketException e) {
            if (websocket != ws) return;
            connectStatus = ConnectStatus.CLOSED;
            post(l -> l.onDisconnected(null, null, null, false), 1000);
        }
    }
}
