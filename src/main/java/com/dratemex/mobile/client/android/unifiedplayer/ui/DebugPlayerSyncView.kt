/*
 * Shows video-sync telemetry from the nearest PlayerView ancestor and lets a user edit the current
 * media item's syncConfig. When attached, it finds that PlayerView and registers
 * playerEventListener, and it removes the listener when detached. Because playerView is set only
 * on attach, the switch and button handlers need the view to be attached first. The seek bar sets
 * playbackSpeed as progress/100, and the label shows 1 + playbackSpeed. The pause-to-pull and
 * seek-to-catch switches write their flag at once, while the update button calls applySyncConfig
 * to write every field together.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import com.flurry.android.ymadlite.R
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoSyncEvent
import com.dratemex.mobile.client.android.player.ConfigProvider
import com.dratemex.mobile.client.android.player.listeners.PlayerListeners
import com.dratemex.mobile.client.android.player.ui.PlayerView
import kotlinx.android.synthetic.main.debug_player_sync.*

class DebugPlayerSyncView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // Calls sync on the configured clockSync when one is present, and only then reads the system
    // clock, so each drift figure uses the clock after that call.
    private fun getCurrentTimeMs(): Long {
        ConfigProvider.instance.clockSync?.sync()
        return System.currentTimeMillis()
    }

    // This is assigned in onAttachedToWindow, so any handler that reads it needs the view to be
    // attached already.
    private lateinit var playerView: PlayerView
    // This fraction is added to 1 and subtracted from 1 to give the max and min playback speeds.
    // The default 0.2 gives 1.2 and 0.8, and it starts the seek bar at progress 20.
    var playbackSpeed = 0.2f

    // Exactly one of the two panels is visible at a time. switchView calls this, and setupViews
    // ends by showing the controls panel.
    fun setControlsVisible(showControls: Boolean) {
        if (showControls) {
            debug_view_controls.visibility = View.VISIBLE
            debug_view_meta_data.visibility = View.GONE
        } else {
            debug_view_controls.visibility = View.GONE
            debug_view_meta_data.visibility = View.VISIBLE
        }
    }

    // Only VIDEO_SYNC events change the UI, and all other event types are ignored.
    private val playerEventListener = object : PlayerListeners.PlayerListenerAdapter() {

        override fun onEvent(event: TelemetryEvent) {
            when (TelemetryEventType.fromString(event.type())) {
                TelemetryEventType.VIDEO_SYNC -> {
                    event as VideoSyncEvent

                    // This is the clock reading minus liveEdgePlaybackPosition. For example, a
                    // reading of 10000 and a position of 9700 give 300.
                    val driftTime = getCurrentTimeMs() - event.liveEdgePlaybackPosition

                    videoPlayer_info_frameOffset.text = event.discontinuityCount.toString()
                    // Shows durationMs, the computed drift and maxDrift separated by slashes,
                    // followed by the strategy, the action and isVideoTrackChanged.
                    videoPlayer_info_drift.text = "${event.durationMs}/${driftTime}ms/${event.maxDrift} ${event.syncStrategy} ${event.action}; vtc: ${event.isVideoTrackChanged}"
                    // Clears the status for every strategy except "pr". The branch below then
                    // refills it unless the strategy is "cus", so "cus" leaves the status blank.
                    if (event.syncStrategy != "pr") {
                        videoPlayer_info_sync_status.text = ""
                    }
                    event_meta_data.text = event.eventData.toString()

                    // For "pr", the third figure is the global classic threshold instead of the
                    // event's maxDrift. The "On pull" prefix is added only when pr is enabled and
                    // durationMs is above pr.threshold. For example, a threshold of 500 and a
                    // duration of 800 give "On pull: 800/...".
                    if (event.syncStrategy == "pr") {
                        val syncConfig = ConfigProvider.instance.syncConfig
                        val threshold = syncConfig.classic.threshold

                        if (event.durationMs > syncConfig.pr.threshold && syncConfig.pr.enabled) {
                            videoPlayer_info_sync_status.text =
                                "On pull: ${event.durationMs}/${driftTime}ms/${threshold}"
                        } else {
                            videoPlayer_info_sync_status.text =
                                "${event.durationMs}/${driftTime}ms/${threshold}"
                        }
                    } else if (event.syncStrategy != "cus") {
                        videoPlayer_info_sync_status.text =
                            "${event.durationMs}/${driftTime}ms/${event.maxDrift}"
                    }
                }
                else -> {
                    // Not handled for this View.
                }
            }
        }
    }

    init {
        setupViews(context)
    }

    // Walks up the parent chain to the root and returns the nearest PlayerView ancestor, or null
    // when there is none.
    private fun getPlayerView(): PlayerView? {
        var parent = parent
        while (parent != null) {
            if (parent is PlayerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    // Inflates the layout into this view, sets the seek bar and label from the current
    // playbackSpeed, wires all the controls, and ends with the controls panel shown.
    fun setupViews(context: Context) {

        View.inflate(context, R.layout.debug_player_sync, this)
        tvPlaybackSpeedValue.text = (1 + playbackSpeed).toString()
        // The seek bar stores the speed in hundredths, so 0.2 becomes progress 20.
        playbackSeekBar.progress = (playbackSpeed * 100).toInt()

        playbackSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 35 gives a playbackSpeed of 0.35 and a label of 1.35. At progress 0,
                // the max and min speeds would both be 1, and seek-to-catch is switched on.
                playbackSpeed = progress / 100.0f
                tvPlaybackSpeedValue.text = (1 + playbackSpeed).toString()
                if (playbackSpeed.compareTo(0.0f) == 0){
                    switchSeekToCatch.isChecked = true
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {

            }
        })

        // Replaces the current media item's syncConfig with a copy in which only pauseToPull
        // changes.
        this.switchPauseToPull.setOnCheckedChangeListener { _, isChecked ->
            val config = playerView.player?.getCurrentMediaItem()

            config?.syncConfig = config?.syncConfig?.copy(
                pauseToPull = isChecked
            )!!

        }

        // Does the same for seekToCatch, but returns without any change when there is no player or
        // no current item.
        this.switchSeekToCatch.setOnCheckedChangeListener { _, isChecked ->
            val playerConf = playerView.player?.getCurrentMediaItem()
                ?: return@setOnCheckedChangeListener

            playerConf.syncConfig = playerConf.syncConfig.copy(seekToCatch = isChecked)
        }

        // When there is no player, it shows a toast instead of changing skip-silence.
        this.switchSkipSilence.setOnCheckedChangeListener { _, isChecked ->
            playerView.player?.setSkipSilenceEnabled(isChecked) ?: Toast.makeText(context, "player is null", Toast.LENGTH_SHORT).show()
        }

        this.switchView.setOnCheckedChangeListener { _, isChecked ->
            setControlsVisible(isChecked)
        }

        // Writes every edited value at once through the companion's applySyncConfig.
        this.btnUpdate.setOnClickListener {
            applySyncConfig(this)
        }

        this.btnClose.setOnClickListener {
            // Only hides the overlay. The event listener stays registered until the view is
            // detached.
            visibility = View.GONE
        }

        setControlsVisible(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A PlayerView ancestor is required here, and it is found at attach time because the
        // parent chain exists only then.
        playerView = getPlayerView()!!

        playerView.addPlayerViewEventListener(playerEventListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters the same listener instance that onAttachedToWindow added.
        playerView.removePlayerViewEventListener(playerEventListener)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
    }

    companion object {
        const val INITIAL_VALUE = 0
        /**
         * Each of the three text fields must be non-empty. The first empty field shows a toast and
         * nothing is written. Non-empty text is parsed with toLong.
         */
        fun applySyncConfig(view : DebugPlayerSyncView) {
            val globalValidate = view.etGlobal.text.isNotEmpty()

            val seekValidate = view.etSeek.text.isNotEmpty()

            val pauseValidate = view.etPause.text.isNotEmpty()

           val isValidate = when {
               !globalValidate -> {
                   Toast.makeText(view.context, "Please enter valid input", Toast.LENGTH_LONG).show()
                   false
               }
               !seekValidate ->{
                   Toast.makeText(view.context, "Please enter valid input", Toast.LENGTH_LONG).show()
                   false
               }
               !pauseValidate ->{
                   Toast.makeText(view.context, "Please enter valid input", Toast.LENGTH_LONG).show()
                   false
               }
               else -> {
                   true
               }
           }

            // Writes a copy of the current syncConfig. etGlobal becomes minLatencyMs, etPause
            // becomes pauseToPullThresholdMs and etSeek becomes hardSeekThresholdMs. The speeds
            // are 1 ± playbackSpeed, so 0.2 gives a max of 1.2 and a min of 0.8.
            if (isValidate) {
                val syncConfig =
                    view.playerView.player?.getCurrentMediaItem()?.syncConfig

                view.playerView.player?.getCurrentMediaItem()?.syncConfig =
                    syncConfig?.copy(
                        minLatencyMs = view.etGlobal.text.toString().toLong(),
                        pauseToPullThresholdMs = view.etPause.text.toString().toLong(),
                        pauseToPull = view.switchPauseToPull.isChecked,
                        seekToCatch = view.switchSeekToCatch.isChecked,
                        hardSeekThresholdMs = view.etSeek.text.toString().toLong(),
                        playbackSpeedMax = 1 + view.playbackSpeed,
                        playbackSpeedMin = 1 - view.playbackSpeed,
                    )!!
            }
        }
    }

}
