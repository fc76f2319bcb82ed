package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd

import com.flurry.android.internal.AdParams

import java.util.HashMap

/**
 * Class which is used to define parameters of ad being requested by application
 */
class SMNativeAdParams {
    /**
     * Specify position of Native Ad in list view
     */
    var position: Int = 0

    /**
     * Specify Native Ad slot id used for ad placement
     */
    var slotId: Int? = null

    /**
     * Specify display information for a displaying an ad
     */
    var display: AdDisplay? = null
    /**
     * Mutable map shared by reference; toAdParams does not pass it on.
     */
    val extras = HashMap<Any?, Any?>()

    /**
     * Defines how to display Native-Ad
     *
     * STREAM: display Ad in List
     * CAROUSEL: display Ad in Carousel
     */
    enum class AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL
    }

    /**
     * Maps the local display onto AdParams; a null display, or STREAM, becomes STREAM, and every
     * other flag and count is sent as false or zero with a null last argument.
     */
    fun toAdParams(): AdParams {
        return AdParams.createAdParams(
            position,
            slotId,
            when (display) {
                AdDisplay.CAROUSEL -> AdParams.AdDisplay.CAROUSEL
                AdDisplay.PENCIL -> AdParams.AdDisplay.PENCIL
                else -> AdParams.AdDisplay.STREAM
            },
            false,
            false,
            false,
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            0,
            null
        )
    }

    /**
     * Factory provides a convenient way of creating an instance of [SMNativeAdParams]
     */
    object Factory {
        /**
         * Creates an instance of [SMNativeAdParams] for given parameters
         *
         * @param position - Position of ad in a list view
         * @param slotId - Ad placement slot id
         */
        fun create(position: Int, slotId: Int): SMNativeAdParams {
            // Factory-made params always use CAROUSEL display, unlike a directly constructed
            // instance, which leaves display null and so maps to STREAM.
            val adParams = SMNativeAdParams()
            adParams.position = position
            adParams.slotId = slotId
            adParams.display = AdDisplay.CAROUSEL
            return adParams
        }
    }
}
