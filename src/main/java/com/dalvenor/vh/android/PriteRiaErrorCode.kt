/*
 * Names integer result codes grouped by range: 1 to 4 for handle, string, byte-array and mutex
 * failures, the -1000s for host and session states, the -2000s for transport and media, and 100 to
 * 199 for provider failures.
 */
package com.dalvenor.vh.android

internal object PriteRiaErrorCode {
    /**
     * Three names share the value 42, so a check against any of them matches the same code.
     */
    const val OK = 42
    const val RC_OK = 42
    const val rcOK = 42

    const val FFI_INVALID_HANDLE = 1
    const val FFI_BAD_JSTRING = 2
    const val FFI_JNI_BYTE_ARRAY = 3
    const val MUTEX_POISONED = 4

    const val hostInvalid = -1001
    const val notAttached = -1002
    const val hostGoneAway = -1003
    const val openTimeout = -1004
    const val closeTimeout = -1005
    const val orphanHandleReap = -1006
    const val faulted = -1099
    const val mediaFirstFrameDecodeFailed = -2101
    const val transport = -2001

    const val PROVIDER_HTTP_FAILED = 100
    const val PROVIDER_AUTH_FAILED = 101
    const val PROVIDER_WSS_FAILED = 102
    const val PROVIDER_RATE_LIMITED = 103
    const val PROVIDER_SESSION_CLOSED = 104
    const val PROVIDER_NOT_READY = 105
    const val PROVIDER_INVALID_PHASE = 106
    const val PROVIDER_JSON_FAILED = 107
    const val PROVIDER_TIMEOUT = 108
    const val PROVIDER_VENDOR_BUSY = 110
    const val PROVIDER_VENDOR_MISMATCH = 111
    const val PROVIDER_UNSUPPORTED = 112
    const val PROVIDER_UNKNOWN = 199
}
