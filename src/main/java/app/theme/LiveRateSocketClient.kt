/*
 * A WebSocket client that passes each received text message to its owner's `handleMessage` as a
 * "SOCKET" update, so the owner notifies its listener. Open, close and error events are only
 * logged.
 */
package app.theme

import android.util.Log

import java.net.URI

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class LiveRateSocketClient(private val owner: JfLiveRates, serverUri: URI?) :
    WebSocketClient(serverUri) {
    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.d("JF_LIVE_RATE_SOCKET", "onOpen")
    }

    override fun onMessage(s: String?) {
        // A null message reaches `handleMessage`, which ignores it.
        owner.handleMessage(s, "SOCKET", false)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.d("JF_LIVE_RATE_SOCKET", "onClose")

    }

    override fun onError(e: Exception?) {
        Log.e("JF_LIVE_RATE_SOCKET", "onError: " + e?.message)

    }
}
