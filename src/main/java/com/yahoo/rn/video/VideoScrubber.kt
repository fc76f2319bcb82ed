/*
 * Turns one MPEG-TS video segment fetched over HTTP into a still image, cached as a JPEG under the
 * app cache directory, and returns its file URI with width and height. extractKeyframe runs the
 * steps in a fixed order: check the key, prune the cache now and then, answer from the cache,
 * download, demultiplex the first H.264 PES packet, split its Annex B data into SPS, PPS and
 * slices, decode them with MediaCodec, convert the YUV output through yuvImageToBitmap, downscale
 * and write the file. The only mutable state is the extractionsSinceCleanup counter, a plain var
 * shared by every call.
 */
package com.yahoo.rn.video

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.roundToInt

object VideoScrubber {
    private const val TAG = "AcmeVideoRN"
    private const val DIR_NAME = "acme-video-scrub-frames"
    private const val FRAME_EXT = ".jpg"
    private const val PART_EXT = ".part"
    private const val TS_PACKET = 188

    /**
     * Allows 1 to 200 letters, digits, dots, underscores or hyphens, so no path separator can
     * appear and key plus ".jpg" always names a file directly inside the cache directory.
     */
    val KEY_PATTERN = Regex("^[A-Za-z0-9._-]{1,200}$")

    /**
     * Runs submitted tasks one at a time on a single thread with a fixed name.
     */
    val DECODE_EXECUTOR: ExecutorService =
        Executors.newSingleThreadExecutor { Thread(it, "acme-video-scrub-keyframe") }

    private const val MAX_CACHED_FILES = 600

    /**
     * Starts at the threshold of 40, so the first call in a process prunes the cache before doing
     * anything else.
     */
    var extractionsSinceCleanup = 40

    @JvmStatic
    fun extractKeyframe(
        context: ReactApplicationContext,
        url: String,
        offset: Long?,
        length: Long?,
        key: String,
        maxSize: Int,
    ): OutputSpec? {
        // An invalid key returns null before any file or network access.
        if (!KEY_PATTERN.matches(key)) {
            Log.w(TAG, "scrub keyframe: invalid key")
            return null
        }
        val dir = File(context.cacheDir, DIR_NAME).apply { mkdirs() }
        if (extractionsSinceCleanup >= 40) {
            // Drop leftover partial writes and keep only the most recently used frames.
            dir.listFiles()?.let { files ->
                files.filter { it.name.endsWith(".part") }.forEach { it.delete() }
                // Sorting newest first and dropping 600 keeps the most recent; with 650 JPEGs the
                // 50 oldest are deleted. Cache hits refresh the timestamp, so this acts as
                // least-recently-used.
                files.filter { it.name.endsWith(FRAME_EXT) }
                    .sortedWith { a, b -> b.lastModified().compareTo(a.lastModified()) }
                    .drop(MAX_CACHED_FILES)
                    .forEach { it.delete() }
            }
            extractionsSinceCleanup = 0
        }

        val cached = File(dir, key + FRAME_EXT)
        if (cached.isFile) {
            cached.setLastModified(System.currentTimeMillis())
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(cached.absolutePath, bounds)
            // A cached file whose header yields no size returns null and stays on disk, so later
            // calls with this key keep returning null until pruning removes it.
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                return OutputSpec(Uri.fromFile(cached).toString(), bounds.outWidth, bounds.outHeight)
            }
            return null
        }

