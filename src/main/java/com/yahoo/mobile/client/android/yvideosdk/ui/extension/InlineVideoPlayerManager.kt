/*
 * Builds a vertical, snapping list of video player views inside a touch layout, and pairs it with
 * a media session so play and pause can be driven from outside the list. The constructor creates
 * the adapter with a row height chosen from the current orientation. It then wires the recycler
 * view and places the view beneath an optional loading spinner. An impression callback receives a
 * view id, resolves the matching adapter item and passes the focused view and the id to
 * playbackPolicy, unless ignoreScroll is set. currentPlayerView and showControls both depend on
 * findPlayingPosition, and releaseSession must be the last call made on the manager.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.content.res.Configuration
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.InlinePlayerScrollListener
import androidx.work.h0
import com.facebook.react.views.safeareaview.a
import com.google.android.material.datepicker.PictureInPictureTouchBlocker
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger as Logger
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.ListenerHolder
import com.dratemex.mobile.client.android.player.ui.PlayerEventAdapter
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.valsatec.mobile.client.android.opss.ui.ImpressionTracker
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

internal class InlineVideoPlayerManager(
    activity: LightBoxActivity,
    autoPlayType: NetworkAutoPlayConnectionRule.Type,
    corsDomain: String?,
    val portraitHeight: Int,
    val landscapeHeight: Int
) {
    /**
     * Created with the activity as context and TAG as its tag; init sets its callback and
     * releaseSession clears it.
     */
    val mediaSession = MediaSessionCompat(activity, TAG)
    /**
     * Root view: it holds the recycler view at index 0 and, when corsDomain is null, the loading
     * spinner drawn above it.
     */
    @JvmField val container = LightboxTouchLayout(activity, this)
    val recyclerView: CustomRecyclerView
    /**
     * The same instance is installed on the recycler view, so findPlayingPosition and
     * currentPlayerView read the positions the list actually shows.
     */
    @JvmField val layoutManager = LinearLayoutManager(activity)
    @JvmField val adapter: PlayerViewAdapter

    /** Current position of active view  */
    @JvmField var currentIndex: Int = -1

    /**
     * Its onScroll receives the focused child of the current player view together with the view id
     * from the impression callback.
     */
    @JvmField val playbackPolicy = ListenerHolder()
    val impressionTracker: ImpressionTracker
    val scrollHandler: PlayerEventAdapter
    var loadingSpinner: ProgressBar? = null

    // Used to track and cleanup listeners
    var pendingScrollListener: ExtensionScrollListener? = null
    /**
     * While true, the impression callback returns early, so playbackPolicy hears nothing about
     * scroll changes.
     */
    @JvmField var ignoreScroll: Boolean = false

    /**
     * Recomputed on every read from the view at findPlayingPosition; null when no view is attached
     * at that position.
     */
    val currentPlayerView: PlayerView?
        @JvmName("getPlayerView") get() = layoutManager.findViewByPosition(findPlayingPosition()) as PlayerView?

    init {

        // Row height is fixed at construction: landscape picks landscapeHeight and any other
        // orientation picks portraitHeight, so portraitHeight 600 and landscapeHeight 400 give 400
        // in landscape.
        adapter =
            PlayerViewAdapter(
                autoPlayType,
                corsDomain,
                activity.resources.configuration.let {
                    if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeHeight
                    else portraitHeight
                },
                CarouselPlayerListener(this)
            )

        // Media session transport actions are routed to a PlaybackCallback built with this
        // manager; no handler is passed.
        mediaSession.setCallback(
            PlaybackCallback(this),
            null
        )

        recyclerView = CustomRecyclerView(activity).apply {
            setBackgroundColor(activity.resources.getColor(android.R.color.black))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            // Qualified with this@ because inside apply the bare name would refer to the recycler
            // view's own property.
            layoutManager = this@InlineVideoPlayerManager.layoutManager

            // Window insets handling for the list
            ViewCompat.setOnApplyWindowInsetsListener(this, a(activity, 5))

            addOnItemTouchListener(PictureInPictureTouchBlocker(activity, this@InlineVideoPlayerManager))

            addOnScrollListener(InlinePlayerScrollListener(this@InlineVideoPlayerManager, 1))

            adapter = this@InlineVideoPlayerManager.adapter

            // Scrolling settles on a single item instead of stopping between rows.
            PagerSnapHelper().attachToRecyclerView(this)

            // A spinner exists only when corsDomain is null; otherwise loadingSpinner stays null.
            if (corsDomain == null) {
                loadingSpinner = ProgressBar(activity).apply {
                    layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        )
                    isIndeterminate = true
                }
                container.addView(loadingSpinner)
            }
        }

        // Inserted beneath the spinner, so the spinner is drawn above the list.
        container.addView(recyclerView, 0)

        // Initialize trackers
        impressionTracker = ImpressionTracker {
            // The callback argument is a view id; ids not found under recyclerView are ignored.
            if (recyclerView.findViewById<PlayerView?>(it) == null) {
                return@ImpressionTracker
            }

            if (ignoreScroll) {
                return@ImpressionTracker
            }
            // The id is mapped to an adapter position and that item's adapter; only
            // InlineVideoAdapter items receive the id.
            val position = adapter.getPosition(it)
            val videoItemAdapter = adapter.currentList[position].adapter

            (videoItemAdapter as? InlineVideoAdapter)?.setViewId(it)

            playbackPolicy.onScroll(currentPlayerView?.findFocus(), it)
        }

        scrollHandler = PlayerEventAdapter(this, 12)
    }

    /**
     * Call this function to properly end your session
     * The view manager cannot be re-used after this point
     */
    internal fun releaseSession() {
        // The callback is cleared before release so no transport action reaches PlaybackCallback
        // afterwards; the session cannot be reused.
        mediaSession.setCallback(null, null)
        mediaSession.release()
    }

    /**
     * Returns the current position which is
     * considered to be 'playing'
     */
    fun findPlayingPosition(): Int {
        val manager = layoutManager
        val firstVisible = manager.findFirstVisibleItemPosition()
        val lastVisible = manager.findLastVisibleItemPosition()

        // Returns the first visible position whose PlayerView engine reports playing; rows that
        // are not PlayerViews, or that have no player, are skipped.
        for (i in firstVisible..lastVisible) {
            val view = manager.findViewByPosition(i)

            val playerView = view as? PlayerView ?: continue

            if ((playerView.player as VDMSPlayerImpl?)?.run { getEngineState().isPlaying() } == true) return i
        }

        // After this point, we are guaranteed that nothing is playing
        // Return the state of visibility
        val currentVisible = manager.findFirstVisibleItemPosition()

        // Falls back to the first visible item, or to the earlier firstVisible when none is
        // visible now; for example, visible rows 2 to 4 with none playing return 2.
        return if (currentVisible == -1) {
            // All the previous items were invisible
            firstVisible
        } else currentVisible
    }

    fun scrollToPosition(position: Int) {

        recyclerView.let {
            // Does nothing until an adapter is attached.
            if (it.adapter == null) {
                return
            }

            Logger.log(TAG, "###: Scrolling to position: $position")

            // The previous pending listener is removed so that only one is registered; calls for 3
            // and then 7 leave only the listener for 7.
            pendingScrollListener?.let { listener ->
                it.viewTreeObserver.removeOnGlobalLayoutListener(
                    listener
                )
            }

            val scrollListener = ExtensionScrollListener(this, position)

            pendingScrollListener = scrollListener
            it.viewTreeObserver.addOnGlobalLayoutListener(scrollListener)

            // Offset 0 aligns the item's top with the list's top; the listener registered above
            // observes the layout that follows.
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Changes the playback state of the media session.
     *
     * @param newState New media session playback state.
     */
    fun setPlaybackState(newState: Int) {
        // Always advertises play, pause and play-pause whatever newState is, with position -1 and
        // speed 0.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY_PAUSE
            )
            .setState(newState, -1L, 0f)
            .build()

        mediaSession.setPlaybackState(stateBuilder)
    }

    /**
     * Show the video controls
     */
    fun showControls() {
        // Does nothing when no player view sits at the playing position.
        currentPlayerView?.run {
            val layouts = ArrayList<ControlsLayout>()

            h0.v(this, layouts)

            for (layout in layouts) {
                with(layout) {
                    // Each collected controls layout is made indefinite and then shown with false.
                    setIndefinite(true)
                    showControls(false)
                }
            }
        }
    }

    companion object {
        /**
         * Serves as both the media session tag and the log tag.
         */
        private val TAG = InlineVideoPlayerManager::class.java.simpleName
    }
}
