/*
 * Posts signal messages to one of two HTTP endpoints and keeps the open, ship and device-id
 * settings it needs in KvStore. postSignal reads all three on each call: the open flag gates
 * sending, the ship flag picks the endpoint, and the stored id fills device_id. Sending is
 * asynchronous, and its outcome is only logged through LogUtil.
 */
package app.log2

import android.util.Log
import app.prefs3.KvStore
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import zyb.okhttp3.Call
import zyb.okhttp3.Callback
import zyb.okhttp3.FormBody
import zyb.okhttp3.OkHttpClient
import zyb.okhttp3.Request
import zyb.okhttp3.Response

object XiaoxinManager {

    private val openKey = "xiaoxin_is_open"

    // 是否为上架环境，决定信令上报地址
    private val shipKey = "xiaoxin_is_ship"

    private val oaidKey = "key_oaid"

    private val httpClient = OkHttpClient()

    private val gson = Gson()

    /**
     * Returns whatever KvStore holds under the key; postSignal sends it as device_id.
     */
    fun getOaid(): String {
        return KvStore.getString(oaidKey)
    }

    fun setOpen(isOpen: Boolean) {
        KvStore.putBool(openKey, isOpen)
    }

    fun isOpen(): Boolean {
        return KvStore.getBool(openKey)
    }

    fun setOaid(oaid: String) {
        KvStore.putString(oaidKey, oaid)
    }

    /**
     * @param sig_v 信令类型
     * @param sig_no 信号编号
     * @param lesson_id 课程id
     * @param extra 额外字段
     * @param data 业务数据部分
     *
     * */
    fun postSignal(sig_v: Int, sig_no: Int, lesson_id: Long, extra: Map<String, Any>, data: String) {
        // With the switch off, nothing is built or sent.
        if (!isOpen()) {
            return
        }
        var url: String
        if (isShip()) {
            url = "https://signal-ship.example/interact/api/intermessage"
        } else {
            url = "https://signal.example/interact/api/intermessage"
        }
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("sig_v", sig_v)
            jsonObject.addProperty("sig_no", sig_no)
            jsonObject.addProperty("lesson_id", lesson_id)
            jsonObject.addProperty("device_id", getOaid())
            jsonObject.add("extra", gson.toJsonTree(extra))
            // data must parse to a JSON object; a JSON array such as [1] or malformed text throws
            // here and lands in the catch below, so nothing is sent.
            jsonObject.add("data", JsonParser().parse(data).asJsonObject)

            // The object is sent as a one-element JSON array in the form field msgData, for
            // example msgData=[{"sig_v":1,...}].
            val formBody = FormBody.Builder()
                    .add("msgData", gson.toJson(JsonArray().apply {
                        this.add(jsonObject)
                    }))
                    .build()

            val request = Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build()

            // enqueue returns at once; failures and response bodies are only logged, never
            // returned to the caller.
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.logXiaoxin("xiaoxin postSignal  exception = " + Log.getStackTraceString(e))
                }

                override fun onResponse(call: Call, response: Response) {
                    val body: String? = response.body()?.string()
                    LogUtil.logXiaoxin("xiaoxin postSignal  body = $body")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logXiaoxin("xiaoxin postSignal Exception = " + Log.getStackTraceString(e))
        }
    }

    fun isShip(): Boolean {
        return KvStore.getBool(shipKey)
    }

    fun setShip(isShip: Boolean) {
        KvStore.putBool(shipKey, isShip)
    }
}
