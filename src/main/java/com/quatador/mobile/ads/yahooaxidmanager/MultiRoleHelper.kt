package com.quatador.mobile.ads.yahooaxidmanager

import android.os.Build
import android.util.Log
import io.opentelemetry.exporter.internal.ExporterBuilderUtil
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporterBuilder
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.SdkLoggerProviderBuilder
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessorBuilder
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.resources.ResourceBuilder
import java.util.Objects
import kotlin.random.Random

/**
 * Runs one of two jobs picked by kind, so the same callable type can be handed to code that only
 * accepts a no-argument function.
 */
class MultiRoleHelper(val target: Any, val kind: Int) : () -> Any? {

    // kind 0 sets up OpenTelemetry logging once; any other kind creates a behavior graph
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val analyticsLogger = target as AnalyticsLogger
                // The initialized check makes setup run at most once; a failed attempt leaves it
                // false, so a later call tries again.
                if (!analyticsLogger.initialized) {
                    try {
                        val defaultResource = Resource.a
                        val builder = ResourceBuilder()
                        builder.b(defaultResource)
                        builder.a("service.name", "axidmanager")
                        builder.a("device.manufacturer", Build.MANUFACTURER)
                        builder.a("os.name", "Android")
                        builder.a("os.version", Build.VERSION.RELEASE)
                        builder.a("deployment.environment", "prod")
                        builder.a("device.id", "android_id")
                        builder.a("device.model.identifier", Build.MODEL)
                        // The resource is merged with the SDK default before the service and
                        // device attributes, so the added keys sit on top of the default ones.
                        val resource = Resource.a(builder.a.build())
                        val exporterBuilder = OtlpHttpLogRecordExporterBuilder()
                        val otlpExporter = exporterBuilder.a
                        val endpoint = analyticsLogger.endpoint
                        // A null endpoint throws here, before any exporter or processor exists,
                        // and lands in the catch below.
                        Objects.requireNonNull(endpoint, "endpoint")
                        otlpExporter.b = ExporterBuilderUtil.a(endpoint)
                        val processor = BatchLogRecordProcessorBuilder(
                            OtlpHttpLogRecordExporter(otlpExporter, otlpExporter.a(), exporterBuilder.b)
                        ).a()
                        val builderSdk = SdkLoggerProviderBuilder()
                        builderSdk.b = resource
                        builderSdk.a.add(processor)
                        val sdk = SdkLoggerProvider(
                            builderSdk.b,
                            builderSdk.c,
                            builderSdk.a,
                            builderSdk.d,
                            builderSdk.e.a(),
                            builderSdk.f
                        )
                        analyticsLogger.logger = sdk.b("com.yahoo.smsdk.axidmanager.android").a("1.32.0").build()
                        // One random value between 0.0 and 1.0 is drawn per process, so every log
                        // decision made against it is consistent for the life of the logger.
                        analyticsLogger.sampleValue = Random.nextDouble(0.0, 1.0)
                        // Set last, so initialized is true only once logger and sampleValue are
                        // both assigned.
                        analyticsLogger.initialized = true
                    } catch (ex: Exception) {
                        // Failure is only logged; the caller still receives Unit and cannot tell
                        // setup failed.
                        Log.e("Analytics", "Failed to initialize OpenTelemetry", ex)
                    }
                }
                return Unit
            }
            else -> {
                val final = target as AxidManager
                return bravelio.k(final)
            }
        }
    }
}
