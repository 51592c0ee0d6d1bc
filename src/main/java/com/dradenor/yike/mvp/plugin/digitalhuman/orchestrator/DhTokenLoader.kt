/*
 * Requests a start token by posting the AIWriteStartTokenInfo input and turns it into the JSON
 * connect-params string for the digital-human connection. load() ends in exactly one of its two
 * callbacks: a network error or an empty token calls onFailure, and any other response calls
 * onSuccess with the buildConnectParams output. overrideConnectUrl later replaces only the url
 * field of that JSON.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

import android.text.TextUtils
import app.config2.LiveCommonHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.live_asr.AIWriteStartTokenInfo
import live.netrequest.NetRequests
import ping.ConfigHelper
import org.json.JSONObject

/**
 * 数字人 token 加载：请求 token 后拼出 connectParams：
 * {uId, token, ws url, reconnect_max_count, ping_interval_secs, auto_reconnect}。
 */
class DhTokenLoader : DhTokenProvider {

    override fun load(onSuccess: (connectParams: String) -> Unit, onFailure: () -> Unit) {
        val input = AIWriteStartTokenInfo.Input.buildInput()
        NetRequests.post(
            LiveCommonHelper.getApplication(),
            input,
            object : Net.SuccessListener<AIWriteStartTokenInfo>() {
                override fun onResponse(response: AIWriteStartTokenInfo) {
                    val token = response.token
                    // A null or empty token counts as failure, so onSuccess never receives params
                    // without a token.
                    if (TextUtils.isEmpty(token)) {
                        onFailure()
                        return
                    }
                    // The uid and the base URL are read when the response arrives, not when load()
                    // is called.
                    onSuccess(
                        buildConnectParams(
                            token = token,
                            uid = LiveCommonHelper.getInstance().uid3.toString(),
                            aiConnectBaseUrl = ConfigHelper.aiConnectBaseUrl()
                        )
                    )
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError) {
                    onFailure()
                }
            }
        )
    }

    companion object {
        private const val WS_CONNECT_PATH = "/classai/ws/connect"
        private const val RECONNECT_MAX_COUNT = 3
        private const val PING_INTERVAL_SECS = 10

        fun buildConnectParams(token: String, uid: String, aiConnectBaseUrl: String?): String {
            val url = if (TextUtils.isEmpty(aiConnectBaseUrl)) "" else "wss://$aiConnectBaseUrl"
            return JSONObject().apply {
                put("uId", uid)
                put("reconnect_max_count", RECONNECT_MAX_COUNT)
                put("ping_interval_secs", PING_INTERVAL_SECS)
                put("auto_reconnect", true)
                put("url", "$url$WS_CONNECT_PATH")
                put("token", token)
            }.toString()
        }

        /**
         * 用指定 ws 地址覆盖 connectParams 中的 "url" 字段，其余字段保持不变；
         * 解析失败时原样返回 connectParams。
         *
         * @param connectParams buildConnectParams 产出的 JSON
         * @param wsUrl         新的 ws 地址
         */
        fun overrideConnectUrl(connectParams: String, wsUrl: String): String {
            // If connectParams does not parse as a JSON object, the input is returned unchanged
            // and keeps its old url.
            return try {
                JSONObject(connectParams).apply {
                    put("url", wsUrl)
                }.toString()
            } catch (t: Throwable) {
                connectParams
            }
        }
    }
}
