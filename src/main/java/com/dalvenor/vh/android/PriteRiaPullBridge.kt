/*
 * Declares the JNI entry points for the native pull stream, all keyed by the Long handle that
 * nativeCreate returns. FrameSink is the callback that native code invokes once for each received
 * frame.
 */
package com.dalvenor.vh.android

internal object PriteRiaPullBridge {

    interface FrameSink {
        fun onFrame(
            kind: Int,
            seq: Int,
            rtpTimestamp: Long,
            marker: Int,
            payloadType: Int,
            payload: ByteArray,
            playoutUs: Long
        )
    }

    /**
     * The client passes its local addresses here before each nativeCreate call.
     */
    @JvmStatic
    external fun nativeSetLocalInterfaces(interfaces: Array<String>)

    @JvmStatic
    external fun nativeCreate(streamUrl: String): Long
    @JvmStatic
    external fun nativeSetFrameSink(handle: Long, sink: FrameSink): Int

    @JvmStatic
    external fun nativeStart(handle: Long): Int

    @JvmStatic
    external fun nativeStop(handle: Long): Int

    @JvmStatic
    external fun nativeDestroy(handle: Long)

    @JvmStatic
    external fun nativeRequestKeyframe(handle: Long): Int

    @JvmStatic
    external fun nativePhase(handle: Long): Int

    /**
     * Runs on first access of the object, so the library is loaded before any external function is
     * called.
     */
    init {
        System.loadLibrary("guard_vh_core")
    }
}
