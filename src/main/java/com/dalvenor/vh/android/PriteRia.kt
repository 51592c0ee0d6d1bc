/*
 * Exposes process-wide core settings as static methods callable from Java: auto-reconnect, the
 * cloud vendor, and the Baidu ak, sk and bearer values. Each call forwards straight to
 * PriteRiaCoreBridge and passes no session handle.
 */
package com.dalvenor.vh.android

object PriteRia {
    @JvmStatic
    fun setAutoReconnect(enabled: Boolean) = PriteRiaCoreBridge.setAutoReconnect(enabled)

    @JvmStatic
    fun isAutoReconnect(): Boolean = PriteRiaCoreBridge.isAutoReconnect()

    @JvmStatic
    fun currentCloudVendor(): PriteRiaCloudVendor {
        val raw = PriteRiaCoreBridge.currentCloudVendor()
        // Unknown raw values from the core map to TENCENT, the same as PriteRiaCloudVendor.fromRaw,
        // so callers never receive an out-of-range vendor.
        return PriteRiaCloudVendor.values().firstOrNull { it.raw == raw } ?: PriteRiaCloudVendor.TENCENT
    }

    @JvmStatic
    fun setCloudVendor(vendor: PriteRiaCloudVendor) = PriteRiaCoreBridge.setCloudVendor(vendor.raw)

    /**
     * Each set and clear call returns the core's Int unchanged and does not check it here.
     */
    @JvmStatic
    fun setBaiduAk(ak: String) = PriteRiaCoreBridge.setBaiduAk(ak)

    @JvmStatic
    fun setBaiduSk(sk: String) = PriteRiaCoreBridge.setBaiduSk(sk)

    @JvmStatic
    fun setBaiduBearer(token: String) = PriteRiaCoreBridge.setBaiduBearer(token)

    @JvmStatic
    fun clearBaiduAk() = PriteRiaCoreBridge.clearBaiduAk()

    @JvmStatic
    fun clearBaiduSk() = PriteRiaCoreBridge.clearBaiduSk()

    @JvmStatic
    fun clearBaiduBearer() = PriteRiaCoreBridge.clearBaiduBearer()

    /**
     * The has calls report only whether a value is present, and no getter for the stored value
     * exists here.
     */
    @JvmStatic
    fun hasBaiduAk(): Boolean = PriteRiaCoreBridge.hasBaiduAk()

    @JvmStatic
    fun hasBaiduSk(): Boolean = PriteRiaCoreBridge.hasBaiduSk()

    @JvmStatic
    fun hasBaiduBearer(): Boolean = PriteRiaCoreBridge.hasBaiduBearer()
}
