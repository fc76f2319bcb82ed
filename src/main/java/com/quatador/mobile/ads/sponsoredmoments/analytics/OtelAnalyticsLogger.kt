/*
 * Turns ad-SDK analytics events into OpenTelemetry log records and sends them over OTLP/HTTP.
 * Events that arrive before the ad manager is configured are queued and later replayed through
 * processPendingEvents. Once configured, logEvent hands each event to exportToOtel. That method
 * builds the exporter, logger and a per-instance sample roll once, under a lock, and drops
 * non-error events that fall outside the sample. It then merges the event's parameters with
 * manager-wide attributes and emits one record. The latency helpers turn absolute millisecond
 * timestamps into offsets from each load's start, and markAdLatencyStart keeps in-view marks in a
 * weak map until the matching load is logged.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.os.Build
import android.provider.Settings
import android.util.Log

import com.google.android.gms.measurement.internal.c0
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaPixelType
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.common.Value
import io.opentelemetry.api.logs.Logger
import io.opentelemetry.api.logs.Severity
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor
import io.opentelemetry.sdk.resources.Resource

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

import kotlin.random.Random

/**
 * Handles analytics logging to OpenTelemetry.
 */
class OtelAnalyticsLogger(
    private val config: AdConfigLoader,
    systemInfoProvider: c0,
    private val timeProvider: com.google.android.exoplayer2.source.hls.k
) {
    /**
     * Stays null until the first export that passes the enable and SDK-level checks; it is written
     * before otelInitialized, so any thread that sees the volatile flag as true also sees the
     * logger.
     */
    private var otelLogger: io.opentelemetry.api.logs.Logger? = null
    /**
     * Drawn once per instance, so every non-error event in a session shares the same in-or-out
     * sampling decision.
     */
    private var sampleRoll: Double = 0.0
    @Volatile
    private var otelInitialized = false
    /**
     * Holds events in arrival order until processPendingEvents replays them; a null params map is
     * stored as an empty map.
     */
    private val pendingEvents = ArrayList<Pair<Analytics.EventNames, Map<String, Any?>>>()

    /**
     * Keyed weakly by the timing object, so a mark that is never logged disappears once its
     * AdLoadTiming is no longer reachable.
     */
    private val adLatencyStarts = Collections.synchronizedMap(WeakHashMap<AdLoadTiming, Long>())

    fun logEvent(name: Analytics.EventNames, params: Map<String, Any?>?) {
        if (!SMAdManager.getInstance().isConfigured) {
            pendingEvents.add(Pair(name, params ?: emptyMap()))
        } else {
            exportToOtel(name, params)
        }
    }

    /** Exports the events queued before the manager was configured; the manager calls it once set up. */
    fun processPendingEvents() {
        // Snapshots and clears the queue before exporting, so the replay loop works only on events
        // queued up to this point.
        val queued = ArrayList(pendingEvents)
        pendingEvents.clear()
        for ((name, params) in queued) {
            exportToOtel(name, params)
        }
    }

    fun logTabolaAdLatency(tabolaAdLatency: AdLatencyMetric) {
        Log.d("TaboolaAdLatency", "logTaboolaAdLatency: ${tabolaAdLatency}")
        val params = HashMap<String, Any>()
        val startTimestamp = tabolaAdLatency.startTimestamp

        params["ad_start_timestamp"] = startTimestamp.toString()
        params["ad_placement_start"] = "0"
        params["adUnitString"] = tabolaAdLatency.adUnitString

        // Every stage is an offset from startTimestamp sent as a string; for example, start 1000
        // and adCallTimestamp 1120 give ad_call "120".
        params["ad_call"] = (tabolaAdLatency.adCallTimestamp - startTimestamp).toString()
        params["ad_fetch"] = (tabolaAdLatency.fetchTime - startTimestamp).toString()
        params["ad_taboola_load"] = (tabolaAdLatency.taboolaLoadTime - startTimestamp).toString()
        params["ad_ready"] = (tabolaAdLatency.readyTime - startTimestamp).toString()
        params["ad_render_start"] = (tabolaAdLatency.renderStartTime - startTimestamp).toString()
        params["isRefresh"] = tabolaAdLatency.isRefresh.toString()
        params["isPrefetch"] = tabolaAdLatency.isPreFetch.toString()
        params["ad_type"] = tabolaAdLatency.adType.type
        params["ad_in_view_container"] = (tabolaAdLatency.inViewTime - startTimestamp).toString()
        // Unlike the other stages, this is measured from the ad call rather than from the start;
        // for example, call 1120 and inView 1900 give "780".
        params["responseTime"] = (tabolaAdLatency.inViewTime - tabolaAdLatency.adCallTimestamp).toString()

        logEvent(Analytics.EventNames.SPONSORED_MOMENTS_TABOOLA_AD_LATENCY_TRACKING, params)
    }

    fun logTaboolaNativeBeaconFired(
        adUnitString: String,
        pixelType: TaboolaPixelType,
        containsThirdPartyBeacon: Boolean,
        hasAllBeaconFired: Boolean,
        mappedPlacement: AdUnitCacheKey?
    ) {
        Log.d("TaboolaNativeBeacon","logTaboolaNativeBeaconFired")
        val params = HashMap<String, Any>()
        params["adUnitString"] = adUnitString
        params["pixel_type"] = pixelType.toString()
        // Booleans are sent as "1" or "0" strings through the private toInt extension.
        params["contains_3p_beacons"] = containsThirdPartyBeacon.toInt().toString()
        params["has_all_beacons_fired"] = hasAllBeaconFired.toInt().toString()
        // Without a mapped placement, id falls back to the ad unit string and pos to -1 (an Int,
        // which the exporter widens to Long).
        params["id"] = mappedPlacement?.adUnitName ?: adUnitString
        params["pos"] = mappedPlacement?.priority ?: -1

        logEvent(Analytics.EventNames.SPONSORED_MOMENTS_TABOOLA_NATIVE_BEACON_FIRED, params)
    }

    fun logTelemetryEvent(eventName: Analytics.EventNames, extraParams: Map<String, Any?>?) {
        val params = hashMapOf<String, Any?>(
            "smsdkVer" to "12.37.0",
            "prebidsdkVer" to "2.5.3",
            "privacysdkVer" to "4.7.0",
            "gamsdkVer" to "22.6.0",
            "taboolasdkVer" to "4.0.23",
            "axidsdkVer" to "1.32.0"
        )

        // Caller keys are added after the version entries, so an extra parameter with the same key
        // replaces the preset value.
        extraParams?.let { params.putAll(it) }
        // Any exception from logging or exporting is caught and logged here, so it does not reach
        // the caller.
        try {
            logEvent(eventName, params)
        } catch (exception: Exception) {
            Log.e("Prebid analytics", "Log telemetry event failed: ", exception)
        }
    }

    private fun exportToOtel(name: Analytics.EventNames, params: Map<String, Any?>?) {
        // Export stops here, before any OpenTelemetry setup, when this call with key
        // otel_logging_enabled and default false returns false, or on devices below API level O.
        val enabled = com.google.android.gms.internal.pal.a.y(config.yconfig, "com.yahoo.android.smsdk", "otel_logging_enabled", false)
        if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Double-checked locking: the volatile read skips the lock after setup, and the second
        // check stops two racing threads from both building a provider.
        if (!otelInitialized) {
            synchronized(this) {
                if (!otelInitialized) {
                    val resourceBuilder = Resource.getDefault().toBuilder()
                    resourceBuilder.put("service.name", "smsdk")
                    resourceBuilder.put("device.manufacturer", Build.MANUFACTURER)
                    resourceBuilder.put("os.name", "Android")
                    resourceBuilder.put("os.version", Build.VERSION.RELEASE)
                    resourceBuilder.put("deployment.environment", "prod")
                    // Stays "unknown" when there is no context, the setting is null or blank, or
                    // the lookup throws.
                    var deviceId = "unknown"
                    try {
                        val context = SMAdManager.getInstance().context
                        val androidId = if (context != null) {
                            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        } else {
                            null
                        }
                        if (!androidId.isNullOrBlank()) {
                            deviceId = androidId
                        }
                    } catch (e: Exception) {
                        Log.w("c", "Failed to resolve device id", e)
                    }
                    resourceBuilder.put("device.id", deviceId)
                    resourceBuilder.put("device.model.identifier", Build.MODEL)
                    val resource = resourceBuilder.build()

                    // Endpoint order: the domain config's otel_logging_endpoint, then the system
                    // property, then the built-in default.
                    val defaultEndpoint = System.getProperty("servers.telemetry.url") ?: "https://telemetry.example/otel/v1/logs"
                    val endpoint = config.yconfig?.getDomainConfig("com.yahoo.android.smsdk")
                        ?.getString("otel_logging_endpoint", defaultEndpoint)
                        ?: defaultEndpoint
                    val exporter = OtlpHttpLogRecordExporter.builder()
                        .setEndpoint(endpoint)
                        .build()
                    // Records are batched by the processor and sent by the exporter, so emit()
                    // further down does not itself perform the network send.
                    val processor = BatchLogRecordProcessor.builder(exporter).build()
                    val provider = SdkLoggerProvider.builder().setResource(resource).addLogRecordProcessor(processor).build()
                    otelLogger = provider.loggerBuilder("com.example.smsdk.android").setInstrumentationVersion("12.37.0").build()

                    sampleRoll = Random.nextDouble(0.0, 1.0)
                    otelInitialized = true
                }
            }
        }

        // Read on every call, so a config change alters the rate while the roll stays fixed; for
        // example, roll 0.37 and rate 0.1 drop non-error events, but a rate of 0.5 would keep
        // them.
        val sampleRate = config.yconfig?.getDomainConfig("com.yahoo.android.smsdk")
            ?.getDouble("otel_logging_sample_rate", 0.1) ?: 0.1

        // Events whose severity is ERROR are always exported, whatever the roll.
        if (sampleRoll >= sampleRate && name.getSeverity() != Severity.ERROR) {
            return
        }

        val attributesBuilder = Attributes.builder()
        // Null values are skipped, Int is widened to Long, and unsupported types are logged and
        // left out.
        params?.forEach { (key, value) ->
            when (value) {
                null -> return@forEach
                is String -> attributesBuilder.put(key, value)
                is Int -> attributesBuilder.put(key, value.toLong())
                is Long -> attributesBuilder.put(key, value)
                is Double -> attributesBuilder.put(key, value)
                is Boolean -> attributesBuilder.put(key, value)
                is List<*> -> {
                    // An empty list is dropped, and the array type is chosen from the first
                    // element only; a list whose first element is Int falls to the warning branch.
                    if (value.size > 0) {
                        when (value.first()) {
                            is String -> attributesBuilder.put(AttributeKey.stringArrayKey(key), value as List<String?>?)
                            is Long -> attributesBuilder.put(AttributeKey.longArrayKey(key), value as MutableList<Long>)
                            is Double -> attributesBuilder.put(AttributeKey.doubleArrayKey(key), value as MutableList<Double>)
                            is Boolean -> attributesBuilder.put(AttributeKey.booleanArrayKey(key), value as MutableList<Boolean?>?)
                            else -> Log.w("Analytics", "Unsupported list type for key: $key")
                        }
                    }
                }
                else -> {
                    Log.w("Analytics", "Unsupported type for key: $key")
                }
            }
        }
        // These manager-wide attributes are added after the event parameters, so they override
        // event keys of the same name.
        val bucketIds = SMAdManager.getInstance().getBucketIds().toMutableList()
        attributesBuilder.put(AttributeKey.stringKey("event.name"), name.getEventName())
        val bundleIdManager = SMAdManager.getInstance()
        attributesBuilder.put(
            AttributeKey.stringKey("bundleId"),
            if (bundleIdManager.isConfigured) bundleIdManager.bundleId else null
        )
        attributesBuilder.put(AttributeKey.stringKey("av"), SMAdManager.getInstance().appVersion)
        attributesBuilder.put(AttributeKey.stringKey("lang"), Locale.getDefault().language)
        attributesBuilder.put(AttributeKey.stringKey("region"), Locale.getDefault().country)
        attributesBuilder.put(AttributeKey.doubleKey("sampleRate"), sampleRate)
        val spaceIdManager = SMAdManager.getInstance()
        attributesBuilder.put(
            AttributeKey.stringKey("spaceId"),
            if (spaceIdManager.isConfigured) spaceIdManager.getSpaceId() else null
        )
        attributesBuilder.put(AttributeKey.stringKey("site"), SMAdManager.getInstance().siteId)
        attributesBuilder.put(AttributeKey.stringArrayKey("bucket"), bucketIds)
        val attributes = attributesBuilder.build()
        // Read into a local once; the safe calls make the emit a no-op if the logger is absent.
        val logger =  otelLogger
        logger?.logRecordBuilder()?.apply {
            setSeverity(name.getSeverity()).setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            // Both the otel_log_to_attributes and otel_log_to_body checks default to true, so
            // unless config says otherwise the same data goes out twice.
            val logAsAttributes = com.google.android.gms.internal.pal.a.y(config.yconfig, "com.yahoo.android.smsdk", "otel_log_to_attributes", true)
            if (logAsAttributes) {
                setAllAttributes(attributes)
            }
            val logAsBody = com.google.android.gms.internal.pal.a.y(config.yconfig, "com.yahoo.android.smsdk", "otel_log_to_body", true)
            if (logAsBody) {
                // The body is a map of every attribute rendered as a string; list attributes
                // become their toString form.
                setBody(Value.of(attributes.asMap().entries
                    .associate { (key, value) ->
                        key.toString() to Value.of(value?.toString() ?: "")
                    }))
            }
            emit()
        }
    }

    fun markAdLatencyStart(adLatency: AdLoadTiming) {
        // Only the first mark for a timing object is kept; later calls leave the earlier timestamp
        // in place.
        synchronized(adLatencyStarts) {
            if (!adLatencyStarts.containsKey(adLatency)) {
                adLatencyStarts[adLatency] = System.currentTimeMillis()
            }
        }
    }

    /**
     * Logs the stages of one GAM ad load as offsets from its start, as [AdLoadTiming] prints them
     * (the impression from the ad call); the mark that [markAdLatencyStart] kept when the ad was
     * first seen on screen gives the in-view stage, and is dropped once logged.
     */
    fun logAdLatencyOTelEvent(adLatency: AdLoadTiming, adUnitString: String) {
        val start = adLatency.startTimeMs
        val params = HashMap<String, Any>()
        params["adUnitString"] = adUnitString
        params["ad_start_timestamp"] = start.toString()
        params["ad_placement_start"] = "0"
        params["ad_call"] = (adLatency.callTimeMs - start).toString()
        // A prebid fetch time of zero or less reports "0" instead of a large negative offset; for
        // example, start 5000 and fetch 0 give "0", not "-5000".
        params["ad_prebid_fetch"] = (if (adLatency.prebidFetchTimeMs > 0) adLatency.prebidFetchTimeMs - start else 0L).toString()
        params["ad_gam_load"] = (adLatency.gamLoadTimeMs - start).toString()
        params["ad_ready"] = (adLatency.readyTimeMs - start).toString()
        params["ad_render_start"] = (adLatency.renderStartTimeMs - start).toString()
        params["ad_impression"] = (adLatency.impressionTimeMs - adLatency.callTimeMs).toString()
        // Removing the mark means a second log of the same timing object has no
        // ad_in_view_container entry.
        adLatencyStarts.remove(adLatency)?.let { params["ad_in_view_container"] = (it - start).toString() }
        params["isRefresh"] = adLatency.isRefresh.toString()
        params["isPrefetch"] = adLatency.isPreFetch.toString()
        logEvent(Analytics.EventNames.SPONSORED_MOMENTS_GAM_AD_LATENCY_TRACKING, params)
    }

    private fun Boolean.toInt() = if (this) 1 else 0

    fun getPrefetchVariant(): String {
        // Chooses the variant label from the result of this call with key
        // intelligent_prefetch_enabled and default false.
        return if (com.google.android.gms.internal.pal.a.y(config.yconfig, 
                "com.yahoo.android.smsdk",
                "intelligent_prefetch_enabled",
                false
            )
        ) "intelligent_prefetch" else "baseline"
    }
}
