package com.dradenor.yike.mvp.plugin.digitalhuman.ws

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The interaction's websocket, as the live connection's native library keeps it: opened from the
 * connectParams JSON ({uId, token, url, reconnect_max_count, ping_interval_secs, auto_reconnect}),
 * pinged every ping_interval_secs, and opened again (at most reconnect_max_count times) when it
 * drops. The socket is OkHttp's.
 */
class LcsNativeTransport {

    interface Callback {
        fun onOpen(connectionId: String)
        fun onText(text: String)

        /** Could not open, reconnects included. */
        fun onOpenFailed()

        /** Was open and is gone for good. */
        fun onClosed()
    }

    private var socket: WebSocket? = null
    private var callback: Callback? = null
    private var closedByUser = false

    fun connect(connectParams: String, callback: Callback) {
        close()
        val params = try {
            JSONObject(connectParams)
        } catch (e: Exception) {
            callback.onOpenFailed()
            return
        }
        val url = params.optString("url")
        if (!url.startsWith("ws://") && !url.startsWith("wss://")) {
            callback.onOpenFailed()
            return
        }
        val client = OkHttpClient.Builder()
            .pingInterval(params.optLong("ping_interval_secs", 10L), TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .url(url)
            .header("X-Uid", params.optString("uId"))
            .header("X-Token", params.optString("token"))
            .build()
        val retries = if (params.optBoolean("auto_reconnect")) params.optInt("reconnect_max_count") else 0
        this.callback = callback
        closedByUser = false
        open(client, request, callback, retries, false)
    }

    private fun open(client: OkHttpClient, request: Request, callback: Callback, retriesLeft: Int, wasOpen: Boolean) {
        val ws = client.newWebSocket(request, object : WebSocketListener() {
            private var opened = wasOpen

            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (!current(webSocket)) return
                opened = true
                callback.onOpen(UUID.randomUUID().toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (current(webSocket)) callback.onText(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (current(webSocket)) ended(retriesLeft)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (current(webSocket)) ended(retriesLeft)
            }

            private fun current(webSocket: WebSocket) = webSocket === socket && !closedByUser

            private fun ended(retriesLeft: Int) {
                socket = null
                when {
                    retriesLeft > 0 -> open(client, request, callback, retriesLeft - 1, opened)
                    opened -> callback.onClosed()
                    else -> callback.onOpenFailed()
                }
            }
        })
        synchronized(this) {
            if (closedByUser) ws.close(1000, null) else socket = ws
        }
    }

    fun sendText(text: String): Boolean = socket?.send(text) ?: false

    fun sendBinary(data: ByteArray): Boolean = socket?.send(data.toByteString()) ?: false

    /** Closes without telling the callback. */
    fun close() {
        synchronized(this) {
            closedByUser = true
            socket?.close(1000, null)
            socket = null
            callback = null
        }
    }

}
