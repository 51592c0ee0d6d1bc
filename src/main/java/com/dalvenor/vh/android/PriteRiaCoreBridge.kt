/*
 * Declares the JNI entry points into the native core. create returns a Long handle, and the
 * session calls (configure, openSession, the send calls, interrupt, reset, close, event drain,
 * phase and asset queries) take it as their first argument. destroy also takes that handle. The
 * vendor, Baidu credential, auto-reconnect and alpha layout calls take no handle.
 */
package com.dalvenor.vh.android

internal object PriteRiaCoreBridge {
    /**
     * The initializer loads the library on first access to this object, before any external call
     * runs. If loading fails, that access throws and the object stays unusable.
     */
    init {
        // Loads the native core library.
        System.loadLibrary("guard_vh_core")
    }

    @JvmStatic external fun create(): Long
    @JvmStatic external fun destroy(handle: Long)
    @JvmStatic external fun setStaticAuth(handle: Long, accessToken: String?, expiresAt: Long): Int
    @JvmStatic external fun installAuthCallback(handle: Long, supplier: AuthSupplier?): Int
    /**
     * Takes the config as flat arguments: the enums become ints, and the source is split into a
     * kind number and an id string.
     */
    @JvmStatic external fun configure(
        handle: Long,
        appKey: String,
        sourceKind: Int,
        sourceId: String,
        protocol: Int,
        driverType: Int,
        userId: String,
        heartbeatSecs: Int,
        streamMaxMs: Int,
        alphaChannelEnable: Boolean
    ): Int
    @JvmStatic external fun openSession(handle: Long): Int
    @JvmStatic external fun sendText(handle: Long, text: String, interrupt: Boolean): Int
    @JvmStatic external fun sendAudio(handle: Long, pcm: ByteArray, isFinal: Boolean): Int
    /**
     * Sends several PCM byte arrays in one native call, with a single isFinal flag for the whole
     * batch.
     */
    @JvmStatic external fun sendAudioParts(handle: Long, chunks: Array<ByteArray>, isFinal: Boolean): Int
    @JvmStatic external fun sendStreamText(handle: Long, text: String, isFinal: Boolean, isSentence: Boolean): Int
    @JvmStatic external fun interrupt(handle: Long): Int
    @JvmStatic external fun resetSession(handle: Long): Int
    @JvmStatic external fun closeSession(handle: Long): Int
    @JvmStatic external fun phaseName(handle: Long): String
    /**
     * Returns the events as one JSON string per call, and the Kotlin caller must parse it.
     */
    @JvmStatic external fun drainEventsJson(handle: Long): String
    @JvmStatic external fun alphaLayoutHints(): IntArray
    @JvmStatic external fun isAutoReconnect(): Boolean
    @JvmStatic external fun setAutoReconnect(enabled: Boolean)
    @JvmStatic external fun currentCloudVendor(): Int
    @JvmStatic external fun setCloudVendor(vendor: Int): Int
    @JvmStatic external fun setBaiduAk(ak: String): Int
    @JvmStatic external fun setBaiduSk(sk: String): Int
    @JvmStatic external fun setBaiduBearer(token: String): Int
    @JvmStatic external fun clearBaiduAk(): Int
    @JvmStatic external fun clearBaiduSk(): Int
    @JvmStatic external fun clearBaiduBearer(): Int
    @JvmStatic external fun hasBaiduAk(): Boolean
    @JvmStatic external fun hasBaiduSk(): Boolean
    @JvmStatic external fun hasBaiduBearer(): Boolean
    /**
     * Asset queries are paged: pageIndex and pageSize select the slice, and the result returns as
     * JSON text.
     */
    @JvmStatic external fun getServiceAssetJson(
        handle: Long,
        serviceType: String,
        pageIndex: Int,
        pageSize: Int
    ): String
}
