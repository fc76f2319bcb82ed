/*
 * isSafeHttpsHost judges only the scheme and host text, rejecting anything but HTTPS, IP literals
 * and local names. isNonPublicAddress judges a resolved address, treating loopback, private,
 * reserved and similar ranges as non-public, and unwraps IPv4 addresses embedded in IPv6 forms to
 * check them the same way.
 */
package com.yahoo.news.notifications.policy

import java.net.Inet6Address
import java.net.InetAddress

internal object HostSafetyPolicy {

    val defaultCache = com.google.gson.internal.a(21)

    fun isSafeHttpsHost(scheme: String?, host: String?): Boolean {
        if (!"https".equals(scheme, ignoreCase = true)) return false
        // A colon also rejects any host text that still carries a port.
        if (host.isNullOrBlank() || host.contains(':')) return false  // bare IPv6
        val tld = host.substringAfterLast('.', missingDelimiterValue = "")
        if (tld.isEmpty() || tld.all { it.isDigit() }) return false   // IPv4
        return !host.equals("localhost", ignoreCase = true) &&
            !host.endsWith(".localhost", ignoreCase = true) &&
            !host.endsWith(".local", ignoreCase = true)
    }

    fun isNonPublicAddress(address: InetAddress): Boolean {
        if (address.isLoopbackAddress ||
            address.isAnyLocalAddress ||
            address.isLinkLocalAddress ||
            address.isSiteLocalAddress ||
            address.isMulticastAddress
        ) return true

        val bytes = address.address
        if (bytes.size == 4) {
            val o1 = bytes[0].toInt() and 0xFF
            val o2 = bytes[1].toInt() and 0xFF
            return o1 == 0 || o1 >= 240 || (o1 == 100 && o2 in 64..127)
        }
        if (address is Inet6Address) {
            if ((bytes[0].toInt() and 0xFE) == 0xFC) return true     // fc00::/7 ULA

            // The IPv4 address sits in the last four bytes for ::a.b.c.d and 64:ff9b::/96, or in
            // bytes 2..5 for 2002::/16; for example, 2002:0a00:0001:: carries 10.0.0.1.
            val embedded: ByteArray? = when {
                (0..11).all { bytes[it].toInt() == 0 } -> bytes.copyOfRange(12, 16)
                bytes[0].toInt() == 0 && bytes[1].toInt() == 0x64 && bytes[2].toInt() == 0xFF.toByte().toInt() && bytes[3].toInt() == 0x9B.toByte().toInt() &&
                    (4..11).all { bytes[it].toInt() == 0 } -> bytes.copyOfRange(12, 16)
                bytes[0].toInt() == 0x20 && bytes[1].toInt() == 0x02 -> bytes.copyOfRange(2, 6)
                else -> null
            }
            if (embedded != null) {
                // If the embedded bytes cannot be turned into an address, the address counts as
                // non-public.
                return runCatching { isNonPublicAddress(InetAddress.getByAddress(embedded)) }
                    .getOrDefault(true)
            }
        }
        return false
    }

}
