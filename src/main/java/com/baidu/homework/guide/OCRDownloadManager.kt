/*
 * Downloads a URL into a local file in the background and reports the outcome through an
 * ActionCallback. initClient must run first to set the shared client; without it no request is
 * sent and the caller gets onError with "null". The transfer runs on Dispatchers.IO inside a flow
 * that emits once on success, and collecting that value calls onSuccess. Any thrown exception goes
 * to onError instead.
 */
package com.baidu.homework.guide

import app.callback2.ActionCallback
import com.baidu.homework.utils.ArcLogger
import com.baidu.homework.utils.FileUtils2
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import scope.appScope
import webview.OkHttpClientProvider as HttpClientHolder
import zyb.okhttp3.OkHttpClient
import zyb.okhttp3.Request

object OCRDownloadManager {

    private val TAG = "OCRDownloadManager"
    /**
     * Shared by every download and null until initClient runs; later initClient calls keep the
     * first instance.
     */
    private var client: OkHttpClient? = null

    fun initClient() {
        if (client != null) return
        client = HttpClientHolder.instance.okHttpClient()
    }

    fun downloadFile(
        url: String,
        filePath: String,
        callback: ActionCallback
    ) {
        appScope().launch {
            flow<Int> {
                ArcLogger.helper.info(
                    TAG,
                    "thread:" + Thread.currentThread().name + ",开始下载"
                )
                val request: Request = Request.Builder().url(url).build()
                val call = client?.newCall(request)
                val response = call?.execute()
                // A non-2xx status sends the numeric code to onError, for example "404", and the
                // flow ends without emitting, so onSuccess is not called.
                if (response != null && response.isSuccessful) {
                    var `is`: InputStream? = response.body()?.byteStream()
                    val f = File(filePath)
                    if (!FileUtils2.instance.fileExists(filePath)) {
                        FileUtils2.instance.deleteFile(filePath)
                    }
                    val fos = FileOutputStream(f)
                    try {
                        val buff = ByteArray(4096)
                        var len = 0
                        // A null body stream reads as -1, which leaves an empty file.
                        while ((`is`?.read(buff) ?: -1).also { len = it } != -1) {
                            fos.write(buff, 0, len)
                        }
                    } finally {
                        // The nested finally closes the input stream even if closing the file
                        // stream throws.
                        try {
                            fos.close()
                        } finally {
                            `is`?.close()
                        }
                    }

                    emit(200)
                } else {
                    callback.onError("${response?.code()}")
                    response?.close()
                }
            }.flowOn(Dispatchers.IO).catch {
                ArcLogger.helper.error(
                    TAG,
                    "异常:$it"
                )
                callback.onError("$it")
            }.collect {
                ArcLogger.helper.info(
                    TAG,
                    "thread:" + Thread.currentThread().name + ",下载完成～"
                )
                callback.onSuccess()
            }
        }
    }


}
