/*
 * Adapts one stored object, `target`, to whichever callback or helper role it is used for. Roles
 * include an OkHttp callback that resumes a coroutine, an RxJava completable relay that turns
 * errors into completion, a subtitle with a single cue time, Matroska element handling that drives
 * an extractor's block state, Guava type-variable resolution, WebView message forwarding, Play
 * services task callbacks, player SDK setup and an analytics event. Each constructor fixes `kind`
 * and `target`. Each method then casts `target` to the type it expects, so an instance only works
 * for the callbacks that match how it was built. `kind` is consulted only by `onComplete` and
 * `onFailure(Exception)` to pick between two behaviours.
 */
package com.google.android.exoplayer2.audio

import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.google.android.exoplayer2.ParserException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.zab
import com.google.android.gms.measurement.internal.w1
import com.google.common.collect.ImmutableMap
import com.quatador.mobile.privacy.ConsentApi
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent
import com.dratemex.mobile.client.android.player.ImaNpeShield
import com.dratemex.mobile.client.android.player.NpeShieldExceptionHandler
import com.dratemex.mobile.client.android.player.PlayerSettings
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.unifiedplayer.OmSdkState
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon.VideoAnnotationBeacon
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import androidx.webkit.WebViewCompat
import java.io.IOException
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class d : ConfigLoader.SdkConfigListener, com.google.android.exoplayer2.text.Subtitle, com.google.android.exoplayer2.video.i,
    RemoteCall<Any, Any>, com.google.android.gms.tasks.OnCanceledListener, com.google.android.gms.tasks.OnFailureListener,
    WebViewCompat.WebMessageListener, BatsEvent,
    com.yahoo.uda.yi13n.internal.Flushable, okhttp3.Callback, expo.modules.core.c, expo.modules.updates.launcher.LauncherCallback,
    io.reactivex.CompletableObserver {

    /**
     * Set once by every constructor. Only `onComplete` (19 runs player setup, anything else
     * forwards) and `onFailure(Exception)` (9 closes a channel, anything else posts to error
     * recovery) branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * The single object all callbacks act on. A method called on an instance built with a
     * different target type fails with ClassCastException at its cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Generic form: the caller chooses both the target and the tag. The tag only matters for the
     * two methods that branch on `kind`.
     */
    constructor(arg: Any?, tag: Int) : super() {
        kind = tag
        target = arg
    }

    constructor(dimmingManager: com.facebook.imagepipeline.cache.h) : super() {
        kind = 17
        target = dimmingManager
    }

    constructor(snoopyManager: SnoopyManager) : super() {
        kind = 22
        target = snoopyManager
    }

    constructor(jClass: Class<*>) : super() {
        kind = 28
        target = jClass
    }

    constructor(trapsManager: ConsentApi) : super() {
        kind = 15
        target = trapsManager
    }

    /**
     * Only `downstream` is stored. `onSubscribe`, `onComplete` and `onError` all forward to it, so
     * this instance relays a completable while mapping errors to completion.
     */
    constructor(completable: io.reactivex.internal.operators.completable.CompletableOnErrorComplete?, downstream: io.reactivex.CompletableObserver?) : super() {
        kind = 29
        target = downstream
    }

    /**
     * Converts ExoPlayer's audio attributes into a platform AudioAttributes stored as the target,
     * with kind 0.
     */
    constructor(attributes: com.google.android.exoplayer2.audio.AudioAttributes) : super() {
        kind = 0
        val builder = AudioAttributes.Builder()
            .setContentType(attributes.contentType)
            .setFlags(attributes.flags)
            .setUsage(attributes.usage)
        val sdkVersion = com.google.android.exoplayer2.util.Util.SDK_INT
        // `setAllowedCapturePolicy` exists only from API 29, so on older devices the field is left
        // at the builder default. The check reads ExoPlayer's `Util.SDK_INT`.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            builder.setAllowedCapturePolicy(attributes.allowedCapturePolicy)
        }
        // `setSpatializationBehavior` needs API 32. Below that the attribute's spatialization
        // setting is not carried over.
        if (sdkVersion >= Build.VERSION_CODES.S_V2) {
            builder.setSpatializationBehavior(attributes.spatializationBehavior)
        }
        target = builder.build()
    }

    constructor(tag: Int) : super() {
        kind = tag
        // Tag 13 leaves target null. Tag 14 gives the two-int buffer `locationOnScreenJson` fills.
        // Any other tag gets an empty ImmutableMap, so `resolveTypeVariable` finds no mapping for
        // any variable.
        when (tag) {
            13 -> {}
            14 -> target = IntArray(2)
            else -> target = ImmutableMap.of<Any, Any>()
        }
    }

    /**
     * Success half of the OkHttp bridge: the response resumes the suspended caller. Failure is
     * handled by `onFailure(Call, IOException)`.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        (target as kotlinx.coroutines.CancellableContinuation<Response>).resumeWith(Result.success(response))
    }

    /**
     * Hands the default display of the WindowManager target to the listener's `g`.
     */
    override fun a(listener: bravelio.m) {
        listener.g((target as WindowManager).defaultDisplay)
    }

    /**
     * Play services remote call: sends the stored payload through the client's service, then
     * completes the task.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(RemoteException::class)
    override fun accept(client: Any, task: Any) {
        val completionSource = task as com.google.android.gms.tasks.TaskCompletionSource<Any?>
        val service = (client as com.google.android.gms.common.internal.service.zab)
            .service as com.google.android.gms.common.internal.service.zaj
        val payload = target as zab
        service.zae(payload)
        // Reached only after `zae` returns. A RemoteException from `zae` propagates out of
        // `accept` and the result is never set here.
        completionSource.setResult(null)
    }

    /**
     * The cue list has one event, at time 0. A negative time returns index 0, the next event; zero
     * or any later time returns -1 because no event follows. Example: -5 gives 0, and 0 or 1000
     * gives -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return if (timeUs < 0L) 0 else -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<com.google.android.exoplayer2.text.Cue> {
        // From time 0 onward the whole stored list is shown. Before it, no cues are returned.
        return if (timeUs >= 0L) (target as List<com.google.android.exoplayer2.text.Cue>) else Collections.emptyList()
    }

    override fun getEventTime(index: Int): Long {
        // Only index 0 exists. Any other index makes checkArgument throw IllegalArgumentException.
        com.google.android.exoplayer2.util.Assertions.checkArgument(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * Forwards the posted message's data and the origin URI as a string to the web view's `c`.
     */
    override fun onPostMessage(view: WebView, request: androidx.webkit.WebMessageCompat, uri: Uri, isMainFrame: Boolean, reply: androidx.webkit.JavaScriptReplyProxy) {
        (target as com.reactnativecommunity.webview.RNCWebView).c(request.data, uri.toString())
    }

    override fun g() {
    }

    /**
     * Returns a view's on-screen rectangle as JSON, using the two-int array from the tag-14
     * constructor as the location buffer.
     */
    fun locationOnScreenJson(view: View?): JSONObject {
        val location = target as IntArray
        if (view == null) {
            // A missing view yields a rectangle of all zeros, and the buffer is not touched.
            return com.iab.omid.library.taboola.utils.b.a(0, 0, 0, 0)
        }
        val width = view.width
        val height = view.height
        // Overwrites the shared buffer on each call. `location[0]` is x and `location[1]` is y,
        // per `getLocationOnScreen`.
        view.getLocationOnScreen(location)
        return com.iab.omid.library.taboola.utils.b.a(location[0], location[1], width, height)
    }

    fun adjustCornerSize(cornerSize: com.google.android.material.shape.CornerSize): com.google.android.material.shape.CornerSize {
        if (cornerSize is com.google.android.material.shape.RelativeCornerSize) {
            // Relative sizes pass through unchanged. Any other size is wrapped with the negative
            // of the drawable's stroke inset.
            return cornerSize
        }
        val drawable = target as com.google.android.material.shape.MaterialShapeDrawable
        // The stroke inset (private in the drawable): half the stroke width while it strokes.
        val strokeInset = if (drawable.paintStyle != android.graphics.Paint.Style.FILL && drawable.strokeWidth > 0f) {
            drawable.strokeWidth / 2f
        } else {
            0f
        }
        // Example: a stroked drawable with stroke width 4 gives an inset of 2, so the result is
        // AdjustedCornerSize(-2, size). A FILL style or a width of 0 gives an adjustment of 0.
        return com.google.android.material.shape.AdjustedCornerSize(-strokeInset, cornerSize)
    }

    /**
     * Failure half of the OkHttp bridge. The IOException resumes the continuation as a thrown
     * exception.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call, error: IOException) {
        val continuation = target as kotlinx.coroutines.CancellableContinuation<Response>
        // When isCancelled reports true, the failure is dropped and the continuation is not resumed.
        if (continuation.isCancelled) {
            return
        }
        continuation.resumeWith(Result.failure(error))
    }

    /**
     * Resolves the stored Expo promise with the bundle.
     */
    override fun k(bundle: Bundle) {
        (target as expo.modules.kotlin.Promise).resolve(bundle)
    }

    /**
     * Handles binary Matroska elements for the extractor target. For ids 161 and 163 it works as a
     * resumable state machine on the extractor's `G`: 0 reads the track number, 1 parses the
     * lacing header, and 2 writes samples. `G`, `J`, `K` and `L` live on the extractor, so a call
     * that finds `G` already at 1 or 2 skips the earlier steps and continues at sample `J`. Other
     * ids copy or skip element bytes, and an unlisted id throws ParserException.
     */
    @Throws(ParserException::class)
    fun readBlockData(id: Int, contentSize: Int, input: com.google.android.exoplayer2.extractor.ExtractorInput) {
        val extractor = target as com.google.android.exoplayer2.extractor.mkv.c
        val varintReader = extractor.b
        val tracks = extractor.c_2
        val seekIdBytes = extractor.i_2
        val scratch = extractor.g
        if (id == 161 || id == 163) {
            // First stage: `M` takes the track number from `varintReader.b`, `N` is read from
            // `varintReader.c` just after, `I` is reset, and the scratch buffer is emptied before
            // the header bytes are gathered.
            if (extractor.G == 0) {
                extractor.M = varintReader.b(input, false, true, 8).toInt()
                extractor.N = varintReader.c
                extractor.I = -9223372036854775807L
                extractor.G = 1
                scratch.reset(0)
            }
            // An unknown track number skips the rest of the block (contentSize minus the N bytes
            // already consumed) and returns to stage 0.
            val track = tracks.get(extractor.M) as com.google.android.exoplayer2.extractor.mkv.b?
            if (track == null) {
                input.skipFully(contentSize - extractor.N)
                extractor.G = 0
                return
            }
            // Requires the track's `X` to be non-null; otherwise this throws NullPointerException
            // before any header parsing.
            track.X!!
            if (extractor.G == 1) {
                extractor.f(input, 3)
                // Lacing is bits 1–2 of header byte 2. Example: 0x00 gives 0 (none), 0x02 gives 1
                // (Xiph), 0x04 gives 2 (fixed) and 0x06 gives 3 (EBML).
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    extractor.K = 1
                    val previousSizes = extractor.L
                    // The sizes array is reused when large enough and otherwise replaced. Without
                    // lacing exactly one slot is needed.
                    val sizes = if (previousSizes == null) {
                        IntArray(1)
                    } else if (previousSizes.size < 1) {
                        IntArray(Math.max(previousSizes.size * 2, 1))
                    } else {
                        previousSizes
                    }
                    extractor.L = sizes
                    // The header here is 3 bytes after the track number. Example: contentSize 500
                    // with N = 1 leaves one sample of 496 bytes.
                    sizes[0] = contentSize - extractor.N - 3
                } else {
                    // Read the sample count (1 byte).
                    extractor.f(input, 4)
                    // The stored count is one less than the real count. Example: byte 0 gives 1
                    // sample, and 255 gives 256.
                    val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                    extractor.K = sampleCount
                    val previousSizes = extractor.L
                    val sizes = if (previousSizes == null) {
                        IntArray(sampleCount)
                    } else if (previousSizes.size < sampleCount) {
                        // Growth doubles but never falls short of the need. Example: an old length
                        // of 4 needing 10 gives 10, and needing 6 gives 8.
                        IntArray(Math.max(previousSizes.size * 2, sampleCount))
                    } else {
                        previousSizes
                    }
                    extractor.L = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 0xFF bytes ended by a smaller byte.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            // Sizes are read for every sample but the last. Example: bytes 255,
                            // 255, 10 give 520 for one sample and advance headerSize by 3.
                            while (sampleIndex < extractor.K - 1) {
                                extractor.L[sampleIndex] = 0
                                while (true) {
                                    val nextHeaderSize = headerSize + 1
                                    extractor.f(input, nextHeaderSize)
                                    val byteValue = scratch.data[headerSize].toInt() and 0xff
                                    extractor.L[sampleIndex] += byteValue
                                    val laceSize = extractor.L[sampleIndex]
                                    headerSize = nextHeaderSize
                                    if (byteValue != 255) {
                                        totalSize += laceSize
                                        sampleIndex++
                                        break
                                    }
                                }
                            }
                            // The last sample takes whatever the block has left. Example:
                            // contentSize 1000, N = 1, headerSize 7 and earlier sizes totalling
                            // 520 leave 472.
                            extractor.L[extractor.K - 1] = contentSize - extractor.N - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw ParserException.createForMalformedContainer(
                                    "Unexpected lacing value: $lacing",
                                    null
                                )
                            }
                            // EBML lacing: the first size is a varint, later ones are signed differences.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            while (sampleIndex < extractor.K - 1) {
                                extractor.L[sampleIndex] = 0
                                var position = headerSize + 1
                                extractor.f(input, position)
                                // A zero first byte has no set bit to mark the varint length, so
                                // the size cannot be decoded.
                                if (scratch.data[headerSize].toInt() == 0) {
                                    throw ParserException.createForMalformedContainer(
                                        "No valid varint length mask found",
                                        null
                                    )
                                }
                                var lengthBits = 0
                                var value = 0L
                                var varintEnd = position
                                // `lengthBits` counts the leading zero bits of the first byte, and
                                // the varint spans lengthBits + 1 bytes. The marker bit is cleared
                                // and the remaining bytes are appended big-endian.
                                while (lengthBits < 8) {
                                    val mask = 1 shl (7 - lengthBits)
                                    if ((scratch.data[headerSize].toInt() and mask) != 0) {
                                        varintEnd = position + lengthBits
                                        extractor.f(input, varintEnd)
                                        value = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                        while (position < varintEnd) {
                                            value = (value shl 8) or (scratch.data[position].toInt() and 0xff).toLong()
                                            position++
                                        }
                                        if (sampleIndex > 0) {
                                            // Later sizes are signed: a bias of
                                            // 2^(7·lengthBits+6)−1 is subtracted. Example: the
                                            // one-byte value 0xC1 gives 65 − 63 = +2, so this
                                            // sample is the previous size plus 2. For two bytes
                                            // the bias is 8191.
                                            value -= (1L shl (lengthBits * 7 + 6)) - 1L
                                        }
                                        break
                                    }
                                    lengthBits++
                                }
                                // Differences or sizes that do not fit an Int are rejected before
                                // the conversion below.
                                if (value < Int.MIN_VALUE.toLong() || value > Int.MAX_VALUE.toLong()) {
                                    throw ParserException.createForMalformedContainer(
                                        "EBML lacing sample size out of range.",
                                        null
                                    )
                                }
                                var laceSize = value.toInt()
                                val laceSizes = extractor.L
                                // Each difference is applied to the previous sample's size, so the
                                // sizes chain from the first one.
                                if (sampleIndex != 0) {
                                    laceSize += laceSizes[sampleIndex - 1]
                                }
                                laceSizes[sampleIndex] = laceSize
                                totalSize += laceSize
                                sampleIndex++
                                headerSize = varintEnd
                            }
                            extractor.L[extractor.K - 1] = contentSize - extractor.N - headerSize - totalSize
                        }
                    } else {
                        // Fixed-size lacing divides the block size evenly into the samples.
                        val remainingSize = contentSize - extractor.N - 4
                        val samples = extractor.K
                        // Integer division across the samples, after the 4-byte header. Example:
                        // contentSize 1001 with N = 1 and 4 samples gives 996 / 4 = 249 each.
                        Arrays.fill(sizes, 0, samples, remainingSize / samples)
                    }
                }
                // Block time is the cluster time plus the signed 16-bit relative timecode.
                val data = scratch.data
                // Byte 0 keeps its sign through `shl 8`, so the timecode is signed 16-bit.
                // Example: 0xFF 0xFE gives -2.
                val relativeTimecode = (data[1].toInt() and 0xff) or (data[0].toInt() shl 8)
                val clusterTimecodeUs = extractor.B
                // `B` is the value stored by element 231 in `handleIntegerElement`, after passing
                // through `k`.
                extractor.H = extractor.k(relativeTimecode.toLong()) + clusterTimecodeUs
                // `O` becomes 1 when the track's `d` is 2, or for id 163 when bit 7 of header byte
                // 2 is set, and 0 otherwise. It is passed unchanged for every sample of the block.
                extractor.O = if (track.d == 2 || (id == 163 && (scratch.data[2].toInt() and 0x80) == 128)) 1 else 0
                // Marks the header as parsed and restarts sample output at index 0, so a resumed
                // call goes straight to the write loops.
                extractor.G = 2
                extractor.J = 0
            }
            if (id == 163) {
                // For SimpleBlock, sample data is written and its metadata committed immediately.
                while (extractor.J < extractor.K) {
                    val sampleSize = extractor.l(input, track, extractor.L[extractor.J], false)
                    val blockTimeUs = extractor.H
                    // Sample J is offset by J·e/1000 from the block time. Example: e = 20000 puts
                    // sample 2 at H + 40.
                    extractor.d(track, extractor.J * track.e / 1000 + blockTimeUs, extractor.O, sampleSize, 0)
                    extractor.J++
                }
                // Returns to stage 0, ready for the next block's track number.
                extractor.G = 0
                return
            }
            // For Block, sample sizes are kept until the end of the BlockGroup.
            while (extractor.J < extractor.K) {
                val sizes = extractor.L
                sizes[extractor.J] = extractor.l(input, track, sizes[extractor.J], true)
                extractor.J++
            }
            return
        }
        when (id) {
            165 -> {
                // Acts only while a Block from the branch above has left `G` at 2.
                if (extractor.G == 2) {
                    val track = tracks.get(extractor.M) as com.google.android.exoplayer2.extractor.mkv.b?
                    val blockAddId = extractor.P
                    val supplementalData = extractor.n
                    // Requires `P`, set by integer element 238, to be 4 and the track's `b` to be
                    // "V_VP9"; then the bytes are kept in `n`. In that case `track` must exist, or
                    // `!!` throws NullPointerException.
                    if (blockAddId == 4 && "V_VP9" == track!!.b) {
                        supplementalData.reset(contentSize)
                        input.readFully(supplementalData.data, 0, contentSize)
                        return
                    }
                    input.skipFully(contentSize)
                }
            }
            16877 -> {
                // Every per-track branch calls `c(id)` before writing to `u`.
                extractor.c(id)
                val currentTrack = extractor.u
                val codecTag = currentTrack.g
                // The bytes are kept only when `u.g`, set earlier by integer element 16871, equals
                // one of the two values. Otherwise they are skipped.
                if (codecTag != 1685485123 && codecTag != 1685480259) {
                    input.skipFully(contentSize)
                    return
                }
                val bytes = ByteArray(contentSize)
                currentTrack.N = bytes
                input.readFully(bytes, 0, contentSize)
            }
            16981 -> {
                extractor.c(id)
                val bytes = ByteArray(contentSize)
                extractor.u.i = bytes
                input.readFully(bytes, 0, contentSize)
            }
            18402 -> {
                // Unlike the other per-track branches, the key is read before `c(id)` is called.
                val keyId = ByteArray(contentSize)
                input.readFully(keyId, 0, contentSize)
                extractor.c(id)
                extractor.u.j = com.google.android.exoplayer2.extractor.TrackOutput.CryptoData(1, keyId, 0, 0)
            }
            21419 -> {
                // Reads a value of up to 4 bytes right-aligned into a zeroed 4-byte buffer.
                // Example: contentSize 3 with bytes 01 02 03 gives 0x00010203 = 66051. contentSize
                // must be between 0 and 4 to fit.
                Arrays.fill(seekIdBytes.data, 0.toByte())
                input.readFully(seekIdBytes.data, 4 - contentSize, contentSize)
                seekIdBytes.setPosition(0)
                extractor.w = seekIdBytes.readUnsignedInt().toInt()
            }
            25506 -> {
                extractor.c(id)
                val bytes = ByteArray(contentSize)
                extractor.u.k = bytes
                input.readFully(bytes, 0, contentSize)
            }
            30322 -> {
                extractor.c(id)
                val bytes = ByteArray(contentSize)
                extractor.u.v = bytes
                input.readFully(bytes, 0, contentSize)
            }
            else -> throw ParserException.createForMalformedContainer("Unexpected id: $id", null)
        }
    }

    @Throws(ParserException::class)
    fun handleIntegerElement(id: Int, value: Long) {
        // Handles integer Matroska elements for the same extractor. Some ids only check a value
        // and throw ParserException when it is unsupported. Others store it on the extractor, or
        // call `c(id)` and store it on track `u`. Unlisted ids are ignored. Most stored values
        // pass through `toInt()`, which keeps only the low 32 bits.
        val extractor = target as com.google.android.exoplayer2.extractor.mkv.c
        when (id) {
            20529 -> if (value != 0L) {
                throw ParserException.createForMalformedContainer("ContentEncodingOrder $value not supported", null)
            }
            20530 -> if (value != 1L) {
                throw ParserException.createForMalformedContainer("ContentEncodingScope $value not supported", null)
            }
            131 -> {
                extractor.c(id)
                extractor.u.d = value.toInt()
            }
            136 -> {
                extractor.c(id)
                extractor.u.V = value == 1L
            }
            // `I` is reset during stage 0 of `readBlockData` and set here through `k`.
            155 -> extractor.I = extractor.k(value)
            159 -> {
                extractor.c(id)
                extractor.u.O = value.toInt()
            }
            176 -> {
                extractor.c(id)
                extractor.u.m = value.toInt()
            }
            179 -> {
                extractor.a(id)
                // Calls `a(id)` first, then appends the value through `k`.
                extractor.C.add(extractor.k(value))
            }
            186 -> {
                extractor.c(id)
                extractor.u.n = value.toInt()
            }
            215 -> {
                extractor.c(id)
                extractor.u.c = value.toInt()
            }
            231 -> extractor.B = extractor.k(value)
            238 -> extractor.P = value.toInt()
            // Only the first value is recorded while `E` is false. Later ones are ignored until
            // `E` is cleared.
            241 -> if (!extractor.E) {
                extractor.a(id)
                extractor.D.add(value)
                extractor.E = true
            }
            251 -> extractor.Q = true
            16871 -> {
                extractor.c(id)
                extractor.u.g = value.toInt()
            }
            16980 -> if (value != 3L) {
                throw ParserException.createForMalformedContainer("ContentCompAlgo $value not supported", null)
            }
            // Versions 1 and 2 are accepted, and anything else throws.
            17029 -> if (value < 1L || value > 2L) {
                throw ParserException.createForMalformedContainer("DocTypeReadVersion $value not supported", null)
            }
            17143 -> if (value != 1L) {
                throw ParserException.createForMalformedContainer("EBMLReadVersion $value not supported", null)
            }
            18401 -> if (value != 5L) {
                throw ParserException.createForMalformedContainer("ContentEncAlgo $value not supported", null)
            }
            18408 -> if (value != 1L) {
                throw ParserException.createForMalformedContainer("AESSettingsCipherMode $value not supported", null)
            }
            // Stored relative to `q`. Example: value 500 with q = 4000 gives 4500.
            21420 -> extractor.x = value + extractor.q
            21432 -> {
                val layout = value.toInt()
                extractor.c(id)
                // Maps 0→0, 1→2, 3→1 and 15→3. Any other layout leaves `u.w` unchanged.
                when (layout) {
                    0 -> extractor.u.w = 0
                    1 -> extractor.u.w = 2
                    3 -> extractor.u.w = 1
                    15 -> extractor.u.w = 3
                    else -> {}
                }
            }
            21680 -> {
                extractor.c(id)
                extractor.u.o = value.toInt()
            }
            21682 -> {
                extractor.c(id)
                extractor.u.q = value.toInt()
            }
            21690 -> {
                extractor.c(id)
                extractor.u.p = value.toInt()
            }
            21930 -> {
                extractor.c(id)
                extractor.u.U = value == 1L
            }
            21998 -> {
                extractor.c(id)
                extractor.u.f = value.toInt()
            }
            22186 -> {
                extractor.c(id)
                extractor.u.R = value
            }
            22203 -> {
                extractor.c(id)
                extractor.u.S = value
            }
            25188 -> {
                extractor.c(id)
                extractor.u.P = value.toInt()
            }
            30114 -> extractor.R = value
            30321 -> {
                extractor.c(id)
                // Values 0–3 are copied, and others leave `u.r` as it was.
                when (value.toInt()) {
                    0 -> extractor.u.r = 0
                    1 -> extractor.u.r = 1
                    2 -> extractor.u.r = 2
                    3 -> extractor.u.r = 3
                    else -> {}
                }
            }
            2352003 -> {
                extractor.c(id)
                extractor.u.e = value.toInt()
            }
            2807729 -> extractor.r = value
            21945 -> {
                extractor.c(id)
                when (value.toInt()) {
                    // Swaps 1 and 2. Other values leave `u.A` unchanged.
                    1 -> extractor.u.A = 2
                    2 -> extractor.u.A = 1
                    else -> {}
                }
            }
            21946 -> {
                extractor.c(id)
                val colorTransfer = com.google.android.exoplayer2.video.ColorInfo.isoTransferCharacteristicsToColorTransfer(value.toInt())
                // The conversion returns -1 for unmapped codes, and then the previous `u.z` is
                // kept.
                if (colorTransfer != -1) {
                    extractor.u.z = colorTransfer
                }
            }
            21947 -> {
                extractor.c(id)
                // `u.x` is set even when the primaries value maps to no color space.
                extractor.u.x = true
                val colorSpace = com.google.android.exoplayer2.video.ColorInfo.isoColorPrimariesToColorSpace(value.toInt())
                if (colorSpace != -1) {
                    extractor.u.y = colorSpace
                }
            }
            21948 -> {
                extractor.c(id)
                extractor.u.B = value.toInt()
            }
            21949 -> {
                extractor.c(id)
                extractor.u.C = value.toInt()
            }
            else -> {}
        }
    }

    /**
     * Logs the event, then passes the SnoopyManager's handler and a new EventDispatchTask built
     * from the event and the manager's dispatcher to `a.B`.
     */
    fun outputToBats(batsEvent: BatsEvent) {
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v(
            com.facebook.soloader.nativeloader.a.q(this),
            "outputToBats eventName: " + batsEvent.eventName + ". batsEvent = " + batsEvent
        )
        val snoopyManager = target as SnoopyManager
        com.facebook.soloader.nativeloader.a.B(
            snoopyManager.handler,
            com.dratemex.mobile.client.android.analytics.EventDispatchTask(batsEvent, 7, snoopyManager.dispatcher, false)
        )
    }

    /**
     * Resolves a type variable through the stored map, keyed by the variable wrapped in `g`. A
     * mapped type is resolved further with `j(context).b`.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolveTypeVariable(variable: TypeVariable<*>, context: com.google.common.reflect.f?): Type {
        val mappedType: Type? = (target as ImmutableMap<Any, Type?>)[com.google.common.reflect.g(variable)]
        // Without a mapping the variable stays, with its bounds resolved if they change.
        if (mappedType == null) {
            val bounds = variable.bounds
            if (bounds.size != 0) {
                val resolvedBounds = com.google.common.reflect.j(context).c(bounds)
                // A new variable with the resolved bounds is built when `t.a` is false or the
                // bounds changed; otherwise the original variable is returned.
                if (!com.google.common.reflect.t.a || !Arrays.equals(bounds, resolvedBounds)) {
                    return com.google.common.reflect.x.e(variable.genericDeclaration, variable.name, resolvedBounds)
                }
            }
            return variable
        }
        return com.google.common.reflect.j(context).b(mappedType)
    }

    override fun onCanceled() {
        // Cancels the completion source's task. play-services-tasks keeps that cancel in its
        // package-private task class (zzw.zze), so it is called by name.
        val task = (target as com.google.android.gms.tasks.TaskCompletionSource<*>).task
        // Looked up on the task's runtime class. If that class has no `zze`, getDeclaredMethod
        // throws NoSuchMethodException.
        val cancel = task.javaClass.getDeclaredMethod("zze")
        cancel.isAccessible = true
        cancel.invoke(task)
    }

    /**
     * For kind 19, runs one-time player SDK setup once the feature config is finished. Any other
     * kind forwards completion to the downstream observer.
     */
    override fun onComplete() {
        when (kind) {
            19 -> {
                val playerSdk = target as UnifiedPlayerManager
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.i(
                    "UnifiedPlayerSdk",
                    ("\n                    UnifiedPlayerSdk onCompleted entered. getFeatureManager().isConfigFinished()=\n                    {featureManager.isConfigFinished} isInitialized= "
                            + playerSdk.initialized
                            + "\n                ").trimIndent()
                )
                // Both conditions are required. Because `initialized` is set first, a repeated
                // call, or one after a later step throws, skips all setup.
                if (playerSdk.featureManager.isConfigFinished() && !playerSdk.initialized) {
                    playerSdk.initialized = true
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.i("UnifiedPlayerSdk", "Initializing OMSDK")
                    if (playerSdk.featureManager.isOMEnabled()) {
                        val omInitializer = OmSdkState.INSTANCE
                        // `debugMode` serves as the marker that OM SDK initialization was already
                        // tried.
                        if (omInitializer.debugMode) {
                            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d(
                                "UnifiedPlayerSdk",
                                "skipping omsdk initialization as it was already attempted"
                            )
                        } else {
                            val manager: FeatureManager = playerSdk.featureManager
                            val context: Context = playerSdk.getContext()
                            val siteId: String = playerSdk.siteId
                            val logWarning = com.google.android.gms.ads.internal.overlay.b(playerSdk, 14)
                            // The flag is checked again under the lock, so only one caller runs
                            // `initialize()`.
                            synchronized(omInitializer) {
                                if (!omInitializer.debugMode) {
                                    try {
                                        omInitializer.enabled = com.dratemex.mobile.client.android.unifiedplayer.OMSDKInitializer(
                                            manager,
                                            context,
                                            siteId,
                                            logWarning
                                        ).initialize()
                                    } catch (e1: Exception) {
                                        // A failure is logged and reported through the manager
                                        // held in `logWarning.b_4`, with the code "37"; it does
                                        // not stop setup.
                                        com.dratemex.mobile.client.android.log.TinyLogger.a(
                                            "OMSDKInitializer",
                                            "unexpected error initializing omsdk",
                                            e1
                                        )
                                        val reason = "$e1 Unable to load OMSDK"
                                        (logWarning.b_4 as UnifiedPlayerManager)
                                            .logWarningToSnoopy(siteId, reason, "37")
                                    } finally {
                                        // Set whether `initialize()` succeeded or threw, so no
                                        // later call retries.
                                        omInitializer.debugMode = true
                                    }
                                }
                            }
                        }
                    }
                    // PAL is initialized before its loader is shared with the player repository.
                    playerSdk.initPal(playerSdk.getContext())
                    PlayerRepository.instance.palLoader = playerSdk.palLoader
                    try {
                        // A failure here is only logged, and setup continues.
                        playerSdk.updateHlsCuePrefixes()
                    } catch (e: Exception) {
                        com.dratemex.mobile.client.android.log.TinyLogger.a(
                            "UnifiedPlayerSdk",
                            "failed initializeHlsExtXDateRangeCuePrefixes",
                            e
                        )
                    }
                    val providerConfig: SapiMediaItemProviderConfig = playerSdk.providerConfig
                    val omState = OmSdkState.INSTANCE
                    // The value is 1 when isAvailable() is true, else 2 when sdkPresent is set, else 0.
                    val omFallback = if (!omState.sdkPresent) 0 else 2
                    providerConfig.om = if (omState.isAvailable()) 1 else omFallback
                    // A missing app name or host name throws NullPointerException and stops setup
                    // partway, after initialized is already true.
                    val appName = playerSdk.siteId ?: throw NullPointerException("Null appName")
                    val hostName = playerSdk.featureManager.logVideoDirectUrl ?: throw NullPointerException("Null hostName")
                    val clientConfig = VideoAnalyticsConfig(appName, hostName)
                    val playerUi = PlayerRepository.instance
                    // The holder carries the SDK and analytics config and becomes the repository's
                    // player-attach listener.
                    val configHolder = com.facebook.imagepipeline.cache.h()
                    configHolder.b_4 = playerSdk
                    configHolder.a_6 = clientConfig
                    playerUi.playerAttachListener = configHolder
                    val playerConfig = PlayerSettings
                    val features = playerSdk.featureManager
                    playerConfig.hlsExtXDateRangeCuePrefixes = features.parsedHlsExtXDateRangeCuePrefixes
                    playerConfig.surfaceWorkaroundDeviceList = features.surfaceWorkaroundDeviceList
                    playerConfig.hlsManifestProcessingEnabled = features.isHlsManifestProcessingEnabled
                    playerConfig.allowClosedCaptionFakeTrack = features.allowClosedCaptionFakeTrack
                    // Kbps is converted to bps. Example: 2000 becomes 2,000,000.
                    playerConfig.wifiMaxBitRate = features.wifiMaxBitrateKbpsForAds * 1000
                    features.meteredNetworkMaxBitrateKbpsForAds
                    playerConfig.is3gMaxBitRate = features.meteredNetworkMaxBitrateKbpsForAds * 1000
                    playerConfig.webViewLoadTimeWarnThreshMs = features.warnThresholdForPlaybackRequestMs
                    playerConfig.imaAdVastLoadTimeoutMs = features.imaVastLoadTimeoutMs
                    playerConfig.imaAdMediaLoadTimeoutMs = features.imaMediaLoadTimeoutMs
                    playerConfig.cancelAdDuringTransition = features.cancelAdDuringTransition
                    playerConfig.specialHandlingForOverlayAds = features.specialHandlingForOverlayAds
                    playerConfig.handlingVolumeKeyPress = features.handlingVolumeKeyPress
                    playerConfig.playerPrepareInBackground = features.playerPrepareInBackground
                    playerConfig.showMultiCaption = features.showMultiCaption
                    playerConfig.cancelAd = features.cancelAd
                    playerConfig.enableAnimatedThumbnail = features.enableAnimatedThumbnail
                    playerConfig.delayedAdsLoaderReleaseEnabled = features.delayedAdsLoaderReleaseEnabled
                    // The handler is installed only once per process.
                    if (features.imaInternalNpeShieldEnabled &&
                        !ImaNpeShield.installed.getAndSet(true)
                    ) {
                        // The previous default handler is saved in the shield before being
                        // replaced, so it stays reachable.
                        ImaNpeShield.defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
                        Thread.setDefaultUncaughtExceptionHandler(NpeShieldExceptionHandler())
                    }
                    // A registered config listener changes two repository settings: restore is
                    // turned off and the release delay is 500 ms.
                    if (playerSdk.configListener != null) {
                        Log.i("SampleVideoRN", "Sample video SDK setup complete")
                        playerUi.restoreEnabled = false
                        playerUi.releaseDelayMs = 500L
                    }
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.i("UnifiedPlayerSdk", "UnifiedPlayerSdk onCompleted finished")
                }
            }

            else -> (target as io.reactivex.CompletableObserver).onComplete()
        }
    }

    // Errors are swallowed and reported downstream as completion.
    override fun onError(error: Throwable) {
        (target as io.reactivex.CompletableObserver).onComplete()
    }

    /**
     * Kind 9 closes the channel with the error. Every other kind posts an EncounteredErrorTask to
     * the error-recovery handler.
     */
    override fun onFailure(error: Exception) {
        when (kind) {
            9 -> (target as kotlinx.coroutines.channels.SendChannel<*>).close(error)
            else -> {
                val errorRecovery = target as expo.modules.updates.errorrecovery.ErrorRecoveryHandler
                errorRecovery.post(expo.modules.updates.errorrecovery.EncounteredErrorTask(errorRecovery, error))
            }
        }
    }

    override fun onSubscribe(disposable: io.reactivex.disposables.Disposable) {
        (target as io.reactivex.CompletableObserver).onSubscribe(disposable)
    }

    /**
     * Posts a RemoteLoadStatusTask with the status value 1 to the same error-recovery handler.
     */
    override fun onSuccess() {
        val errorRecovery: Handler = target as expo.modules.updates.errorrecovery.ErrorRecoveryHandler
        errorRecovery.post(expo.modules.updates.errorrecovery.RemoteLoadStatusTask(errorRecovery as expo.modules.updates.errorrecovery.ErrorRecoveryHandler, 1))
    }

    override val eventName: String
        get() = VideoAnnotationBeacon.VA_LOAD.beaconName

    /**
     * With Map.plus, the three beacon entries are added after the common BATS data and replace any
     * keys it already has.
     */
    override val eventParams: Map<String, Any?>
        get() {
        val event = target as VideoAnnotationLoadEvent
        val beaconValues = linkedMapOf(
            Pair<String, Any?>(VideoAnnotationBeacon.HANDLER_URL.beaconName, event.handlerUrl),
            Pair<String, Any?>(VideoAnnotationBeacon.ANNOTATION_TYPE.beaconName, event.annotationType),
            Pair<String, Any?>(VideoAnnotationBeacon.PLAYBACK_TIME.beaconName, event.annotationId)
        )
        return com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs.from(event).toCommonSapiBatsData().toAnalyticsMap() + beaconValues
    }

    override fun flush() {
        com.yahoo.data.bcookieprovider.Logger.v("YI13NImpl", "Callback from vnode data provider triggered")
        // The counter array itself is the lock, so concurrent flushes count each call once. Only
        // the call that makes the count exactly 10 submits the InitTask; later calls only
        // increment.
        synchronized((target as w1).c as IntArray) {
            val callbackState = target as w1
            // The tenth callback triggers the pending work.
            if (++(callbackState.c as IntArray)[0] == 10) {
                (callbackState.e as com.yahoo.uda.yi13n.impl.Yi13nImpl).submit(callbackState.f as com.yahoo.uda.yi13n.impl.InitTask)
            }
        }
    }
}
