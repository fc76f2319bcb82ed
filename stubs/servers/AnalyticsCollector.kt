/*
 * Replacement for the analytics collectors on this machine: the tracker's upload endpoint (its
 * YI13NConfigOptionUploadUrl, /track), the privacy SDK's beacon batches (events.<namespace>/
 * batch-beacon; over HTTPS, as the SDK posts only through HttpsURLConnection), the ad SDK's
 * OpenTelemetry log export (/otel/v1/logs, OTLP protobuf) and its session analytics (AnalyticsV2,
 * /pbsdk). It decodes each batch that it receives and appends it as one JSON object a line to a file
 * under <data>/analytics/: tracker.jsonl (the batch's events "r" and batch parameters "bp"),
 * privacy-beacons.jsonl ({"events": [...]}), otel-logs.jsonl (one line a log record: resource,
 * scope, time in ms, severity, attributes, body) and ad-telemetry.jsonl (the posted message).
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

class AnalyticsCollector(private val dir: File) {

    /** Starts the collector; returns its plain and its HTTPS URL (no trailing slash). */
    fun start(): Pair<String, String> {
        val plain = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val secure = LocalHttps.create()
        for (server in listOf(plain, secure)) {
            server.createContext("/") { exchange -> exchange.use { receive(it) } }
            server.start()
        }
        return "http://127.0.0.1:${plain.address.port}" to "https://127.0.0.1:${secure.address.port}"
    }

    private fun receive(exchange: HttpExchange) {
        var body = exchange.requestBody.readBytes()
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") body = GZIPInputStream(ByteArrayInputStream(body)).readBytes()
        val text = body.toString(Charsets.UTF_8)
        val (file, lines) = when (exchange.requestURI.path) {
            "/track" -> "tracker" to listOf(trackerBatch(text))
            "/batch-beacon" -> "privacy-beacons" to listOf(JSONObject(text))
            "/otel/v1/logs" -> "otel-logs" to otelLogs(body)
            "/pbsdk" -> "ad-telemetry" to listOf(JSONObject(text))
            else -> {
                exchange.sendResponseHeaders(404, -1)
                return
            }
        }
        synchronized(this) {
            dir.mkdirs()
            File(dir, "$file.jsonl").appendText(lines.joinToString("") { "$it\n" })
        }
        val reply = "{}".toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.write(reply)
    }

    /** The tracker's form body: q = an insert of the gzipped, Base64-encoded batch. */
    private fun trackerBatch(form: String): JSONObject {
        val query = URLDecoder.decode(form.substringAfter("q="), "UTF-8")
        val batch = Base64.getMimeDecoder().decode(query.substringAfter("VALUES ('").substringBeforeLast("')"))
        return JSONObject(GZIPInputStream(ByteArrayInputStream(batch)).readBytes().toString(Charsets.UTF_8))
    }

    /** The log records of an OTLP export request (resource logs 1 > scope logs 2 > log records 2). */
    private fun otelLogs(body: ByteArray): List<JSONObject> {
        val records = ArrayList<JSONObject>()
        for (resourceLogs in fields(body).filter { it.first == 1 }.map { it.second as ByteArray }) {
            val resourceFields = fields(resourceLogs)
            val resource = resourceFields.firstOrNull { it.first == 1 }?.let { attributes(it.second as ByteArray, 1) } ?: JSONObject()
            for (scopeLogs in resourceFields.filter { it.first == 2 }.map { it.second as ByteArray }) {
                val scopeFields = fields(scopeLogs)
                val scope = scopeFields.firstOrNull { it.first == 1 }?.let { fields(it.second as ByteArray).firstOrNull { f -> f.first == 1 } }
                for (record in scopeFields.filter { it.first == 2 }.map { fields(it.second as ByteArray) }) {
                    val line = JSONObject().put("resource", resource).put("scope", (scope?.second as ByteArray?)?.toString(Charsets.UTF_8))
                    record.firstOrNull { it.first == 1 }?.let { line.put("time", (it.second as Long) / 1_000_000) }
                    record.firstOrNull { it.first == 3 }?.let { line.put("severity", (it.second as ByteArray).toString(Charsets.UTF_8)) }
                        ?: record.firstOrNull { it.first == 2 }?.let { line.put("severity", it.second) }
                    line.put("attributes", JSONObject().also { attrs ->
                        record.filter { it.first == 6 }.forEach { keyValue(it.second as ByteArray, attrs) }
                    })
                    record.firstOrNull { it.first == 5 }?.let { line.put("body", anyValue(it.second as ByteArray)) }
                    records.add(line)
                }
            }
        }
        return records
    }

    /** The key-value fields numbered [field] of a message, as an object. */
    private fun attributes(message: ByteArray, field: Int) =
        JSONObject().also { attrs -> fields(message).filter { it.first == field }.forEach { keyValue(it.second as ByteArray, attrs) } }

    private fun keyValue(bytes: ByteArray, into: JSONObject) {
        val kv = fields(bytes)
        val key = (kv.firstOrNull { it.first == 1 }?.second as ByteArray?)?.toString(Charsets.UTF_8) ?: return
        into.put(key, kv.firstOrNull { it.first == 2 }?.let { anyValue(it.second as ByteArray) } ?: JSONObject.NULL)
    }

    /** An OTLP AnyValue: string 1, bool 2, int 3, double 4, array 5, key-value list 6, bytes 7. */
    private fun anyValue(bytes: ByteArray): Any {
        val (field, value) = fields(bytes).firstOrNull() ?: return JSONObject.NULL
        return when (field) {
            1 -> (value as ByteArray).toString(Charsets.UTF_8)
            2 -> value == 1L
            3 -> value
            4 -> java.lang.Double.longBitsToDouble(value as Long)
            5 -> JSONArray(fields(value as ByteArray).map { anyValue(it.second as ByteArray) })
            6 -> attributes(value as ByteArray, 1)
            else -> Base64.getEncoder().encodeToString(value as ByteArray)
        }
    }

    /** The fields of a protobuf message in order: (number, Long for numbers, ByteArray for length-delimited). */
    private fun fields(bytes: ByteArray): List<Pair<Int, Any>> {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                val b = buffer.get().toInt()
                result = result or ((b and 0x7f).toLong() shl shift)
                if (b and 0x80 == 0) return result
                shift += 7
            }
        }
        val fields = ArrayList<Pair<Int, Any>>()
        while (buffer.hasRemaining()) {
            val tag = varint().toInt()
            fields += (tag ushr 3) to when (tag and 7) {
                0 -> varint()
                1 -> buffer.long
                2 -> ByteArray(varint().toInt()).also { buffer.get(it) }
                5 -> buffer.int.toLong()
                else -> error("Unsupported wire type in $tag")
            }
        }
        return fields
    }
}
