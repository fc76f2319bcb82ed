/*
 * Gathers unrelated helpers on one object whose three untyped fields a_6, b and c_2 mean something
 * different for each constructor; methods cast them to the types their group expects, so calling
 * one on an instance built for another group fails at the cast. The media session constructor
 * fills them with the session implementation, its controller and a listener list that C, D and H
 * to K then use. Other groups read image headers from a file descriptor, write caption and section
 * samples, show a LogBox dialog, compute pager snap offsets, forward task results, filter keys,
 * read lines, publish window layouts and hold Compose draw state.
 */
package android.support.v4.media.session

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.session.MediaSession
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.ui.node.SceneState
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LifecycleDispatchRunnable

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.google.android.exoplayer2.Format
import com.google.android.gms.internal.tasks.zza
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock


class s : androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider, com.facebook.react.common.SurfaceDelegate,
    com.google.android.exoplayer2.extractor.ts.SectionPayloadReader, OnCompleteListener<Any?>, com.facebook.react.modules.core.PermissionListener,
    com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.ImaSapiBreakFactory,
    ReadableMapKeySetIterator, okio.Socket {

    /**
     * First slot. Depending on the constructor it holds the session implementation, a token, a
     * BufferedReader, the caption format list, a Format, a pager state, a sink, a
     * DevSupportManager or an iterator. Nothing checks which one it holds before casting.
     */
    @JvmField
    var a_6: Any? = null

    /**
     * Second slot. Methods use it for the session controller, the parser list, the pending line
     * deque, the caption outputs, the timestamp adjuster, the React root view, the snap function
     * or a source, depending on how the instance was built.
     */
    @JvmField
    var b: Any? = null

    /**
     * Third slot. It often holds mutable per-use state: the active listeners, the descriptor
     * rewinder, the current line or key, the LogBox dialog, the reorder queue, the track output or
     * the draw scope.
     */
    @JvmField
    var c_2: Any? = null

    /**
     * Puts the first argument in c_2, the second in a_6 and the third in b. The next constructor
     * instead keeps argument order, so callers must pick the constructor that matches the slots
     * their methods read.
     */
    constructor(mediaSessionImpl: Any?, token: Serializable?, pendingIntent: Serializable?) {
        c_2 = mediaSessionImpl
        a_6 = token
        b = pendingIntent
    }

    /**
     * Stores the three arguments in argument order: a_6, then b, then c_2.
     */
    constructor(mediaSessionImpl: Any?, context: Any?, sessionInfo: Any?) {
        a_6 = mediaSessionImpl
        b = context
        c_2 = sessionInfo
    }

    /**
     * A kind of 27 fills all three slots with fresh ten-element IntArrays. Any other kind fills
     * them with three separate empty WeakHashMaps.
     */
    constructor(kind: Int) {
        when (kind) {
            27 -> {
                a_6 = IntArray(10)
                b = IntArray(10)
                c_2 = IntArray(10)
            }
            else -> {
                a_6 = WeakHashMap<Any?, Any?>()
                b = WeakHashMap<Any?, Any?>()
                c_2 = WeakHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Sets up line reading for w and x. Queued lines come from b and further input from the reader
     * in a_6. c_2 starts null, which w takes to mean no line is buffered yet.
     */
    constructor(pendingLines: ArrayDeque<*>, reader: BufferedReader) {
        b = pendingLines
        a_6 = reader
    }

    constructor()

    constructor(formats: List<*>) {
        a_6 = formats
        // The array starts with one null slot per format, and m() fills each slot later. The
        // queue's consumer below captures this same array object, so outputs stored by m() are the
        // ones the queue writes to.
        val outputs = arrayOfNulls<androidx.media3.extractor.TrackOutput>(formats.size)
        b = outputs
        // Caption data reaches every output in presentation order.
        c_2 = androidx.media3.container.ReorderingBufferQueue { presentationTimeUs, seiBuffer ->
            androidx.media3.extractor.CeaUtil.consume(
                presentationTimeUs, seiBuffer, outputs as Array<androidx.media3.extractor.TrackOutput>
            )
        }
    }

    constructor(resId: String?) {
        val builder = Format.Builder()
        builder.setSampleMimeType(resId)
        // The string argument becomes the sample MIME type of a Format with nothing else set.
        // init() sends this Format to the output, and consume() replaces it when the subsample
        // offset changes.
        a_6 = builder.build()
    }

    constructor(
        classifierDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters,
        arguments: List<*>,
        outer: s?
    ) {
        // Keeps the descriptor, its argument list and an optional enclosing instance of this
        // class, so instances can chain through c_2.
        a_6 = classifierDescriptor
        b = arguments
        c_2 = outer
    }

    constructor(recv: ContextWrapper, sessionTag: String?) {
        // c_2 is the listener list that C notifies. It is created before the tag check, so it
        // exists even though an empty tag aborts construction.
        c_2 = ArrayList<Any?>()
        if (TextUtils.isEmpty(sessionTag)) {
            throw IllegalArgumentException("tag must not be null or empty")
        } else {
            var mbrComponent: ComponentName? = null
            val intent = Intent("android.intent.action.MEDIA_BUTTON")
            intent.setPackage(recv.packageName)
            // Looks only at this app's own package for receivers of the media button action.
            val resolveInfos = recv.packageManager.queryBroadcastReceivers(intent, 0)
            var mediaButtonPendingIntent: PendingIntent? = null
            val impl: Any
            // Exactly one receiver yields its component. Zero or several leave the component null,
            // and several also log a warning.
            if (resolveInfos.size == 1) {
                val resolveInfo = resolveInfos[0]
                mbrComponent =
                    ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
            } else if (resolveInfos.size > 1) {
                Log.w(
                    "MediaButtonReceiver",
                    "More than one BroadcastReceiver that handles android.intent.action.MEDIA_BUTTON was found, returning null."
                )
            }

            if (mbrComponent == null) {
                Log.w(
                    "MediaSessionCompat",
                    "Couldn't find a unique registered media button receiver in the given context."
                )
            }

            // A PendingIntent exists only when a unique receiver was found; otherwise null is
            // later passed to setMediaButtonReceiver.
            if (mbrComponent != null) {
                val mediaButtonIntent = Intent("android.intent.action.MEDIA_BUTTON")
                mediaButtonIntent.component = mbrComponent
                // From API 31 a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, so
                // FLAG_MUTABLE is passed there. Older levels pass no flag.
                val mutableFlag =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                mediaButtonPendingIntent =
                    PendingIntent.getBroadcast(recv, 0, mediaButtonIntent, mutableFlag)
            }

            // The implementation depends on the API level: Api29 from 29, Api28 on 28, Api21 below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                impl = MediaSessionCompat.MediaSessionImplApi29(recv, sessionTag, null, null)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                impl = MediaSessionCompat.MediaSessionImplApi28(recv, sessionTag, null, null)
            } else {
                impl = MediaSessionCompat.MediaSessionImplApi21(recv, sessionTag, null, null)
            }
            // a_6 must be set here because D and the casts below read the implementation from a_6.
            a_6 = impl

            // Uses the calling thread's looper and falls back to the main looper when the thread
            // has none.
            val looper: Looper = Looper.myLooper() ?: Looper.getMainLooper()
            // Installs an empty Callback, so session commands reach the default Callback behaviour
            // on that looper until D is called again with another callback.
            D(object : MediaSessionCompat.Callback() {}, Handler(looper))
            (a_6 as MediaSessionCompat.MediaSessionImplApi21).mSessionFwk
                .setMediaButtonReceiver(mediaButtonPendingIntent)

            // The casts to MediaSessionImplApi21 depend on the Api28 and Api29 implementations
            // extending it.
            val token: MediaSessionCompat.Token? =
                (a_6 as MediaSessionCompat.MediaSessionImplApi21).mToken
            // A null token throws IllegalArgumentException before any controller is made. The
            // controller picks its Api29 or Api21 implementation by the same API levels.
            require(token != null) { "sessionToken must not be null" }
            // b keeps a controller bound to this session's own token.
            b = MediaControllerCompat(recv, token)

            // 320dp in pixels, computed once
            if (d_2 == 0) {
                val maxWidthDp = 320f
                // Adding 0.5 before truncation rounds to the nearest pixel. For example, density
                // 1.33 gives 320 × 1.33 = 425.6, plus 0.5 is 426.1, stored as 426.
                d_2 =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        maxWidthDp,
                        recv.resources.displayMetrics
                    )
                            + 0.5f).toInt()
            }
        }
    }

    fun A(event: Event) {
        // Fields used here: a_6 is the registry, b the Handler, and c_2 the runnable posted last.
        val previousStepRunnable = c_2 as LifecycleDispatchRunnable?
        previousStepRunnable?.run()
        // The previous runnable is run directly before the new one is queued, so its event is
        // handled before the new one even if the handler has not reached it yet. The new runnable
        // then goes to the front of the queue.
        val runnable =
            LifecycleDispatchRunnable(a_6 as LifecycleRegistry, event)
        c_2 = runnable
        (b as Handler).postAtFrontOfQueue(runnable)
    }

    // B, k, l, s and o are the image reader of one file descriptor. Glide keeps its reader
    // interface package-private, so they are plain members here.

    @Throws(IOException::class)
    fun B(): ImageType {
        // Parsers are tried in list order, each on a fresh buffered stream over the rewound
        // descriptor. The first result other than UNKNOWN wins, and an empty list or all-UNKNOWN
        // results give UNKNOWN.
        val parsers = b as List<*>
        val imageReader = c_2 as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val options = a_6 as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
        val parsersSize = parsers.size
        for (i in 0..<parsersSize) {
            val parser = parsers[i] as com.bumptech.glide.load.ImageHeaderParser

            var stream: RecyclableBufferedInputStream? = null
            val result: ImageType = try {
                stream = RecyclableBufferedInputStream(
                    FileInputStream(imageReader.rewindAndGet().fileDescriptor), options
                )
                parser.getType(stream)
            } finally {
                // The finally block returns the buffer to the ArrayPool and rewinds the descriptor
                // even when getType throws. The next parser or call therefore starts at offset 0,
                // and the IOException still propagates.
                stream?.release()
                imageReader.rewindAndGet()
            }

            if (result != ImageType.UNKNOWN) {
                return result
            }
        }
        return ImageType.UNKNOWN
    }

    fun C(active: Boolean) {
        (a_6 as MediaSessionCompat.MediaSessionImplApi21).mSessionFwk.isActive = active
        // Every listener in c_2 is told in list order. The listeners receive no argument and must
        // query the session themselves.
        for (listener in c_2 as ArrayList<MediaSessionCompat.OnActiveChangeListener>) {
            listener.onActiveChanged()
        }
    }

    fun D(
        callback: MediaSessionCompat.Callback?, handler: Handler?
    ) {
        // A null callback clears both callback and handler. A non-null callback with a null
        // handler gets Handler(), which binds to the calling thread's looper and throws on a
        // thread without one.
        val sessionImpl = a_6 as MediaSessionCompat.MediaSessionImplApi21
        if (callback == null) {
            sessionImpl.setCallback(null, null)
            return
        }
        sessionImpl.setCallback(callback,
            handler ?: Handler()
        )
    }

    // set the density for drawing
    fun F(density: androidx.compose.ui.unit.Density) {
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.density = density
    }

    // set the layoutDirection for drawing
    fun G(layoutDirection: LayoutDirection) {
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.layoutDirection = layoutDirection
    }

    fun H(state: PlaybackStateCompat?) {
        val sessionImpl = a_6 as MediaSessionCompat.MediaSessionImplApi21
        // The state is stored on the implementation before any callback runs, so callbacks that
        // read it back see the new state. A null state is passed on unchanged to callbacks and
        // framework alike.
        sessionImpl.mPlaybackState = state
        synchronized(sessionImpl.mLock) {
            // beginBroadcast returns the callback count, and the loop walks from count - 1 down to
            // 0. A count of 0 gives an empty range.
            for (i in (sessionImpl.mExtraControllerCallbacks.beginBroadcast() - 1) downTo 0) {
                val cb = sessionImpl.mExtraControllerCallbacks.getBroadcastItem(i)
                // A RemoteException from one callback is swallowed, so a dead callback does not
                // stop the remaining callbacks from being told.
                try {
                    cb.onPlaybackStateChanged(state)
                } catch (_: RemoteException) {
                }
            }

            // Every beginBroadcast must be matched by finishBroadcast, or the next beginBroadcast
            // on the list throws IllegalStateException.
            sessionImpl.mExtraControllerCallbacks.finishBroadcast()
        }
        // The framework session is updated outside the lock, after the extra callbacks.
        val sessionFwk = sessionImpl.mSessionFwk
        // The framework state is built once and cached in the state, with each custom action's
        // framework object; a later call with the same object reuses it.
        sessionFwk.setPlaybackState(state?.playbackState as android.media.session.PlaybackState?)
    }

    fun I(playQueue: List<MediaSessionCompat.QueueItem?>?) {
        // Validation happens before any state changes. A null item throws IllegalArgumentException
        // and leaves the old queue in place.
        if (playQueue != null) {
            val idSet = HashSet<Long>()
            for (item in playQueue) {
                if (item == null) {
                    throw IllegalArgumentException("queue shouldn't have null items")
                }
                val id = item.queueId
                // Duplicate ids are only logged with an attached exception and are not rejected.
                // For example, ids 5, 7, 5 log once for the third item, and the queue is still
                // set.
                if (idSet.contains(id)) {
                    Log.e(
                        "MediaSessionCompat", android.support.v4.media.d.m(id, "Found duplicate queue id: "),
                        IllegalArgumentException("id of each queue item should be unique")
                    )
                }
                idSet.add(id)
            }
        }

        val sessionImpl = a_6 as MediaSessionCompat.MediaSessionImplApi21
        val sessionFwk = sessionImpl.mSessionFwk
        // Stores the given list object itself, not a copy.
        sessionImpl.mQueue = playQueue
        // A null queue clears the framework queue and skips conversion.
        if (playQueue == null) {
            sessionFwk.setQueue(null)
            return
        }

        // Every item is non-null here because the validation above threw otherwise, which makes
        // the !! below hold.
        val queueFwk = ArrayList<MediaSession.QueueItem>(playQueue.size)
        for (item in playQueue) {
            // Each item's framework form is made once and cached in the item.
            queueFwk.add(item!!.queueItem as MediaSession.QueueItem)
        }
        sessionFwk.setQueue(queueFwk)
    }

    fun J(repeatMode: Int) {
        val impl = (a_6 as MediaSessionCompat.MediaSessionImplApi21)
        // Setting the current mode again does nothing. Only a change is stored and broadcast to
        // the extra controller callbacks, with the same RemoteException skipping as in H.
        if (impl.mRepeatMode != repeatMode) {
            impl.mRepeatMode = repeatMode
            synchronized(impl.mLock) {
                for (i in (impl.mExtraControllerCallbacks.beginBroadcast() - 1) downTo 0) {
                    val cb = impl.mExtraControllerCallbacks.getBroadcastItem(i)
                    try {
                        cb.onRepeatModeChanged(repeatMode)
                    } catch (_: RemoteException) {
                    }
                }
                impl.mExtraControllerCallbacks.finishBroadcast()
            }
        }
    }

    fun K(shuffleMode: Int) {
        val impl = (a_6 as MediaSessionCompat.MediaSessionImplApi21)
        // Behaves like J for the shuffle mode: a repeated value is ignored, and a new value is
        // stored before the broadcast.
        if (impl.mShuffleMode != shuffleMode) {
            impl.mShuffleMode = shuffleMode
            synchronized(impl.mLock) {
                for (i in (impl.mExtraControllerCallbacks.beginBroadcast() - 1) downTo 0) {
                    val cb = impl.mExtraControllerCallbacks.getBroadcastItem(i)
                    try {
                        cb.onShuffleModeChanged(shuffleMode)
                    } catch (_: RemoteException) {
                    }
                }
                impl.mExtraControllerCallbacks.finishBroadcast()
            }
        }
    }

    // set the size for drawing
    fun L(size: Long) {
        // The packed size holds the width's float bits high and the height's low.
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.size =
            androidx.compose.ui.geometry.Size(
                Float.fromBits((size ushr 32).toInt()),
                Float.fromBits((size and 0xFFFFFFFFL).toInt())
            )
    }

    /**
     * Sets the canvas the draw scope in c_2 draws into. F, G and L set the scope's other parts,
     * and q, t, u and v read them back.
     */
    fun E(color: androidx.compose.ui.graphics.Canvas) {
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.canvas = color
    }

    companion object {
        /**
         * Pixel width for 320dp. It is 0 until the first media session constructor computes it
         * from that context's display metrics.
         */
        @JvmField
        var d_2: Int = 0

        @JvmField
        var e: s? = null

        /**
         * A null bundle gives null. Otherwise the class loader is set first and a forced unparcel
         * is attempted; a BadParcelableException is logged and turned into a null return instead
         * of propagating.
         */
        @JvmStatic
        fun M(`in`: Bundle?): Bundle? {
            if (`in` == null) {
                return null
            }
            // The loader must be set before isEmpty unparcels the bundle, or custom parcelables
            // inside it could not be resolved.
            n(`in`)
            try {
                // reading isEmpty forces the bundle to unparcel here, so a bad parcel is caught
                `in`.isEmpty
                return `in`
            } catch (e: BadParcelableException) {
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                return null
            }
        }

        /**
         * Whether [parser] reads [stream] as a JPEG whose header holds an MPF (multi-picture, APP2
         * "MPF") segment; the markers are read up to the start of the scan. Glide 4.16's parser
         * has no such check.
         */
        private fun hasJpegMpf(parser: com.bumptech.glide.load.ImageHeaderParser, stream: RecyclableBufferedInputStream): Boolean {
            // The mark lets the stream return to byte 0 after getType has read part of the header.
            // This works only while getType stays within the 1024-byte mark limit.
            stream.mark(1024)
            val type = parser.getType(stream)
            stream.reset()
            // Besides the parser calling it JPEG, the first two bytes must be the JPEG
            // start-of-image marker.
            if (type != ImageType.JPEG || stream.read() != 0xFF || stream.read() != 0xD8) return false
            while (true) {
                // Every segment must start with 0xFF; any other byte ends the search with false.
                if (stream.read() != 0xFF) return false
                var marker = stream.read()
                // Extra 0xFF fill bytes before a marker code are skipped.
                while (marker == 0xFF) marker = stream.read()
                // Start of scan, end of image or end of stream: no more header segments.
                if (marker == 0xDA || marker == 0xD9 || marker < 0) return false
                // Reads a big-endian length that counts its own two bytes; for example, 0x00 0x10
                // gives 16, which leaves a payload of 14. If the stream ended, read returns -1 and
                // the result is -1, which the next check rejects.
                val length = (stream.read() shl 8) or stream.read()
                if (length < 2) return false
                var payload = length - 2
                // Only an APP2 segment (0xE2) with at least four payload bytes has its identifier
                // compared. Other segments are skipped whole.
                if (marker == 0xE2 && payload >= 4) {
                    val id = ByteArray(4)
                    // A short read of the identifier counts as a truncated file and returns false.
                    if (stream.read(id) != 4) return false
                    if (String(id, Charsets.ISO_8859_1) == "MPF\u0000") return true
                    payload -= 4
                }
                // skip may skip fewer bytes than asked, so it loops. A result of 0 or less is
                // treated as end of stream and returns false.
                while (payload > 0) {
                    val skipped = stream.skip(payload.toLong())
                    if (skipped <= 0) return false
                    payload -= skipped.toInt()
                }
            }
        }

        @JvmStatic
        fun n(`in`: Bundle?) {
            if (`in` != null) {
                // A null bundle is ignored. Otherwise the bundle gets the loader of this class, so
                // classes from this package can be unparcelled.
                `in`.classLoader = s::class.java.classLoader
            }
        }
    }

    fun k(options: BitmapFactory.Options?): Bitmap? {
        // Decodes from the rewound descriptor with no padding rectangle, and returns null when
        // decoding fails. It does not rewind afterwards; B, l and s rewind before they read.
        return BitmapFactory.decodeFileDescriptor(
            (c_2 as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor,
            null, options
        )
    }

    @Throws(IOException::class)
    fun l(): Boolean {

        // Uses the same parser loop and cleanup as B, but asks whether the JPEG header holds an
        // MPF segment. The first parser for which that holds returns true, and no parsers or no
        // match gives false.
        val parsers = b as List<*>
        val imageReader = c_2 as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val options = a_6 as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

        val parsersSize = parsers.size
        for (i in 0..<parsersSize) {
            val parser = parsers[i] as com.bumptech.glide.load.ImageHeaderParser

            var stream: RecyclableBufferedInputStream? = null
            val result: Boolean = try {
                stream = RecyclableBufferedInputStream(
                    FileInputStream(imageReader.rewindAndGet().fileDescriptor), options
                )
                hasJpegMpf(parser, stream)
            } finally {
                stream?.release()
                imageReader.rewindAndGet()
            }

            if (result) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun s(): Int {
        // Uses the same loop as B for the orientation, with -1 meaning unknown. The first parser
        // reporting another value wins, and the ArrayPool is also handed to getOrientation for its
        // own buffers.
        val parsers = b as List<*>
        val imageReader = c_2 as com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
        val options = a_6 as com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool

        val parsersSize = parsers.size
        for (i in 0..<parsersSize) {
            val parser = parsers[i] as com.bumptech.glide.load.ImageHeaderParser

            var stream: RecyclableBufferedInputStream? = null
            val orientation: Int = try {
                stream = RecyclableBufferedInputStream(
                    FileInputStream(imageReader.rewindAndGet().fileDescriptor), options
                )
                parser.getOrientation(stream, options)
            } finally {
                stream?.release()
                imageReader.rewindAndGet()
            }

            if (orientation != -1) {
                return orientation
            }
        }
        return -1
    }

    override fun isContentViewReady(): Boolean {
        // The content view counts as ready exactly while b holds a root view.
        val mReactRootView: View? = b as View?
        return mReactRootView != null
    }

    override fun cancel() {
        // Reads field f of the object in c_2 as an HTTP exchange codec and cancels it.
        val codec = (c_2 as com.facebook.fresco.animation.bitmap.wrapper.DataPurgeConfig).f as okhttp3.internal.http.ExchangeCodec
        codec.cancel()
    }

    override fun init(
        timestampAdjuster: com.google.android.exoplayer2.util.TimestampAdjuster,
        extractorOutput: com.google.android.exoplayer2.extractor.ExtractorOutput,
        trackIdGenerator: com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator
    ) {
        // The adjuster is stored in b, and consume() refuses to run until it is set.
        b = timestampAdjuster
        // generateNewId must come before trackId is read, because the generator hands out the id
        // made by its last generateNewId call.
        trackIdGenerator.generateNewId()
        val formatOutput = extractorOutput.track(trackIdGenerator.trackId, 5)
        c_2 = formatOutput
        // The initial Format is sent right away, so the output has a format before any sample
        // arrives.
        formatOutput.format(a_6 as Format)
    }

    /**
     * Samples are dropped until both the adjusted time and the adjuster's offset are set.
     * -9223372036854775807 is Long.MIN_VALUE + 1 and marks an unset value.
     */
    override fun consume(data: com.google.android.exoplayer2.util.ParsableByteArray) {
        // Throws IllegalStateException when consume() is called before init().
        com.google.android.exoplayer2.util.Assertions.checkStateNotNull(
            b as com.google.android.exoplayer2.util.TimestampAdjuster?
        )
        val timestampAdjuster = b as com.google.android.exoplayer2.util.TimestampAdjuster
        val timeUs: Long = timestampAdjuster.lastAdjustedTimestampUs
        val pts: Long = timestampAdjuster.timestampOffsetUs
        if ((timeUs == -9223372036854775807L
                    || pts == -9223372036854775807L)
        ) {
            return
        }
        val format = a_6 as Format
        // A new format is built and sent only when the offset differs from the stored format's.
        if (pts != format.subsampleOffsetUs) {
            val updatedFormat = format.buildUpon().setSubsampleOffsetUs(pts).build()
            a_6 = updatedFormat
            (c_2 as com.google.android.exoplayer2.extractor.TrackOutput).format(updatedFormat)
        }

        // The whole remaining payload becomes one sample at timeUs, with flags 1, offset 0 and no
        // encryption data. For example, 40 bytes left gives sampleData of 40 bytes and metadata
        // size 40.
        val sampleSize = data.bytesLeft()
        (c_2 as com.google.android.exoplayer2.extractor.TrackOutput).sampleData(data, sampleSize)
        (c_2 as com.google.android.exoplayer2.extractor.TrackOutput)
            .sampleMetadata(timeUs, 1, sampleSize, 0, null)
    }

    /**
     * The sink is whatever a_6 holds, and source below is b.
     */
    override val sink: okio.Sink
        get() = a_6 as okio.Sink

    /**
     * Does nothing without a root view. Otherwise the DevSupportManager destroys it and b is
     * cleared, so isContentViewReady() then returns false.
     */
    override fun destroyContentView() {
        val mReactRootView: View? = b as View?
        if (mReactRootView != null) {
            (a_6 as com.facebook.react.devsupport.interfaces.DevSupportManager).destroyRootView(mReactRootView)
            b = null
        }
    }

    override fun show() {
        // A dialog that is already showing makes show() a no-op.
        val dialog = c_2 as com.facebook.react.devsupport.LogBoxDialog?
        if (dialog == null || !dialog.isShowing) {
            val reactContext: Activity? =
                (a_6 as com.facebook.react.devsupport.interfaces.DevSupportManager).currentActivity
            // Without a live activity the dialog cannot be attached, so this logs and returns
            // without creating a root view.
            if (reactContext == null || reactContext.isFinishing) {
                com.facebook.common.logging.FLog.e(
                    "ReactNative",
                    "Unable to launch logbox because react activity is not available," +
                            " here is the error that logbox would've displayed: "
                )
                return
            }

            if (!isContentViewReady()) {
                createContentView("LogBox")
            }
            // Checked again because createContentView can leave b null when no root view could be
            // made. In that case nothing is shown.
            if (isContentViewReady()) {
                val mLogBoxDialog = com.facebook.react.devsupport.LogBoxDialog(reactContext, b as View)
                // The dialog is kept in c_2 so hide() can dismiss it and show() can tell it is
                // already up.
                c_2 = mLogBoxDialog
                mLogBoxDialog.setCancelable(true)
                mLogBoxDialog.setCanceledOnTouchOutside(false)
                // Cancelling the dialog hides the surface.
                mLogBoxDialog.setOnCancelListener { hide() }
                mLogBoxDialog.show()
            }
        }
    }

    /**
     * Dismisses the dialog and detaches the root view. It then forgets the dialog, and
     * destroyContentView() passes the view to a_6 and clears b.
     */
    override fun hide() {
        val dialog = c_2 as com.facebook.react.devsupport.LogBoxDialog?
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        // The root view is removed from its parent before destroyContentView so the view is
        // detached when it is destroyed.
        val rootView =
            (b as View?)?.parent as ViewGroup?
        rootView?.removeView(b as View?)
        c_2 = null
        destroyContentView()
    }

    override fun createContentView(appKey: String) {
        // b takes whatever the manager returns, including null, which isContentViewReady() then
        // reports as not ready.
        b = (a_6 as com.facebook.react.devsupport.interfaces.DevSupportManager).createRootView(appKey)
        if (b == null) {
            com.facebook.common.logging.FLog.e(
                "ReactNative",
                "Unable to launch logbox because react was unable to create the root view"
            )
        }
    }

    override fun calculateSnapOffset(velocity: Float): Float {
        val pagerState = a_6 as androidx.compose.foundation.pager.PagerState
        val layoutInfo = pagerState.layoutInfo
        val snapPosition = layoutInfo.snapPosition
        val visibleItems = layoutInfo.visiblePagesInfo
        val itemCount = visibleItems.size
        // maxDistance tracks the nearest page at or after the snap point, and minDistance the
        // nearest page at or before it. The infinities mark a side with no page yet.
        var maxDistance = Float.POSITIVE_INFINITY
        var minDistance = Float.NEGATIVE_INFINITY

        // find the currently visible item which is the closest to the snap position
        for (i in 0..<itemCount) {
            val visibleItem = visibleItems[i]
            // The viewport's size along the scroll axis.
            val layoutSize = if (layoutInfo.orientation == androidx.compose.foundation.gestures.Orientation.Vertical) {
                layoutInfo.viewportSize.height
            } else {
                layoutInfo.viewportSize.width
            }
            val beforeContentPadding = -layoutInfo.viewportStartOffset
            val afterContentPadding = layoutInfo.afterContentPadding
            val pageSize = layoutInfo.pageSize
            // A negative distance means the page sits before its snap position, and a positive one
            // means after. A page exactly on it gives 0, which sets both bounds to 0.
            val snapDistance = visibleItem.offset.toFloat() - snapPosition.position(
                layoutSize,
                pageSize,
                beforeContentPadding,
                afterContentPadding,
                visibleItem.index,
                pagerState.pageCount
            )

            // if it's the best seen so far update the bounds
            if (snapDistance <= 0f && snapDistance > minDistance) {
                minDistance = snapDistance
            }
            if (snapDistance >= 0f && snapDistance < maxDistance) {
                maxDistance = snapDistance
            }
        }

        // A side with no page copies the other bound. For example, distances -120, 300 and 700
        // give bounds -120 and 300. With no visible pages both end as +∞, which the final when
        // turns into 0.
        if (minDistance == Float.NEGATIVE_INFINITY) minDistance = maxDistance
        if (maxDistance == Float.POSITIVE_INFINITY) maxDistance = minDistance

        // don't snap if not allowed
        if (!pagerState.canScrollForward) {
            // When the pager cannot scroll forward, the upper bound becomes 0, and the lower one too when the fling
            // goes forward.
            if (isScrollingForward(pagerState, velocity)) {
                minDistance = 0f
                maxDistance = 0f
            } else {
                maxDistance = 0f
            }
        }
        // When the pager cannot scroll backward, the lower bound becomes 0, and the upper one too when the fling is
        // not forward.
        if (!pagerState.canScrollBackward) {
            val isForward = isScrollingForward(pagerState, velocity)
            minDistance = 0f
            if (!isForward) {
                maxDistance = 0f
            }
        }

        val (lowerBoundOffset, upperBoundOffset) =
            Pair(minDistance, maxDistance)

        // calculate the snapping offset and make sure it's one of the bounds
        val desiredDistance = (b as (Float, Float, Float) -> Float).invoke(
            velocity,
            lowerBoundOffset,
            upperBoundOffset,
        )
        // The snap function must return one of the two bounds or 0. Any other value throws
        // IllegalStateException.
        if (desiredDistance != lowerBoundOffset &&
            desiredDistance != upperBoundOffset &&
            desiredDistance != 0f
        ) {
            throw IllegalStateException(
                "Final Snapping Offset Should Be one of " +
                        "$lowerBoundOffset, $upperBoundOffset or 0.0"
            )
        }

        // An infinite choice, possible only when a side had no page, becomes 0, so the pager stays
        // put.
        return when (desiredDistance) {
            Float.POSITIVE_INFINITY -> 0f
            Float.NEGATIVE_INFINITY -> 0f
            else -> desiredDistance
        }
    }

    fun o() {
    }

    /**
     * Clears pending handler messages first, whatever the outcome. Success forwards the result,
     * and a cancelled task cancels c_2's token. Otherwise the exception is forwarded, and
     * requireNonNull throws if there is none.
     */
    override fun onComplete(task: Task<Any?>) {
        (a_6 as zza).removeCallbacksAndMessages(null)
        val completionSource = b as com.google.android.gms.tasks.TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            completionSource.setResult(task.result)
            return
        }
        if (task.isCanceled) {
            (c_2 as com.google.android.gms.tasks.CancellationTokenSource).cancel()
            return
        }
        val e = task.exception
        Objects.requireNonNull(e)
        completionSource.setException(e!!)
    }

    override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float {
        val pagerState = a_6 as androidx.compose.foundation.pager.PagerState
        val spacing = pagerState.layoutInfo.pageSpacing
        val pageSizeWithSpacing = pagerState.layoutInfo.pageSize + spacing
        // The first visible page, or 0 with none.
        val firstVisiblePage = pagerState.layoutInfo.visiblePagesInfo.firstOrNull()?.index ?: 0
        // Returning early avoids dividing by a stride of zero.
        if (pageSizeWithSpacing == 0) {
            return 0f
        }
        // With negative velocity the count starts one page past the first visible page.
        val startPage: Int = if (velocity < 0f) {
            firstVisiblePage + 1
        } else {
            firstVisiblePage
        }
        // Example: stride 1000 + 20 = 1020, first visible page 3, positive velocity and decayOffset 2500 give
        // 2500 / 1020 = 2, so page 5. The clamps below hold that to 4.
        val proposedPage = (decayOffset / pageSizeWithSpacing).toInt() + startPage
        val pageCount = pagerState.pageCount
        var flingDistance = 0
        // The proposed page is first held inside 0..pageCount.
        val clampedPage = proposedPage.coerceIn(0, pageCount)
        val currentPage = startPage.toLong()
        // A range of 1 keeps the target within one page of startPage. The bounds are worked out in
        // Long, so startPage ± 1 cannot overflow Int, and are then held to 0..Int.MAX_VALUE and to
        // 0..pageCount.
        val pageRange = 1L
        val lowerPage = currentPage - pageRange
        val upperPage = currentPage + pageRange
        val targetPage = clampedPage
            .coerceIn(
                (if (lowerPage < 0L) 0L else lowerPage).toInt(),
                (if (upperPage > 2147483647L) 2147483647L else upperPage).toInt()
            )
            .coerceIn(0, pagerState.pageCount)
        // One stride is subtracted, so moving at most one page gives 0 or less. For example,
        // target 4 from start 3 gives 1020 - 1020 = 0, and that yields 0.
        val distance = Math.abs((targetPage - startPage) * pageSizeWithSpacing) - pageSizeWithSpacing
        if (distance >= 0) {
            flingDistance = distance
        }
        if (flingDistance == 0) {
            return flingDistance.toFloat()
        }
        // Math.signum gives -1, 0 or 1, so the distance takes the fling's direction, and zero
        // velocity gives 0.
        return Math.signum(velocity) * flingDistance
    }

    /**
     * A fling goes forward, toward later pages, when its velocity points that way in the pager's
     * layout direction.
     */
    private fun isScrollingForward(
        pagerState: androidx.compose.foundation.pager.PagerState,
        velocity: Float
    ): Boolean = if (pagerState.layoutInfo.reverseLayout) velocity < 0f else velocity > 0f

    override fun hasNextKey(): Boolean {
        // c_2 holds the key prefetched by p(), and null once the keys are exhausted. p() must have
        // run once before this is meaningful.
        return c_2 as String? != null
    }

    fun i(
        seconds: Long,
        segments: Long,
        progressText: String?,
        percent: Int
    ): String {
        // c_2 holds the literal pieces, b the format strings and a_6 the slot codes. The literal
        // list needs one more entry than the code list, because its last piece is appended after
        // the loop.
        val cmList = c_2 as ArrayList<String>
        val vList = b as ArrayList<String>
        val trList = a_6 as ArrayList<Int>

        var msg = ""
        for (count in trList.indices) {
            msg = msg + cmList[count]
            // Code 1 inserts progressText, 2 formats seconds, 3 formats percent and 4 formats
            // segments; any other code adds only the literal. For example, pieces ["Done ", " in
            // ", ""], codes [3, 2], formats ["%d%%", "%ds"], percent 40 and seconds 12 give "Done
            // 40% in 12s".
            if (trList[count] == 1) {
                msg += progressText
            } else if (trList[count] == 2) {
                // Locale.US keeps the digits the same whatever the device locale is.
                msg += String.format(Locale.US, vList[count], seconds)
            } else if (trList[count] == 3) {
                msg += String.format(Locale.US, vList[count], percent)
            } else if (trList[count] == 4) {
                msg += String.format(Locale.US, vList[count], segments)
            }
        }
        msg += cmList[trList.size]

        return msg
    }

    fun j() {
        // Acts only when a_6 is set and b is a non-empty string; otherwise nothing is recorded.
        if (a_6 as com.google.firebase.inappmessaging.display.b? != null &&
            !TextUtils.isEmpty(b as String?)
        ) {
            val registry = c_2 as com.google.firebase.inappmessaging.display.internal.g
            // The map registry.b is locked while its set for key b is fetched or created, so
            // concurrent callers share one set for a key.
            synchronized(registry.b) {
                val triggeredEvents: MutableSet<Any?>
                if (registry.b.containsKey(b as String?)) {
                    triggeredEvents = registry.b.get(b as String?) as MutableSet<Any?>
                } else {
                    triggeredEvents = HashSet()
                    registry.b.put(b as String?, triggeredEvents)
                }
                if (!triggeredEvents.contains(a_6 as com.google.firebase.inappmessaging.display.b?)) {
                    triggeredEvents.add(a_6 as com.google.firebase.inappmessaging.display.b?)
                }
            }
            return
        }
    }

    fun m(
        extractorOutput: androidx.media3.extractor.ExtractorOutput,
        trackIdGenerator: androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator
    ) {
        // Fills each output slot the constructor left empty, with a new text track per caption
        // format, in the order of the formats list.
        val outputs = b as Array<androidx.media3.extractor.TrackOutput?>
        for (i in outputs.indices) {
            trackIdGenerator.generateNewId()
            val output = extractorOutput.track(trackIdGenerator.trackId, androidx.media3.common.C.TRACK_TYPE_TEXT)
            val channelFormat = (a_6 as List<*>)[i] as androidx.media3.common.Format
            val mimeType = channelFormat.sampleMimeType
            // Any MIME type other than the two caption types throws IllegalArgumentException
            // before that slot's format is sent.
            com.google.common.base.Preconditions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: %s", mimeType
            )
            // A format without an id takes the generator's current format id.
            val formatId = channelFormat.id ?: trackIdGenerator.formatId
            // The builder normalizes both MIME types.
            val formatBuilder = androidx.media3.common.Format.Builder()
                .setId(formatId)
                .setContainerMimeType("video/mp2t")
                .setSampleMimeType(mimeType)
                .setSelectionFlags(channelFormat.selectionFlags)
                .setLanguage(channelFormat.language)
                .setAccessibilityChannel(channelFormat.accessibilityChannel)
                .setInitializationData(channelFormat.initializationData)
            output.format(formatBuilder.build())
            // Storing the output in the shared array is what lets the constructor's reorder queue
            // deliver captions to it.
            outputs[i] = output
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ): Boolean {
        val module = c_2 as com.reactnativecommunity.webview.RNCWebViewModuleImpl
        // Only request code 1 is handled here; any other code returns false.
        if (requestCode != 1) {
            return false
        }
        // An empty result array counts as denied and shows the b text as a long toast. A grant
        // passes a_6 on through the module when its b is set.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (module.b != null) {
                module.b(a_6 as String?)
            }
        } else {
            Toast.makeText(
                module.a,
                b as String?,
                Toast.LENGTH_LONG
            ).show()
        }
        return true
    }

    override val source: okio.Source
        get() = b as okio.Source

    fun p() {
        do {
            // Pulls keys from the iterator in a_6 until a call to a on b accepts one, which is
            // left in c_2. An exhausted iterator leaves c_2 null.
            if (!(a_6 as ReadableMapKeySetIterator).hasNextKey()) {
                c_2 = null
                return
            }
            c_2 = (a_6 as ReadableMapKeySetIterator).nextKey()
        } while (!(b as expo.modules.kotlin.views.s).a(c_2 as String?))
    }

    fun q(): androidx.compose.ui.graphics.Canvas =
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.canvas

    fun t(): androidx.compose.ui.unit.Density =
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.density

    fun u(): LayoutDirection =
        (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.layoutDirection

    fun v(): Long {
        // Packs the size the way L unpacks it, so L(v()) restores the same size.
        val size = (c_2 as androidx.compose.ui.graphics.drawscope.CanvasDrawScope).drawContext.size
        // The height's bits are masked after widening because a negative height has its top bit
        // set, and sign extension would otherwise overwrite the width's bits.
        return (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    @Throws(IOException::class)
    fun w(): Boolean {
        val lines = b as ArrayDeque<String>
        // A line already buffered in c_2 is kept, and true is returned without reading.
        if (c_2 as String? == null
        ) {
            if (!lines.isEmpty()) {
                // Queued lines are taken as they are, without trimming or skipping blanks.
                c_2 = lines.poll()
            } else {
                while (true) {
                    val newLine = (a_6 as BufferedReader).readLine()
                    c_2 = newLine
                    if (newLine == null) {
                        return false
                    }
                    // Lines from the reader have leading and trailing characters up to ' '
                    // trimmed, and blank results are skipped. The end of input leaves c_2 null and
                    // returns false.
                    c_2 = newLine.trim { it <= ' ' }
                    if ((c_2 as String).isEmpty()) {
                        continue
                    }
                    break
                }
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun x(): String {
        if (!w()) {
            throw NoSuchElementException()
        }
        // Clearing c_2 consumes the line, so the next w() reads a new one. For example, reader
        // lines "  a ", "", "b" give "a" and then "b".
        val currentLine = c_2 as String
        c_2 = null
        return currentLine
    }

    fun y(activity: Activity, newLayout: androidx.window.layout.WindowLayoutInfo) {
        // c_2 maps activities weakly to their last layout, so entries disappear once an activity
        // is collected. b is the lock guarding that map.
        val windowLayoutInfoMap = c_2 as WeakHashMap<Activity, androidx.window.layout.WindowLayoutInfo>
        val baseConfigurationComponentLock =
            b as ReentrantLock
        baseConfigurationComponentLock.lock()
        try {
            // An unchanged layout returns without notifying anyone. The lock is released by the
            // finally block on that path too.
            if (newLayout == windowLayoutInfoMap[activity]) {
                return
            }
            windowLayoutInfoMap[activity] = newLayout
        } finally {
            baseConfigurationComponentLock.unlock()
        }

        // Listeners are notified after the lock is released, so a listener cannot block other
        // callers of y.
        val backend = a_6 as androidx.window.layout.adapter.sidecar.l
        val iterator = backend.b.iterator()
        while (iterator.hasNext()) {
            val component = iterator.next()

            // Only entries whose a equals the activity are updated: each gets the layout stored in
            // d and delivered through c.accept, run via b.execute.
            if (!component.a.equals(activity)) {
                continue
            }

            component.d = newLayout
            component.b.execute { component.c.accept(newLayout) }
        }
    }

    override fun nextKey(): String {
        // Throws NullPointerException when no key is left. Otherwise the current key is returned,
        // and p() prefetches the next one first. For example, keys x, y and z with only y accepted
        // return y once.
        val key = (c_2 as String?)!!
        p()
        return key
    }
}
