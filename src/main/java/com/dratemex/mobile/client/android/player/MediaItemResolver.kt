/*
 * Turns entries of a media item list into ExoPlayer media items. resolve and resolveWholePlaylist
 * post a request event, then suspend in a coroutine until the PAL manager supplies a nonce, and
 * then ask the player to fetch either one item or all the list's URLs. The MediaItemsListener
 * passed to that fetch calls back into onMediaItemsResolved, which inserts or replaces items in
 * the engine and applies any start position stored by resolveWholePlaylist. It then tells the
 * owning player through onMediaItemAttached when nothing usable came back, and through
 * onMediaItemDetached with the resolved item otherwise. When the owner skips an item, resolveNext
 * requests the list entry that follows it.
 */
package com.dratemex.mobile.client.android.player

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem as ExoMediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.pal.DefaultPal
import com.dratemex.mobile.client.android.mediaitemprovider.pal.Pal
import com.dratemex.mobile.client.android.player.extensions.PlaybackExtension
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MediaItemResolver(
    vdmsPlayerImpl: VDMSPlayerImpl,
    exoPlayer: ExoPlayer,
    videoAPITelemetryListener: VideoAPITelemetryListener.Base,
    mediaItemResponseListener: VDMSPlayerImpl,
    playbackEventListener: PlaybackStateListener,
    val mediaItemList: ArrayList<MediaItem<*, *, *, *, *, *>>,
    task: CoroutineScope,
    palManagerWrapper: DefaultPal,
    private val palEnabled: Boolean
) : PlaybackExtension, loading.MediaItemResponse {

    private val vdmsPlayer: VDMSPlayerImpl = vdmsPlayerImpl
    val exoPlayer: ExoPlayer = exoPlayer
    private val telemetryListener: VideoAPITelemetryListener = videoAPITelemetryListener
    private val responseListener: VDMSPlayerImpl = mediaItemResponseListener
    val scope: CoroutineScope = task
    private val palManager: Pal = palManagerWrapper
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The latest fetch request. Each resolve or resolveWholePlaylist call overwrites it once its
     * nonce has arrived.
     */
    var request: MediaItemRequest? = null
    val timeoutRunnable: SafeRunnableTask = SafeRunnableTask(this, 0)
    /**
     * Stays -1 until the first response arrives. After that it holds the index from the most
     * recent response, and new items are inserted at that position.
     */
    var currentIndex: Int = -1
    /**
     * Set only by resolveWholePlaylist. A null item together with -1 means no start position is
     * waiting. Both are cleared once a successful response has been applied.
     */
    private var pendingMediaItem: MediaItem<*, *, *, *, *, *>? = null
    private var pendingSeekPosition: Long = -1

    init {
        val timelineListener = TimelineChangeListener(this)
        exoPlayer.addListener(timelineListener)
    }

    /**
     * The media ID is the item's url, and a null url throws. The URI is the source url. A DRM
     * configuration is added only when the content is protected and the DRM type is a usable
     * scheme. An ads configuration is added when title2 is set.
     */
    fun buildExoMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>): ExoMediaItem {
        val builder = ExoMediaItem.Builder()
            .setMediaId(mediaItem.url!!)
            .setUri(mediaItem.source.url)

        val source = mediaItem.source
        var drmConfig: ExoMediaItem.DrmConfiguration? = null
        if (source.isContentDrmProtected) {
            val adaptiveDrm = source.drmType
            // A null type or "fairplay" leaves drmConfig null, so the item is built without DRM.
            val scheme = adaptiveDrm?.takeUnless { it == "fairplay" }
            if (scheme != null) {
                // "clearkey" and "playready" map to their own UUIDs. Any other string, for example
                // "widevine" or an unknown name, falls back to Widevine.
                val uuid: UUID = when (scheme) {
                    "clearkey" -> C.CLEARKEY_UUID
                    "playready" -> C.PLAYREADY_UUID
                    else -> C.WIDEVINE_UUID
                }
                // A missing licence URL falls back to the manifest URL from the player config as
                // the license URI.
                val licenseUrl = source.drmLicenseUrl ?: vdmsPlayer.mPlayerConfig.manifestUrl
                val drmConfigBuilder = ExoMediaItem.DrmConfiguration.Builder(uuid)
                drmConfigBuilder.setLicenseUri(licenseUrl)
                drmConfig = drmConfigBuilder.build()
            }
        }
        if (drmConfig != null) {
            builder.setDrmConfiguration(drmConfig)
        }

        // title2 is used as the ad tag URI for the item.
        val title2Url = mediaItem.title2
        if (title2Url != null) {
            builder.setAdsConfiguration(
                ExoMediaItem.AdsConfiguration.Builder(Uri.parse(title2Url)).build()
            )
        }

        return builder.build()
    }


    fun resolve(videoIndex: Int) {
        // Indices from the list size upward, and -1, are logged and ignored. No request event is
        // posted for them.
        if (videoIndex >= mediaItemList.size || videoIndex == -1) {
            SponsoredMomentsLogger.logWarning("MediaItemResolver", "videoIndex out of range")
            return
        }
        val mediaItem = mediaItemList[videoIndex]
        // The request event is posted right away, before the nonce or the fetch.
        vdmsPlayer.postTelemetryEvent(VideoRequestEvent(videoIndex, mediaItem, vdmsPlayer.currentBreak))
        scope.launch {
            // Obtain a nonce first, then request the item from the provider
            val item = mediaItemList[videoIndex]
            // Suspends until one of the two handlers resumes the continuation. The failure handler
            // resumes with NonceString.Not_Available, so the fetch below runs either way.
            val nonce = suspendCoroutine<NonceString> { continuation ->
                palManager.requestNonce(
                    NonceSuccessHandler(System.currentTimeMillis(), continuation, this@MediaItemResolver, item),
                    NonceFailureHandler(this@MediaItemResolver, item, continuation)
                )
            }
            request = vdmsPlayer.fetchMediaItem(
                item,
                nonce,
                MediaItemsListener(this@MediaItemResolver, item, videoIndex, 0),
                telemetryListener
            )
        }
    }

    /**
     * Unlike resolve, an index at or past the list size is dropped without a log. Every url in the
     * list, including null ones, is sent in a single playlist fetch.
     */
    fun resolveWholePlaylist(videoIndex: Int, startPositionMs: Long) {
        if (videoIndex < mediaItemList.size) {

            val urls: List<String?> = mediaItemList.map { it.url }

            val mediaItem = mediaItemList[videoIndex]
            vdmsPlayer.postTelemetryEvent(VideoRequestEvent(videoIndex, mediaItem, vdmsPlayer.currentBreak))

            scope.launch {
                // Obtain a nonce first, then request the whole playlist from the provider
                val item = mediaItemList[videoIndex]
                val nonce = suspendCoroutine<NonceString> { continuation ->
                    palManager.requestNonce(
                        NonceSuccessHandler(System.currentTimeMillis(), continuation, this@MediaItemResolver, item),
                        NonceFailureHandler(this@MediaItemResolver, item, continuation)
                    )
                }
                request = vdmsPlayer.fetchPlaylist(
                    urls,
                    nonce,
                    MediaItemsListener(this@MediaItemResolver, item, videoIndex, 1),
                    telemetryListener
                )
            }

            // Recorded so that the response starts playback at this position at videoIndex.
            pendingMediaItem = mediaItemList[videoIndex]
            pendingSeekPosition = startPositionMs

        }
    }

    /** The owner told of an item that failed to resolve goes on with the next one. */
    override fun skipMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // A null item does nothing.
        mediaItem?.let { resolveNext(it) }
    }

    /** The owner told of an item that failed to resolve stops the list. */
    override fun abortPlayback() {
        vdmsPlayer.stop()
    }

    /**
     * Matches by url. Every matching entry that is not the last one triggers a resolve of its
     * successor. For example, with urls [a, b, a] and an item with url a, only resolve(1) runs,
     * because the second a is the last entry.
     */
    fun resolveNext(mediaItem: MediaItem<*, *, *, *, *, *>) {
        val currentList = mediaItemList
        currentList.forEachIndexed { index, item ->
            if (mediaItem.url == item.url && (index + 1) < currentList.size) {
                resolve(index + 1)
            }
        }
    }

    companion object {
        /**
         * 5000 ms and 1000 ms.
         */
        val DEFAULT_TIMEOUT_MS = java.util.concurrent.TimeUnit.SECONDS.toMillis(5)
        val RETRY_DELAY_MS = java.util.concurrent.TimeUnit.SECONDS.toMillis(1)

        /**
         * Handles three cases. An empty response is reported through onMediaItemAttached. A single
         * item is inserted at the response index. Several items replace the engine's whole
         * playlist.
         */
        @JvmStatic
        fun onMediaItemsResolved(
            resolver: MediaItemResolver,
            mediaItem: MediaItem<*, *, *, *, *, *>,
            mediaItems: List<MediaItem<*, *, *, *, *, *>>,
            index: Int
        ) {
            val exoPlayer = resolver.exoPlayer
            val responseListener = resolver.responseListener
            // Set before any branch, so a failed response also moves currentIndex.
            resolver.currentIndex = index
            // Copied, so later changes to the provider's list do not change what is applied here.
            val resolvedItems = mediaItems.toList()
            if (resolvedItems.isEmpty()) {
                SponsoredMomentsLogger.logWarning("MediaItemResolver", "Media Item returned empty")
                responseListener.onMediaItemAttached(mediaItem, WeakReference(resolver))
                return
            }
            if (resolvedItems.size == 1) {
                val resolvedItem = resolvedItems[0]
                // A single item with no source counts as a failure, the same as an empty response.
                if (resolvedItem.source == null) {
                    responseListener.onMediaItemAttached(mediaItem, WeakReference(resolver))
                    return
                }
                SponsoredMomentsLogger.logDebug(
                    "MediaItemResolver",
                    "onSuccess resolved media item exoMediaId= " + resolvedItem.url
                )
                if (resolver.pendingMediaItem != null) {
                    // Inserting at currentIndex shifts the engine's items from that index onward
                    // up by one. The seek then lands on the new item at the stored position.
                    exoPlayer.addMediaItem(resolver.currentIndex, resolver.buildExoMediaItem(resolvedItem))
                    exoPlayer.seekTo(resolver.currentIndex, resolver.pendingSeekPosition)
                    resolver.pendingMediaItem = null
                    resolver.pendingSeekPosition = -1L
                } else {
                    exoPlayer.addMediaItem(resolver.currentIndex, resolver.buildExoMediaItem(resolvedItem))
                }
                responseListener.onMediaItemDetached(resolvedItem)
                return
            }
            SponsoredMomentsLogger.logDebug("MediaItemResolver", "onSuccess list of media items")
            val exoMediaItems = resolvedItems.map { resolver.buildExoMediaItem(it) }
            // Replaces the whole engine playlist, starting at currentIndex with the stored
            // position. The item reported next is taken from the response at that same index.
            exoPlayer.setMediaItems(exoMediaItems, resolver.currentIndex, resolver.pendingSeekPosition)
            responseListener.onMediaItemDetached(resolvedItems[resolver.currentIndex])
            resolver.pendingMediaItem = null
            resolver.pendingSeekPosition = -1L
        }
    }
}
