/*
 * Acts as a no-argument function whose work depends on kind. For kind 0 it sets up an
 * OpenTelemetry log pipeline on an AnalyticsLogger in a fixed order: resource, HTTP exporter,
 * batch processor, logger provider, then a logger and a random sample value stored on the target.
 * For any other kind it passes an AxidManager to k and returns what that yields.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.os.Build
import android.util.Log
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor
import io.opentelemetry.sdk.resources.Resource
import java.util.Objects
import kotlin.random.Random

class MultiRoleHelper(val target: Any, val kind: Int) : () -> Any? {

    // kind 0 sets up OpenTelemetry logging once; any other kind creates a behavior graph
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The cast sits outside the try, so a target of another type throws
                // ClassCastException to the caller instead of being logged.
                val analyticsLogger = target as AnalyticsLogger
                if (!analyticsLogger.initialized) {
                    try {
                        val builder = Resource.getDefault().toBuilder()
                        builder.put("service.name", "axidmanager")
                        builder.put("device.manufacturer", Build.MANUFACTURER)
                        builder.put("os.name", "Android")
                        builder.put("os.version", Build.VERSION.RELEASE)
                        builder.put("deployment.environment", "prod")
                        builder.put("device.id", "android_id")
                        builder.put("device.model.identifier", Build.MODEL)
                        // The resource starts from the SDK default, so the added keys sit on top of
                        // the default ones.
                        val resource = builder.build()
                        // A null endpoint makes requireNonNull throw NullPointerException, which
                        // the catch below logs, leaving initialized false.
                        val endpoint = analyticsLogger.endpoint
                        Objects.requireNonNull(endpoint, "endpoint")
                        val exporter = OtlpHttpLogRecordExporter.builder().setEndpoint(endpoint).build()
                        val processor = BatchLogRecordProcessor.builder(exporter).build()
                        val sdk = SdkLoggerProvider.builder()
                            .setResource(resource)
                            .addLogRecordProcessor(processor)
                            .build()
                        analyticsLogger.logger = sdk.loggerBuilder("com.yahoo.smsdk.axidmanager.android").setInstrumentationVersion("1.32.0").build()
                        // sampleValue is drawn uniformly from [0.0, 1.0), for example 0.37; 1.0
                        // itself is never drawn.
                        analyticsLogger.sampleValue = Random.nextDouble(0.0, 1.0)
                        // initialized is set only after every earlier step has succeeded, so a
                        // failed attempt is tried again on the next invoke.
                        analyticsLogger.initialized = true
                    } catch (ex: Exception) {
                        Log.e("Analytics", "Failed to initialize OpenTelemetry", ex)
                    }
                }
                // Unit is returned whether setup ran, was skipped or failed.
                return Unit
            }
            else -> {
                val final = target as AxidManager
                return bravelio.k(final)
            }
        }
    }
}
