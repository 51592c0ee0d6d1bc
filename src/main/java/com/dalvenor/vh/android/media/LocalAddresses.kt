package com.dalvenor.vh.android.media

import java.net.NetworkInterface

/**
 * The host addresses of every network interface that is up and not loopback, handed to the native
 * pull session before it is created. Empty when the interfaces can't be listed.
 */
internal fun priteRiaAllLocalAddresses(): Array<String> {
    val result = ArrayList<String>()
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return emptyArray()
        for (nif in interfaces) {
            if (!nif.isUp || nif.isLoopback) continue
            for (address in nif.inetAddresses) {
                val host = address.hostAddress ?: continue
                // A scoped IPv6 address carries its zone after '%'; the core takes the bare address.
                result.add(host.substringBefore('%'))
            }
        }
    } catch (e: Exception) {
        return emptyArray()
    }
    return result.toTypedArray()
}
