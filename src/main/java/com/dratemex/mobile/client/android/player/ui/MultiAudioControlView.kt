/*
 * Image button for multi-audio selection that starts hidden and is tied to a player through a
 * MultiAudioLanguageListener. The constructor resolves the icon, then installs a click listener
 * and a content description. bind moves the listener from the old player to the new one and resets
 * visibility to GONE outside the layout editor.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.ControlClickListener
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import java.util.SortedSet
import java.util.TreeSet

class MultiAudioControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {

    @JvmField
    var selectedLanguage: String? = null
    @JvmField
    var availableAudioTracks: SortedSet<String> = TreeSet()
    @JvmField
    val languageListener = MultiAudioLanguageListener(this)

    @JvmField
    var imageResId = 0
    @JvmField
    var player: VDMSPlayer? = null
    @JvmField
    val stateHolder = ListenerHolder()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiAudioControlView)
        try {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                R.attr.multiAudioDrawable, typedValue, true
            )
            // Lookup order is the XML multiAudioDrawable, then the theme's multiAudioDrawable,
            // then ic_fuji_multi_audio. When neither attribute is set, imageResId ends up as
            // ic_fuji_multi_audio.
            var defaultDrawableRes = typedValue.resourceId
            if (defaultDrawableRes == 0) {
                defaultDrawableRes = R.drawable.ic_fuji_multi_audio
            }
            imageResId = typedArray.getResourceId(
                R.styleable.MultiAudioControlView_multiAudioDrawable,
                defaultDrawableRes
            )
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            typedArray.recycle()
        }
        // Layout previews show the icon; at runtime the view stays GONE until other code makes it
        // visible.
        if (isInEditMode) {
            visibility = VISIBLE
            setImageResource(imageResId)
        } else {
            visibility = GONE
        }

        setOnClickListener(ControlClickListener(this, 19))

        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.MULTI_AUDIO)
    }

    override fun bind(player: VDMSPlayer?) {
        // remove event listening from old player
        if (this.player != null) {
            (this.player as VDMSPlayerImpl?)!!.removeMultiAudioLanguageListener(languageListener)
        }

        visibility = if (isInEditMode) VISIBLE else GONE

        // A null player leaves the view hidden and adds no listener.
        if (player == null) {
            return
        }

        this.player = player
        (player as VDMSPlayerImpl?)!!.addMultiAudioLanguageListener(languageListener)
    }

    override fun setImageResource(resId: Int) {
        // The requested id is always kept in imageResId, but the drawable is only applied while
        // the view is VISIBLE.
        imageResId = resId
        if (visibility == VISIBLE) {
            super.setImageResource(resId)
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
