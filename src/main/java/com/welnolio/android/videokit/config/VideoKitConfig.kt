package com.welnolio.android.videokit.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The video screen's settings, passed to VideoActivity in its intent.
 */
@Parcelize
data class VideoKitConfig(
    /**
     * Whether the screen opens in picture-in-picture.
     */
    val pipEnabled: Boolean = false
) : Parcelable
