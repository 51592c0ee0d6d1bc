package com.dradenor.yike.mvp.aioral.upload

import android.app.Activity
import com.baidu.homework.activity.web.actions.audio2.AudioErrorCode
import com.baidu.homework.activity.web.actions.audio2.model.InputCredentials
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import live.netrequest.NetRequests
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Uploads an answer recording to the object store: asks the server for the bucket's upload
 * credentials (/jxoss/bucket/initcredentials), then puts the file under the given file name at
 * the bucket's address (dwUrl) with the temporary token, and gives that address. Exactly one
 * callback runs, unless the returned handle is closed first.
 */
object AiOralCosUploadClient {
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun uploadAudio(
        activity: Activity,
        localPath: String,
        onSuccess: (String) -> Unit,
        onError: (Int) -> Unit,
    ): Closeable {
        val open = AtomicBoolean(true)
        val file = File(localPath)
        if (!file.isFile) {
            onError(AudioErrorCode.FILE_MISSING)
            return Closeable { open.set(false) }
        }
        var upload: Call? = null
        val request = NetRequests.post(
            activity,
            InputCredentials.Input.buildInput("audio", file.extension.ifBlank { "mp3" }),
            object : Net.SuccessListener<InputCredentials>() {
                override fun onResponse(response: InputCredentials?) {
                    if (!open.get()) return
                    val base = response?.dwUrl?.trimEnd('/')
                    if (response == null || base.isNullOrBlank() || !(base.startsWith("http://") || base.startsWith("https://"))) {
                        if (open.compareAndSet(true, false)) onError(AudioErrorCode.CREDENTIALS_FAILED)
                        return
                    }
                    val url = base + "/" + response.filename.ifBlank { file.name }
                    val put = Request.Builder()
                        .url(url)
                        .header("x-cos-security-token", response.credentials?.sessionToken.orEmpty())
                        .put(file.asRequestBody("application/octet-stream".toMediaType()))
                        .build()
                    upload = client.newCall(put).also {
                        it.enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                if (open.compareAndSet(true, false)) onError(AudioErrorCode.UPLOAD_FAILED)
                            }

                            override fun onResponse(call: Call, response: Response) {
                                response.close()
                                if (!open.compareAndSet(true, false)) return
                                if (response.isSuccessful) onSuccess(url) else onError(AudioErrorCode.UPLOAD_FAILED)
                            }
                        })
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    if (open.compareAndSet(true, false)) onError(AudioErrorCode.CREDENTIALS_FAILED)
                }
            },
        )
        return Closeable {
            if (open.compareAndSet(true, false)) {
                request?.cancel()
                upload?.cancel()
            }
        }
    }
}
