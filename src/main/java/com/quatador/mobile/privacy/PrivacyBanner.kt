/*
 * Turns a banner's "expiry" field into epoch milliseconds, or null when the field is absent,
 * non-positive, too large or unparseable. Numbers and numeric strings are read as seconds, and
 * other strings are tried as UTC dates against BannerUtils.dateFormats in order, where the first
 * full match wins.
 */
package com.quatador.mobile.privacy

import org.json.JSONObject
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal data class PrivacyBanner(
    val value: JSONObject
) {
    companion object {
        // Expiry is given either in epoch seconds or as a date string; the result is in milliseconds
        fun parseExpiry(source: JSONObject): Long? =
            when (val raw = source.opt("expiry")) {
                // A missing key and an explicit JSON null both give null.
                null, JSONObject.NULL -> null
                is Number -> raw.toLong().takeIf { it > 0 && it <= 9_223_372_036_854_775L }?.times(1000L)
                else -> raw.toString().trim().takeIf { it.isNotBlank() }?.let { exp ->
                    val seconds = exp.toLongOrNull()
                    if (seconds != null) {
                        // The upper bound is Long.MAX_VALUE divided by 1000, so multiplying by
                        // 1000 cannot overflow; "1700000000" becomes 1700000000000.
                        seconds.takeIf { it > 0 && it <= 9_223_372_036_854_775L }?.times(1000L)
                    } else {
                        BannerUtils.dateFormats.firstNotNullOfOrNull { pattern ->
                            try {
                                // A new formatter is built for each pattern and is not lenient, so
                                // out-of-range fields such as month 13 fail instead of rolling
                                // over.
                                val format = SimpleDateFormat(pattern, Locale.US).apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                    isLenient = false
                                }
                                val position = ParsePosition(0)
                                // Requiring the parse position to reach the end rejects strings
                                // that have trailing text after a matching prefix.
                                format.parse(exp, position)?.takeIf { position.index == exp.length }?.time
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                }
            }
    }
}
