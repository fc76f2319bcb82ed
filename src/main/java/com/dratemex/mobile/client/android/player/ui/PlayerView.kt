package com.dratemex.mobile.client.android.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent.AdOverlayInfoYahoo
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS
import com.dratemex.mobile.client.android.analytics.events.player.ContainerViewChangedEvent
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.UiContextProvider
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.listeners.CompositePlayerListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.widget.DefaultPlayerViewBehavior
import com.valsatec.mobile.client.android.opss.OPSSInfoType
import com.valsatec.mobile.client.android.opss.ui.OpssOverlayController
import com.valsatec.mobile.client.android.opss.ui.OpssPanel
import com.valsatec.mobile.client.android.opss.ui.TwoFingerTapDetector

import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.util.concurrent.TimeUnit
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * A view that can display videos from MediaItems and control their playback.
 *
 * The environment of the PlayerView is configured via attributes in the layout file: the behavior to
 * use (defaults to DefaultPlayerViewBehavior), a desired cachePolicy, the OPSS enable threshold and
 * whether ads are enabled.
 *
 * Player views can save and restore state internally using normal view lifecycle interfaces.
 */
open class PlayerView : FrameLayout, AdViewProvider {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        setupAccessibility()
    }

    /**
     * Sets the behavior of the PlayerView. If set to null, the behavior is removed and no
     * binding/unbinding behaviour is done.
     */
    var playerViewBehavior: PlayerViewBehavior? = null
        set(value) {
            // The old behavior is unbound from its player before it is replaced. The new behavior
            // is not bound here; it gets a player on the next setPlayer call.
            field?.bind(null) // unbind the current one
            field = value
        }

    /**
     * Passes a weak reference to the fragment on to the behavior.
     */
    fun setVisibilityFragment(fragment: Fragment?) {
        playerViewBehavior?.setFragmentRef(fragment?.let { WeakReference(it) })
    }

    /**
     * Optional lifecycle owner for this view.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Get the currently bound player.
     */
    var player: VDMSPlayer? = null
        private set

    internal var hierarchyChangeListener: ViewGroup.OnHierarchyChangeListener? = null

    /**
     * Cache policy read from the layout attributes.
     */
    var cachePolicy: Int = 0

    /**
     * The default mute setting when PlayerView initially binds to Player.
     */
    var initializeMuted = false

    fun isInPictureInPictureMode() =
        com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(context)?.isInPictureInPictureMode ?: false

    /**
     * Set true to enable captions when user mutes and false to disable.
     */
    var autoEnableCaptionsOnMute = false
        set(value) {
            field = value
            updateCaptionsOnMute(this)
        }

    /**
     * This recurses through nested groups so that every SubtitleView takes the current setting.
     */
    private fun updateCaptionsOnMute(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is SubtitleView) {
                child.setAutoEnableCaptionsOnMute(autoEnableCaptionsOnMute)
            } else if (child is ViewGroup) {
                updateCaptionsOnMute(child)
            }
        }
    }

    /**
     * Sets the maximum bit rate. A positive value is also applied to players bound later.
     *
     * @param maxBitrate the maximum allowed bitrate value
     */
    var maxBitrate: Int = 0
        set(maxBitrate) {
            field = maxBitrate
            // The new cap applies to the bound player at once. setPlayer reapplies it to later
            // players only when it is positive.
            (this.player as VDMSPlayerImpl?)?.setMaxVideoBitrate(maxBitrate)
        }

    /**
     * The use case of the playback in this view.
     */
    open var playbackUseCase: PlaybackUseCase = DEFAULT_PLAYBACK_USE_CASE

    /**
     * Sets the MediaItem of the video to be played. This method causes the PlayerView to
     * replace the media with the provided list.
     */
    fun setMediaSource(mediaItem: MediaItem<*, *, *, *, *, *>) {
        setMediaSource(listOf(mediaItem))
    }

    /**
     * Sets the list of MediaItems of the video to be played. This method causes the
     * PlayerView to replace the media with the provided list.
     */
    fun setMediaSource(mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        // The list is copied, so later changes by the caller do not reach the behavior.
        playerViewBehavior?.setMedia(ArrayList(mediaItems))
    }

    /**
     * Sets the URL of a VOD video to be played. This method causes the PlayerView to replace
     * the media with the provided one.
     */
    fun setUrl(url: String?) {
        setMediaSource(DefaultMediaItem(url.orEmpty(), "vod"))
    }

    /**
     * Sets the playerId.
     */
    fun setPlayerId(playerId: String) {
        playerViewBehavior?.setPlayerId(playerId)
    }

    /**
     * Returns the playerId, if a player is bound, or if a state is saved in the view.
     */
    fun getPlayerId(): String? {
        // Falls back to the id in the behavior's saved state while no player is bound.
        return player?.playerId ?: getSaveState()?.state?.id
    }

    /**
     * Gets the state saved by the current PlayerViewBehavior.
     */
    fun getSaveState(): VDMSPlayerStateSnapshot? {
        return playerViewBehavior?.saveStateProperty
    }

    /**
     * Get the current time in milliseconds.
     *
     * @return the milliseconds
     */
    fun getCurrentTimeMS(): Long? = player?.playheadPosition

    /**
     * Adds an event listener.
     */
    fun addEventListener(playerViewEventListener: PlayerUiListener) {
        // The listener is added both to the bind list and to the composite listener that forwards
        // player events.
        playerViewEventListeners.add(playerViewEventListener)
        playerEventListeners.registerListener(playerViewEventListener)
    }

    /**
     * Shows the controls layouts among this view's children (at once when [force]).
     */
    fun showControls(force: Boolean) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? ControlsLayout)?.showControls(force)
        }
    }

    /**
     * Removes an event listener.
     */
    fun removeEventListener(playerViewEventListener: PlayerUiListener) {
        playerViewEventListeners.remove(playerViewEventListener)
        playerEventListeners.unregisterListener(playerViewEventListener)
    }

    /**
     * Gets whether the behavior allows video to play on the current network.
     */
    open fun getCanVideoPlayBasedOnCurrentNetwork(): Boolean = (playerViewBehavior as? BasicPlayerViewBehavior)?.canVideoPlayBasedOnNetworkRule ?: false

    /**
     * Get the volume of the player associated with this view
     */
    fun getVolume(): Float {
        // Returns 0 when no player is bound.
        return player?.volume ?: 0f
    }

    /**
     * Set the volume, scoped to the player associated with this view
     * @param v from 0.0f to 1.0f
     */
    fun setVolume(v: Float) {
        player?.volume = v
    }

    /**
     * Touches are passed to a two finger tap detector before normal dispatch. A detected tap
     * opens the OPSS panel, or closes it when it is already open.
     */
    private val opssEventHandler = TwoFingerTapDetector {
        // The same gesture toggles the panel. The first tap creates it and attaches the current
        // player, and the next tap hides it, detaches the player and releases it.
        if (opssManager == null) {
            this.opssManager = OpssOverlayController().apply { initialize(context) }
            player?.let { this.opssManager?.attachPlayer(it) }
            this.opssManager?.show()
        } else {
            opssManager?.hide()
            player?.let { opssManager?.detachPlayer(it) }
            opssManager?.release()
            this.opssManager = null
        }
    }

    /** The tap detector, through which an OPSS gesture that another listener hears reaches the panel. */
    val opssController: TwoFingerTapDetector
        get() = opssEventHandler

    /**
     * Touches are always given to the tap detector before normal dispatch, and the dispatch result
     * does not depend on the detector.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        opssEventHandler.handleTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    open fun notifyMediaItemChanged(mediaItem: MediaItem<*, *, *, *, *, *>) {
        propagateMediaItem(mediaItem)
    }

    /**
     * Passes the media item to the child views.
     */
    internal open fun propagateMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>) {
        propagateMediaItemToChildren(this, mediaItem)
    }

    override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener) {
        hierarchyChangeListener = listener
    }

    /**
     * Creates the behavior designated by the behaviorClass name.
     * The behaviorClass parameter should respect the package rules for attrs in layouts in Android.
     * The behaviorClass must implement the PlayerViewBehavior interface, and implement a constructor
     * that takes a PlayerView and an AttributeSet.
     */
    fun createBehavior(behaviorClass: String?, context: Context, attrs: AttributeSet?): PlayerViewBehavior {
        // A null or empty behavior attribute gives DefaultPlayerViewBehavior without any
        // reflection.
        if (behaviorClass.isNullOrEmpty()) return DefaultPlayerViewBehavior(this)
        val packageName = ViewConstructorInfo.packageName
        var behaviorClassString = behaviorClass
        // A leading dot is resolved against the app's package, so ".MyBehavior" becomes "<app
        // package>.MyBehavior". A bare simple name gets ViewConstructorInfo.packageName when that
        // is set. A name that is already qualified is used as given.
        if (behaviorClassString.startsWith(".")) {
            behaviorClassString = context.packageName + behaviorClassString
        } else if (behaviorClassString.indexOf('.') < 0 && !packageName.isNullOrEmpty()) {
            behaviorClassString = "$packageName.$behaviorClassString"
        }
        try {
            // Constructors are cached per thread in ViewConstructorInfo.constructorCache, keyed by
            // the resolved class name. Reflection therefore runs once per class and thread.
            val constructorMap = ViewConstructorInfo.constructorCache.get()
                    ?: HashMap<String?, Constructor<*>>().also {
                ViewConstructorInfo.constructorCache.set(it)
            }
            var constructor = constructorMap[behaviorClassString]
            if (constructor == null) {
                val classLoader = context.classLoader
                constructor = Class.forName(behaviorClassString, true, classLoader)
                        .getConstructor(*ViewConstructorInfo.constructorParamTypes)
                constructor!!.isAccessible = true
                constructorMap[behaviorClassString] = constructor
            }
            return constructor.newInstance(*arrayOf(this, attrs)) as PlayerViewBehavior
        } catch (e: Exception) {
            // Any failure, such as a missing class, a missing constructor or the wrong type, is
            // rethrown as a RuntimeException. A bad layout attribute therefore fails inflation
            // instead of falling back to the default behavior.
            throw RuntimeException("Could not instantiate PlayerViewBehavior subclass $behaviorClassString", e)
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // The hierarchy listener is installed through super, because this class's own override
        // only stores the listener and never installs it.
        super.setOnHierarchyChangeListener(androidx.coordinatorlayout.widget.PlayerHierarchyChangeListener(this))
        // A default id is assigned when none is set, since view state is saved and restored per
        // id.
        if (getId() == View.NO_ID) this.id = ViewIds.vdms_player_view
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PlayerView)
        try {
            var classString = typedArray.getString(StyleableAttrs.PlayerView_behavior)
            this.playerViewBehavior = createBehavior(classString, context, attrs)
            cachePolicy = typedArray.getInt(StyleableAttrs.PlayerView_cachePolicy, 0)
            // The threshold defaults to 3 seconds, which becomes a 3000 ms timeout for the two
            // finger tap.
            val opssFingerTimeoutSeconds = typedArray.getInt(StyleableAttrs.PlayerView_opssEnableThresholdSeconds, 3)
            opssEventHandler.timeoutMs = TimeUnit.SECONDS.toMillis(opssFingerTimeoutSeconds.toLong())
            adEnabled = typedArray.getBoolean(StyleableAttrs.PlayerView_adEnable, true)
        } finally {
            typedArray.recycle()
        }
    }

    /** The error overlay's retry: the player reloads its current source. */
    fun onErrorOverlayRetry() {
        (player as VDMSPlayerImpl?)?.reloadCurrentSource()
    }

    open fun setupAccessibility() {
        UIAccessibilityUtil.applyContentDescription(this, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER)
    }

    private var adEnabled = true
    internal var adOverlayInfos: List<AdOverlayInfoYahoo> = mutableListOf()
    private var pendingAdOverlayEvent: AdOverlayInfoEvent? = null
    private var adViewGroup: ViewGroup? = null
    private var adViewGroupId: Int = ViewIds.vdms_exo_ad_overlay

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(context, attrs)
    }

    /**
     * The behavior data is stored only when a behavior exists. Restoring such a state gives the
     * behavior a null bundle.
     */
    final override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable("SUPER", super.onSaveInstanceState())
            playerViewBehavior?.let {
                putParcelable("BEHAVIOR_DATA", it.onSaveInstanceState())
            }
        }
    }

    /**
     * A child that is both a listener and a group is notified first, and then its own children are
     * visited.
     */
    private fun propagateMediaItemToChildren(
            viewGroup: ViewGroup,
            mediaItem: MediaItem<*, *, *, *, *, *>
    ) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is MediaItemListener) {
                child.onMediaItemChanged(mediaItem)
            }
            if (child is ViewGroup) {
                propagateMediaItemToChildren(child, mediaItem)
            }
        }
    }

    final override fun onRestoreInstanceState(state: Parcelable) {
        // The state must be the Bundle written by onSaveInstanceState, or the cast throws.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable<Parcelable>("SUPER"))
        playerViewBehavior?.onRestoreInstanceState(bundle.getParcelable<Bundle>("BEHAVIOR_DATA"))
    }

    private var playerEventListener: PlayerViewTelemetryListener? = null

    // Registered for volume change broadcasts while the view is attached.
    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
        }
    }
    private val playerViewEventListeners = ArrayList<Any>()
    private val playerEventListeners = CompositePlayerListener()

    private var opssManager: OpssPanel? = null

    fun setOPSSContextConfigText(information: Map<String, Any>) {
        this.opssManager?.showInfo(OPSSInfoType.CONTEXT_CONFIG, information)
    }
    fun setOPSSPlayerConfigText(information: Map<String, Any>) {
        this.opssManager?.showInfo(OPSSInfoType.PLAYER_CONFIG, information)
    }

    val uiContextProvider: UiContextProvider = { this.context }

    open fun setupOpssDynamicInformation(player: VDMSPlayer?) {
        // This does nothing unless a panel is open, a player is given and that player has a
        // current media item.
        if (this.opssManager == null) return
        if (player == null) return
        if ((player as VDMSPlayerImpl).currentMediaItem == null) return
        this.opssManager?.attachPlayer(player)
        this.opssManager?.updateStats(
                player.positionMs,
                player.bufferedDuration,
                player.currentMediaItem
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))

        playerEventListener = PlayerViewTelemetryListener(this)
        addEventListener(playerEventListener!!)
        playerViewBehavior?.onAttachedToWindow()
        addOnLayoutChangeListener(layoutChangeListener)
        viewTreeObserver?.addOnScrollChangedListener(scrollChangedListener)
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        updateViewPercentVisible()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player's ui context is cleared on detach so the player does not hold on to this
        // view's context.
        (player as VDMSPlayerImpl?)?.uiContextProvider = null
        // Each receiver registration made in onAttachedToWindow is matched by exactly one
        // unregistration here.
        context.unregisterReceiver(volumeReceiver)
        playerViewBehavior?.onDetachedFromWindow()

        opssManager?.let {
            if (it.isVisible()) {
                opssManager?.hide()
            }

            // Detach the player and release the panel.
            player?.let { currentPlayer -> it.detachPlayer(currentPlayer) }
            it.release()
        }
        opssManager = null

        removeOnLayoutChangeListener(layoutChangeListener)
        viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)

        // The telemetry listener is created on every attach and removed on every detach, so
        // listeners never pile up across reattachments.
        playerEventListener?.let { removeEventListener(it) }
        playerEventListener = null
        hierarchyChangeListener = null
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        // When ads are disabled, no overlay is inflated and no overlay infos are collected.
        if (!adEnabled) return
        try {
            val adOverlayGroup = findViewById<FrameLayout>(ViewIds.vdms_exo_ad_overlay)

            // The ad layout is inflated only when no ad overlay view exists. It goes into the
            // first direct VideoSurfaceLayout child, and nothing is added when there is none.
            if (adOverlayGroup == null) { // if no ad overlay then inflate ad viewgroup
                var videoContentFrame: ViewGroup? = null
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child is VideoSurfaceLayout) {
                        videoContentFrame = child
                        break
                    }
                }
                videoContentFrame?.addView(
                    LayoutInflater.from(context).inflate(LayoutIds.video_ad_layout, null)
                )
            }

            setAdOverlayInfosYahoo(collectAdOverlayInfos(this))
        } catch (e: Exception) {
            SponsoredMomentsLogger.logError("PlayerView", "Exception in PlayerView inflate ", e)
        }
    }

    internal open fun setAdOverlayInfosYahoo(yahooInfos: List<AdOverlayInfoYahoo>) {
        this.adOverlayInfos = yahooInfos
        val controlsEvent = AdOverlayInfoEvent(ArrayList(adOverlayInfos))
        (player as VDMSPlayerImpl?)?.apply {
            postTelemetryEvent(controlsEvent)
            pendingAdOverlayEvent = null
        } ?: run {
            pendingAdOverlayEvent = controlsEvent
        }
    }

    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updateViewPercentVisible()
    }

    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
    }

    fun setAdViewGroup(adViewGroup: ViewGroup?) {
        this.adViewGroup = adViewGroup
    }

    fun setAdViewGroupId(adViewGroupId: Int) {
        this.adViewGroupId = adViewGroupId
    }

    override fun getAdViewGroup(): ViewGroup? {
        // The group is looked up by id on first use and cached, unless the id is NO_ID.
        if (adViewGroup == null && adViewGroupId != View.NO_ID) {
            adViewGroup = findViewById(adViewGroupId)
        }
        if (adViewGroup == null) {
            TinyLogger.logWarning("PlayerView", "adViewGroup is null")
        }
        return adViewGroup
    }

    /**
     * Wrapped views are converted to media3 AdOverlayInfo. When conversion fails partway, the
     * entries made so far are returned.
     */
    override fun getAdOverlayInfos(): List<AdOverlayInfo> {
        val list: MutableList<AdOverlayInfo> = mutableListOf()
        try {
            adOverlayInfos.forEach { yahoo ->
                list.add(
                    AdOverlayInfo(
                        yahoo.view,
                        yahoo.purpose.purpose,
                        yahoo.reasonDetail
                    )
                )
            }
        } catch (e: Exception) {
            TinyLogger.logWarning("PlayerView", "problem in getting adOverlayInfos ${e.message}")
        }
        return list
    }

    /**
     * This walks the tree depth first, tagging the ima control ids as control overlays. An
     * exception while walking returns what was found up to that point.
     */
    internal open fun collectAdOverlayInfos(parent: ViewGroup): ArrayList<AdOverlayInfoYahoo> {
        val infos = ArrayList<AdOverlayInfoYahoo>()
        try {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val id = child.id
                when (id) {
                    ViewIds.ima_ad_play_pause -> infos.add(
                        AdOverlayInfoYahoo(
                            child,
                            PURPOSE_CONTROLS,
                            "ima overlay play pause"
                        )
                    )
                    ViewIds.ima_ad_mute_control -> infos.add(
                        AdOverlayInfoYahoo(
                            child,
                            PURPOSE_CONTROLS,
                            "ima overlay mute"
                        )
                    )
                    ViewIds.ima_ad_player_controls -> infos.add(
                        AdOverlayInfoYahoo(
                            child,
                            PURPOSE_CONTROLS,
                            "ima overlay controls"
                        )
                    )
                }
                if (child is ViewGroup) {
                    infos.addAll(collectAdOverlayInfos(child))
                }
            }
        } catch (e: Exception) {
            TinyLogger.logWarning("PlayerView", "problem in populating adoverlay info ${e.message}")
        }
        return infos
    }

    private var viewPercentVisible: Float = 0f

    open fun getViewPercentVisible(): Float {
        return viewPercentVisible
    }

    internal fun updateViewPercentVisible() {
        val activity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(context)
        // A detached view, or one without a parent, counts as 0 percent visible.
        if (!isAttachedToWindow() || parent == null) {
            viewPercentVisible = 0f
        } else {
            val localVisibleRectangle = Rect()
            val isVisibleForTree = getLocalVisibleRect(localVisibleRectangle) && visibility == View.VISIBLE
            // The area is computed as a Long so a large height times width cannot overflow Int. A
            // zero area gives 0, which avoids dividing by zero.
            val wholeArea = height.toLong() * width.toLong()
            viewPercentVisible = if (!isVisibleForTree || wholeArea <= 0) {
                0f
            } else {
                getGlobalVisibleRect(localVisibleRectangle)
                if (activity != null) {
                    val windowRectangle = Rect()
                    val contentView = activity.findViewById<View>(android.R.id.content)
                    contentView?.let { it.getGlobalVisibleRect(windowRectangle) }
                    // The visible rect is clipped to the activity content area. For example,
                    // 1000x500 with 250 rows visible gives 0.5.
                    if (localVisibleRectangle.intersect(windowRectangle)) {
                        (localVisibleRectangle.height().toFloat() * localVisibleRectangle.width().toFloat()) / wholeArea.toFloat()
                    } else {
                        0f
                    }
                } else {
                    (localVisibleRectangle.height().toFloat() * localVisibleRectangle.width().toFloat()) / wholeArea.toFloat()
                }
            }
        }
    }

    // Recompute the visible percentage when the view tree scrolls or is laid out
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { updateViewPercentVisible() }
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateViewPercentVisible() }

    /**
     * Binding installs a hierarchy listener on the group and unbinding removes it. Views that
     * implement PlayerBindable are bound directly.
     */
    internal fun bindPlayerToViews(playerView: PlayerView, view: View, player: VDMSPlayer?, isBinding: Boolean) {
        if (view is ViewGroup) {
            view.setOnHierarchyChangeListener(if (isBinding) androidx.coordinatorlayout.widget.PlayerHierarchyChangeListener(playerView) else null)
            playerView.bindPlayerToChildren(view, player)
        }
        if (view is PlayerBindable) {
            view.bind(player)
        }
    }

    /**
     * Every nested group gets a hierarchy listener, so children added later can be bound as well.
     */
    private fun bindPlayerToChildren(viewGroup: ViewGroup, player: VDMSPlayer?) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is PlayerBindable) {
                child.bind(player)
            }
            if (child is ViewGroup) {
                child.setOnHierarchyChangeListener(androidx.coordinatorlayout.widget.PlayerHierarchyChangeListener(this))
                bindPlayerToChildren(child, player)
            }
        }
    }

    private fun logBindingChange(oldPlayer: VDMSPlayer?, newPlayer: VDMSPlayer?) {
        val oldPlayerCrumb = if (oldPlayer == null) {
            BreadcrumbWithTag("PlayerView", "null player")
        } else {
            (oldPlayer as VDMSPlayerImpl).getBreadcrumb()
        }
        val newPlayerCrumb = if (newPlayer == null) {
            BreadcrumbWithTag("PlayerView", "null player")
        } else {
            (newPlayer as VDMSPlayerImpl).getBreadcrumb()
        }

        // A failure to build the crumb is caught by the caller, so logging never blocks binding.
        TinyLogger.logBreadcrumb(BreadcrumbWithTag("PlayerView", "PlayerView " + "unbinding $oldPlayerCrumb binding $newPlayerCrumb"))
    }

    companion object {
        val DEFAULT_PLAYBACK_USE_CASE = PlaybackUseCase.VIDEO
    }

    open fun setPlayer(player: VDMSPlayer?) {
        val oldPlayer = this.player
        // This view proxies player events to its listeners, so the proxy listener moves
        // from the old player to the new one.
        oldPlayer?.removePlayerListener(playerEventListeners)

        this.player = player

        // Log the binding change as a breadcrumb
        try {
            logBindingChange(oldPlayer, player)
        } catch (e: Exception) {
            TinyLogger.logBreadcrumb(BreadcrumbWithTag("PlayerView", "could not create bind breadcrumb in PlayerView $e"))
        }

        player?.run {

            // ---- Set initial volume depending on muted or not ----
            // When the media item carries a user mute state, the view only starts muted
            // if the player is silent.
            if (currentMediaItem?.extras?.containsKey("user_interaction.user_mute_state") == true) {
                // A media item that carries a user mute state only keeps the muted default when
                // the player is already below 0.01 volume. For example, initializeMuted true with
                // volume 0.5 becomes false, so the view does not force silence on a player the
                // user left audible.
                this@PlayerView.initializeMuted = this@PlayerView.initializeMuted && (volume < .01f)
            }
            // A muted player is brought to full volume 1 unless the view starts muted, so unmuting
            // it never leaves a zero volume behind. An unmuted player keeps its own volume unless
            // the view starts muted.
            if (isMuted) {
                volume = if (initializeMuted) 0f else 1f
            } else {
                volume = if (initializeMuted) 0f else volume
            }
            // ---- End of initial mute settings ----

            setupOpssDynamicInformation(player)
            if (maxBitrate > 0) {
                (this as VDMSPlayerImpl).setMaxVideoBitrate(maxBitrate)
            }
            // The composite listener is added only after volume, OPSS and bitrate setup, so
            // listeners do not see events caused by that setup on the new player.
            this@PlayerView.player?.addPlayerListener(playerEventListeners)
        }

        // Pass the new player along to the behavior, the child views and the listeners.
        playerViewBehavior?.bind(player)
        bindPlayerToChildren(this, player)

        updateCaptionsOnMute(this)

        // Only listeners that implement PlayerBindable are bound; others, such as the view's own
        // PlayerViewTelemetryListener added on attach, are skipped.
        playerViewEventListeners.forEach {
            (it as? PlayerBindable)?.bind(player)
        }

        // Hand this view to the player as ui context and ad view provider
        (player as VDMSPlayerImpl?)?.run {
            uiContextProvider = this@PlayerView.uiContextProvider
            mediaSourceFactory.setAdViewProvider(this@PlayerView)
            // Ad requests are canceled and the source reloaded only when the ad canceler was
            // initialized, an ads loader exists and the engine state code is 1. Ended or failed
            // playback is not reloaded.
            if (adRequestCanceler != null && adsLoaderPlaceholder != null && engineState.stateCode == 1) {
                // Cancel any lingering ad request timers before the ad is requested again.
                adRequestCanceler?.cancelAdRequestDuringUiTransition()

                // Report an ad that is still playing as canceled.
                adRequestCanceler?.cancelAdIfPlaying()

                if (!engineState.isEnded && !engineState.hasError) {
                    reloadCurrentSource()
                }
            }
            postTelemetryEvent(ContainerViewChangedEvent(this@PlayerView))
            // report ad overlay infos that were set before a player was bound
            pendingAdOverlayEvent?.let {
                postTelemetryEvent(it)
                pendingAdOverlayEvent = null
            }
        }
    }

}