        val ts = run {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                // Both offset and a positive length are needed for a range; for example offset
                // 1000 and length 500 request "bytes=1000-1499".
                val wantRange = offset != null && length != null && length > 0
                if (wantRange) {
                    conn.setRequestProperty("Range", "bytes=$offset-${offset!! + length!! - 1}")
                }
                // With a range only 206 counts as success, so a server that ignores Range and
                // answers 200 is treated as a failure.
                val ok =
                    if (wantRange) conn.responseCode == HttpURLConnection.HTTP_PARTIAL
                    else conn.responseCode in 200..299
                val bytes = if (ok) conn.inputStream.use { it.readBytes() } else null
                if (bytes == null) {
                    Log.w(TAG, "scrub keyframe: HTTP ${conn.responseCode} for ${url.substringBefore('?')}")
                }
                // An empty body or a failed response leaves the whole method with null; the
                // finally block still disconnects.
                bytes?.takeIf { it.isNotEmpty() } ?: return null
            } finally {
                conn.disconnect()
            }
        }

        // Find the MPEG-TS packet grid, read the PAT and PMT to find the H.264
        // stream's PID, then collect that stream's first PES packet.
        var packetStart = -1
        var i = 0
        // The first 0x47 byte is taken as the start of the packet grid; from there the scan
        // advances in steps of 188 bytes.
        while (i < ts.size) {
            if (ts[i] == 0x47.toByte()) {
                packetStart = i
                break
            }
            i++
        }
        var pes: ByteArray? = null
        if (packetStart >= 0) {
            i = packetStart
            var pmtPid: Int? = null
            var h264VideoPid: Int? = null
            val accu = ByteArrayOutputStream()
            var sawKeyframe = false
            var aborted = false
            scan@ while (i + TS_PACKET <= ts.size) {
                val packetEnd = i + TS_PACKET
                // A packet without the sync byte is skipped whole rather than searched for
                // resynchronisation.
                if (ts[i] != 0x47.toByte()) { i = packetEnd; continue }
                // Reads payload_unit_start_indicator from bit 0x40 of byte 1 and the 13-bit PID
                // from the low 5 bits of byte 1 plus byte 2.
                val payloadUnitStart = (ts[i + 1].toInt() and 0x40) != 0
                val pid = ((ts[i + 1].toInt() and 0x1f) shl 8) or (ts[i + 2].toInt() and 0xff)
                val afc = ((ts[i + 3].toInt() and 0xff) shr 4) and 0x3
                // Adaptation field control 0 is reserved and 2 means adaptation field only, so
                // neither carries payload.
                if (afc == 0 || afc == 2) { i = packetEnd; continue }
                var p = i + 4
                if (afc == 3) {
                    // Skip the adaptation field.
                    p += 1 + (ts[p].toInt() and 0xff)
                }
                if (p >= packetEnd) { i = packetEnd; continue }
                // Only the first PAT with a payload start is read; once pmtPid is set, later PATs
                // are ignored.
                if (pid == 0 && pmtPid == null && payloadUnitStart) {
                    val s = p + 1 + (ts[p].toInt() and 0xff) // skip pointer_field
                    // PAT section: table_id 0, programs start 8 bytes in, 4 bytes each.
                    var e = s + 8
                    if (e <= packetEnd && (ts[s].toInt() and 0xff) == 0) {
                        // The 12-bit section_length counts from byte 3, and the last 4 bytes are
                        // the CRC, so with section_length 13 the program loop covers only s+8 to
                        // s+12, one entry.
                        val sectionEnd = minOf(s + 3 + (((ts[s + 1].toInt() and 0x0f) shl 8) or (ts[s + 2].toInt() and 0xff)) - 4, packetEnd)
                        while (e + 4 <= sectionEnd) {
                            val program = ((ts[e].toInt() and 0xff) shl 8) or (ts[e + 1].toInt() and 0xff)
                            val mapPid = ((ts[e + 2].toInt() and 0x1f) shl 8) or (ts[e + 3].toInt() and 0xff)
                            // Program number 0 points at network information, not a PMT, so it is
                            // skipped and the first nonzero program wins.
                            if (program != 0) {
                                pmtPid = mapPid
                                break
                            }
                            e += 4
                        }
                    }
                } else if (pmtPid != null && pid == pmtPid && h264VideoPid == null && payloadUnitStart) {
                    val s = p + 1 + (ts[p].toInt() and 0xff)
                    // PMT section: table_id 2, stream entries follow the program info.
                    if (s + 12 <= packetEnd && (ts[s].toInt() and 0xff) == 2) {
                        val sectionEnd = minOf(s + 3 + (((ts[s + 1].toInt() and 0x0f) shl 8) or (ts[s + 2].toInt() and 0xff)) - 4, packetEnd)
                        // program_info_length says how many descriptor bytes to skip before the
                        // stream entries, each of which is 5 bytes plus its own ES_info_length.
                        val piLen = ((ts[s + 10].toInt() and 0x0f) shl 8) or (ts[s + 11].toInt() and 0xff)
                        var e = s + 12 + piLen
                        while (e + 5 <= sectionEnd) {
                            val streamType = ts[e].toInt() and 0xff
                            val esPid = ((ts[e + 1].toInt() and 0x1f) shl 8) or (ts[e + 2].toInt() and 0xff)
                            val esInfoLen = ((ts[e + 3].toInt() and 0x0f) shl 8) or (ts[e + 4].toInt() and 0xff)
                            // 0x1B = H.264
                            if (streamType == 0x1B) {
                                h264VideoPid = esPid
                                break
                            }
                            e += 5 + esInfoLen
                        }
                    }
                    // A PMT without an H.264 stream ends the search.
                    if (h264VideoPid == null) {
                        aborted = true
                        break@scan
                    }
                } else if (h264VideoPid != null && pid == h264VideoPid) {
                    // The next payload unit start ends the first PES packet.
                    if (payloadUnitStart) {
                        // Packets before the first payload start on the video PID are ignored; the
                        // second payload start stops the scan. If the data ends first, whatever
                        // was gathered is still used.
                        if (sawKeyframe) break@scan
                        sawKeyframe = true
                    }
                    if (sawKeyframe) {
                        accu.write(ts, p, packetEnd - p)
                    }
                }
                i = packetEnd
            }
            // An aborted search leaves pes null, which later leads to the "no H.264 picture" log.
            if (!aborted) pes = accu.toByteArray().takeIf { it.isNotEmpty() }
        }

        // Skip the PES header (9 bytes plus its optional fields) to reach the Annex B data.
        val accumulated: ByteArray? =
            if (pes != null && pes.size > 9 &&
                pes[0] == 0.toByte() && pes[1] == 0.toByte() &&
                pes[2] == 1.toByte()
            ) {
                // Byte 8 of the PES header is PES_header_data_length; with a value of 5 the
                // elementary stream data starts at byte 14.
                val start = 9 + (pes[8].toInt() and 0xff)
                if (start < pes.size) pes.copyOfRange(start, pes.size) else null
            } else null
        val cfg = (if (accumulated == null) null else run {
            val nals = mutableListOf<Pair<Int, ByteArray>>()
            val origins = mutableListOf<Int>()
            val fragments = mutableListOf<Int>()
            var j = 0
            // Each 00 00 01 start code records two positions: where the code begins (origins) and
            // where the NAL unit after it begins (fragments).
            while (j + 3 <= accumulated.size) {
                if (accumulated[j] == 0.toByte() && accumulated[j + 1] == 0.toByte() && accumulated[j + 2] == 1.toByte()) {
                    // When a zero precedes the code, the four-byte form 00 00 00 01 is assumed, so
                    // that zero is not counted as the end of the previous NAL unit.
                    val zero = if (j > 0 && accumulated[j - 1] == 0.toByte()) j - 1 else j
                    origins.add(zero)
                    fragments.add(j + 3)
                    j += 3
                } else {
                    j++
                }
            }
            for (k in fragments.indices) {
                // A NAL unit runs up to the next start code, and its trailing zero bytes are
                // trimmed off.
                var end = if (k + 1 < fragments.size) origins[k + 1] else accumulated.size
                while (end > fragments[k] && accumulated[end - 1] == 0.toByte()) end--
                if (end > fragments[k]) {
                    val nal = accumulated.copyOfRange(fragments[k], end)
                    // The low 5 bits of the first byte give nal_unit_type: 1 and 5 are slices; any
                    // type other than 1, 5, 7 or 8 is dropped.
                    val type = nal[0].toInt() and 0x1f
                    if (type == 1 || type == 5) nals.add(0 to nal)
                    // type 7 = SPS, 8 = PPS
                    else if (type == 7) nals.add(1 to nal) else if (type == 8) nals.add(2 to nal)
                }
            }
            val sps = nals.firstOrNull { it.first == 1 }?.second
            val pps = nals.firstOrNull { it.first == 2 }?.second
            val slices = nals.filter { it.first == 0 }.map { it.second }
            // Only the first SPS and first PPS are kept, while every slice is kept in stream
            // order; any one missing yields null and the log below.
            if (sps == null || pps == null || slices.isEmpty()) null else NalConfig(sps, pps, ArrayList(slices))
        }) ?: run {
            Log.w(TAG, "scrub keyframe: no H.264 picture in ${ts.size} bytes ($key)")
            return null
        }

        // Prefer a software AVC decoder; otherwise take the default one.
        val codecName = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .firstOrNull { info ->
                !info.isEncoder && info.supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true) } &&
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) info.isSoftwareOnly
                    else (info.name.startsWith("OMX.google.") || info.name.startsWith("c2.android.")))
            }?.name
        // A failure to create any decoder is logged and leaves bitmap null, which reaches the
        // "decoder produced no frame" path.
        val decoder = try {
            (if (codecName != null) MediaCodec.createByCodecName(codecName) else null)
                ?: MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        } catch (e: Throwable) {
            Log.w(TAG, "scrub keyframe: no AVC decoder", e)
            null
        }
        val bitmap = if (decoder == null) null else try {
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720).apply {
                // csd-0 and csd-1 receive the SPS and PPS each behind a four-byte start code.
                setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(byteArrayOf(0, 0, 0, 1) + cfg.sps))
                setByteBuffer("csd-1", java.nio.ByteBuffer.wrap(byteArrayOf(0, 0, 0, 1) + cfg.pps))
                setInteger(MediaFormat.KEY_COLOR_FORMAT, android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
            }
            decoder.configure(format, null, null, 0)
            decoder.start()
            // Feed all slices as one input buffer, then signal end of stream.
            val frame = cfg.extraNals.map { byteArrayOf(0, 0, 0, 1) + it as ByteArray }.reduce { acc, b -> acc + b }
            val info = MediaCodec.BufferInfo()
            var sent = false
            var eos = false
            var result: Bitmap? = null
            // The whole exchange is bounded to 2 seconds, with each dequeue waiting at most 10
            // milliseconds.
            val deadline = System.nanoTime() + 2_000_000_000L
            while (System.nanoTime() < deadline) {
                if (!sent) {
                    val inIndex = decoder.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val input = decoder.getInputBuffer(inIndex) ?: break
                        // The eos flag marks that the frame was queued; the next free input buffer
                        // then carries an empty end-of-stream buffer and sets sent, after which no
                        // more input is queued.
                        if (!eos) {
                            input.clear(); input.put(frame)
                            decoder.queueInputBuffer(inIndex, 0, frame.size, 0, 0); eos = true
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM); sent = true
                        }
                    }
                }
                // The loop ends on the first converted image, on an end-of-stream output flag,
                // when getInputBuffer returns null, or when the deadline passes.
                val outIndex = decoder.dequeueOutputBuffer(info, 10_000)
                if (outIndex >= 0) {
                    // Zero-size output buffers carry no frame; release them and keep waiting.
                    if (info.size > 0) {
                        val image = decoder.getOutputImage(outIndex)
                        result = image?.use { yuvImageToBitmap(it) }
                        decoder.releaseOutputBuffer(outIndex, false)
                        if (result != null) break
                    } else decoder.releaseOutputBuffer(outIndex, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            result
        } finally {
            // stop is guarded because it can throw if configure or start failed; release runs in
            // every case.
            try { decoder.stop() } catch (_: Throwable) {}
            decoder.release()
        }
        if (bitmap == null) {
            Log.w(TAG, "scrub keyframe: decoder produced no frame ($key)")
            return null
        }

        // Downscale so that the longer side fits within maxSize.
        val scaled = if (maxSize > 0 && max(bitmap.width, bitmap.height) > maxSize) {
            // For example maxSize 320 and a 1280x720 frame give scale 0.25 and 320x180; a maxSize
            // of zero or less disables scaling.
            val scale = maxSize.toFloat() / max(bitmap.width, bitmap.height)
            Bitmap.createScaledBitmap(
                bitmap,
                maxOf(1, (bitmap.width * scale).roundToInt()),
                maxOf(1, (bitmap.height * scale).roundToInt()),
                true,
            )
        } else bitmap
        try {
            // Write to a temporary file first, then rename it into place.
            val partial = File(dir, key + FRAME_EXT + PART_EXT)
            // The JPEG goes to a ".part" file at quality 80; leftover ".part" files from an
            // interrupted write are removed at the next pruning.
            partial.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            // The rename puts the frame under its final name in one step, so the cache check never
            // sees a half-written JPEG.
            if (!partial.renameTo(cached)) {
                Log.w(TAG, "scrub keyframe: could not move $key into place")
                partial.delete()
                return null
            }
            extractionsSinceCleanup++
            return OutputSpec(Uri.fromFile(cached).toString(), scaled.width, scaled.height)
        } finally {
            // The identity check keeps the same Bitmap from being recycled twice when no scaling
            // took place.
            if (scaled !== bitmap) scaled.recycle()
            bitmap.recycle()
        }
    }

    // Converts a YUV_420_888 image to ARGB with BT.601 limited-range
    // coefficients, reading only the crop window. Returns null for any other
    // format or an empty crop.
    fun yuvImageToBitmap(image: Image): Bitmap? {
        if (image.format != ImageFormat.YUV_420_888) return null
        val crop = image.cropRect
        val w = crop.width()
        val h = crop.height()
        if (w <= 0 || h <= 0) return null
        val planes = image.planes
        val yP = planes[0]; val uP = planes[1]; val vP = planes[2]
        val yB = yP.buffer; val uB = uP.buffer; val vB = vP.buffer
        val pixels = IntArray(w * h)
        for (row in 0 until h) {
            val cy = row + crop.top
            for (col in 0 until w) {
                val cx = col + crop.left
                // Luma is offset by 16 and scaled by 298, about 1.164 times 256; the following
                // sums use the same factor of 256, plus 128 for rounding before the shift.
                val y = ((yB.get(cy * yP.rowStride + cx * yP.pixelStride).toInt() and 0xFF) - 16) * 298
                // Chroma is read at half resolution in both directions, and pixelStride covers
                // both planar (1) and interleaved (2) layouts.
                val u = (uB.get((cy / 2) * uP.rowStride + (cx / 2) * uP.pixelStride).toInt() and 0xFF) - 128
                val v = (vB.get((cy / 2) * vP.rowStride + (cx / 2) * vP.pixelStride).toInt() and 0xFF) - 128
                // For a white pixel with Y 235 and U and V 128, y is 219 times 298, which is
                // 65262, and (65262 + 128) shr 8 gives 255 for each channel.
                val r = (y + 409 * v + 128) shr 8
                val g = (y - 100 * u - 208 * v + 128) shr 8
                val b = (y + 516 * u + 128) shr 8
                pixels[row * w + col] = (0xFF shl 24) or
                    (r.coerceIn(0, 255) shl 16) or (g.coerceIn(0, 255) shl 8) or b.coerceIn(0, 255)
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
