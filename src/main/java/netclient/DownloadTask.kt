package netclient

import webview.OkHttpClientProvider
import zyb.okhttp3.OkHttpClient

/** Makes HTTP clients from the app's shared one, changed by the caller (a stream without read timeout, ...). */
class DownloadTask private constructor() {
    fun buildClient(configure: (OkHttpClient.Builder) -> Unit): OkHttpClient {
        val builder = OkHttpClientProvider.getInstance().okHttpClient().newBuilder()
        configure(builder)
        return builder.build()
    }

    companion object {
        private val INSTANCE = DownloadTask()

        @JvmStatic
        fun getInstance(): DownloadTask = INSTANCE
    }
}
