package com.welnolio.android.videokit.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The ads settings of the video screen, passed on to its VideoFragment.
 */
@Parcelize
class VideoKitAdsConfig : Parcelable
