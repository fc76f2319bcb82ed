/*
 * Sends analytics events as OpenTelemetry log records, one per call, once a chain of gates is
 * passed: the enabled flag, an Android O or newer device, lazy initialization and sampling.
 * logEvent hands an event's name, params and severity to emitLog. emitLog builds a map of string
 * Values from the params, adds app and locale fields taken from AxidManager, and emits that map as
 * the record body through logger. Initialization runs a MultiRoleHelper under a lock on this
 * object, and emitLog returns if initialized is still false after it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.os.Build
import com.quatador.mobile.ads.yahooaxidmanager.event.AxidEvent
import io.opentelemetry.api.common.Value
import io.opentelemetry.api.logs.Logger
import io.opentelemetry.api.logs.Severity
import java.util.concurrent.TimeUnit

class AnalyticsLogger(val endpoint: String?, sampleThreshold: Double) {
    var initialized: Boolean = false
    var enabled = false
    var sessionId: String? = null
    var logger: Logger? = null

    var sampleValue = 0.0

    var sampleThreshold: Double = sampleThreshold

    fun logEvent(event: AxidEvent) {
        emitLog(event.name, event.params, event.severity)
    }

    fun emitLog(
        eventName: String,
        logParams: HashMap<String, String?>,
        severity: Severity
    ) {
        // The version key is written into the caller's map before any gate, so the map is changed
        // even when nothing is sent.
        logParams["axidsdkVer"] = "1.32.0"
        if (!enabled) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (!initialized) {
            // The helper runs while holding this object's monitor; initialized is read again
            // afterwards, and the event is dropped if it is still false.
            val initializer = MultiRoleHelper(this, 0)
            synchronized(this) {
                initializer.invoke()
            }
            if (!initialized) {
                return
            }
        }
        // Drop analytics if sampled out, but always report errors
        if (sampleValue >= sampleThreshold && severity != Severity.ERROR) {
            // Reached only for non-ERROR events at or above the threshold; with threshold 0.1, a
            // sampleValue of 0.5 drops INFO events, but ERROR events still go out.
            return
        }
        // Params with a null value are skipped; the fixed keys set below replace any param of the
        // same name.
        val attributes = logParams.entries.mapNotNull {
            val k = it.key
            val v = it.value ?: return@mapNotNull null
            k to Value.of(v)
        }.toMap().toMutableMap()

        attributes["event.name"] = Value.of(eventName)
        // A missing context falls back to an empty string, and so does a missing package name; the
        // field is still sent.
        attributes["bundleId"] = Value.of(AxidManager.instance.contextRef?.get()?.packageName ?: "")
        attributes["av"] = Value.of(AxidManager.instance.getAppVersion() ?: "")
        attributes["lang"] = Value.of(AxidManager.currentLocale.language)
        attributes["region"] = Value.of(AxidManager.currentLocale.country)
        // With logger null the whole chain is skipped and no record is emitted.
        logger?.logRecordBuilder()
            ?.setSeverity(severity)
            ?.setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            ?.setBody(Value.of(attributes.toMap()))
            ?.emit()
    }
}
