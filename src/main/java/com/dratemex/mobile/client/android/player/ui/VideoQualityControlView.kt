/*
 * Spinner that lists video quality choices through qualityAdapter. It starts hidden with an empty
 * list, except in the layout editor, where it shows a single "AUTO" entry. bind moves a
 * VideoQualityTracksListener from the previous player's videoTrackListeners to the new one's,
 * clearing the list and hiding the view in between. After that, entries and visibility come from
 * that listener. Both casts there throw for a non-null player that is not a VDMSPlayerImpl.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

open class VideoQualityControlView : AppCompatSpinner,
    PlayerBindable {
    /**
     * Property initializers run before the init block in declaration order, so the adapter exists
     * when setupAdapter uses it.
     */
    val qualityAdapter = ArrayAdapter<String>(context, R.layout.control_quality_spinner_item)
    var player: VDMSPlayer? = null

    private val multiAudioTrackListener = VideoQualityTracksListener(this)

    init {
        setupAdapter()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context) : super(context, null)

    override fun bind(player: VDMSPlayer?) {
        (this.player as VDMSPlayerImpl?)?.videoTrackListeners?.unregisterListener(multiAudioTrackListener)
        visibility = if (isInEditMode) View.VISIBLE else View.GONE
        qualityAdapter.clear()
        this.player = player
        (this.player as VDMSPlayerImpl?)?.videoTrackListeners?.registerListener(multiAudioTrackListener)
    }

    private fun setupAdapter() {
        qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        adapter = qualityAdapter
        visibility = (if (isInEditMode) View.VISIBLE else View.GONE)

        if (isInEditMode) {
            qualityAdapter.add("AUTO")
            qualityAdapter.notifyDataSetChanged()
        }

        // Tints the spinner background white.
        ColorStateList.valueOf(Color.WHITE).also {
            backgroundTintList = it
        }
    }
}
