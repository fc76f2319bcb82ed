package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

import java.net.URL

/**
 * Holds the tracking URL lists and click-through target of one ad. The getters map to different
 * fields than their names suggest, so callers must go by the getter, not the field name.
 */
class AdMetadataData(
    private val impressions: List<URL>,
    private val firstQuartiles: List<URL>,
    private val midpoints: List<URL>,
    private val thirdQuartiles: List<URL>,
    private val completes: List<URL>,
    private val clickTrackings: List<URL>,
    private val clickThroughUrl: URL?,
    private val logging: Logging?
) : AdMetadata, Parcelable {

    /**
     * getImpressions returns midpoints, and getClickTrackings returns impressions.
     * HlsLiveInStreamBreakItem relies on this exact pairing to rebuild its own properties.
     */
    override fun getImpressions() = midpoints

    override val url: URL? get() = clickThroughUrl

    /**
     * Returns null when there is no click-through URL. Otherwise the URL's string form becomes the
     * interaction target.
     */
    override val interactionConfig: DefaultInteractionConfig? get() = clickThroughUrl?.let {
        DefaultInteractionConfig(it.toString())
    }

    override val extensions: List<URL> get() = completes

    override val clickTrackings: List<URL> get() = impressions

    override val errors: List<URL> get() = thirdQuartiles

    override val creatives: List<URL> get() = firstQuartiles

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each list is read as a count
     * followed by that many serialized URLs, and reordering either side corrupts every later
     * field.
     */
    private constructor(parcel: Parcel) : this(
        impressions = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    // The cast fails with ClassCastException if the parcel holds anything other
                    // than a URL at this position.
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        firstQuartiles = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        midpoints = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        thirdQuartiles = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        completes = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        clickTrackings = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        clickThroughUrl = parcel.readSerializable() as URL?,
        logging = if (parcel.readInt() == 0) null else Logging.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each list is written as its size and then each URL. Next comes the nullable click-through
     * URL, and last a 0/1 presence flag before logging.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(impressions.size)
        impressions.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(firstQuartiles.size)
        firstQuartiles.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(midpoints.size)
        midpoints.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(thirdQuartiles.size)
        thirdQuartiles.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(completes.size)
        completes.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(clickTrackings.size)
        clickTrackings.forEach { parcel.writeSerializable(it) }

        parcel.writeSerializable(clickThroughUrl)

        // The flag lets the reader know whether a Logging payload follows. A missing flag would
        // desynchronise the parcel.
        parcel.writeInt(if (logging == null) 0 else 1)
        logging?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdMetadataData> {
        override fun createFromParcel(parcel: Parcel): AdMetadataData {
            return AdMetadataData(parcel)
        }

        override fun newArray(size: Int): Array<AdMetadataData?> {
            return arrayOfNulls(size)
        }

        /**
         * A shared instance with all lists empty and no URL or logging, usable as a non-null
         * placeholder.
         */
        @JvmStatic
        val Empty: AdMetadataData = AdMetadataData(
            impressions = emptyList(),
            firstQuartiles = emptyList(),
            midpoints = emptyList(),
            thirdQuartiles = emptyList(),
            completes = emptyList(),
            clickTrackings = emptyList(),
            clickThroughUrl = null,
            logging = null
        )
    }

    /**
     * Combines the same fields equals compares, so equal objects always hash alike. A null URL or
     * logging hashes as 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = impressions.hashCode()
        result = 31 * result + firstQuartiles.hashCode()
        result = 31 * result + midpoints.hashCode()
        result = 31 * result + thirdQuartiles.hashCode()
        result = 31 * result + completes.hashCode()
        result = 31 * result + clickTrackings.hashCode()
        result = 31 * result + clickThroughUrl.hashCode()
        result = 31 * result + logging.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AdMetadataData) {
            return false
        }

        if (impressions != other.impressions) return false
        if (firstQuartiles != other.firstQuartiles) return false
        if (midpoints != other.midpoints) return false
        if (thirdQuartiles != other.thirdQuartiles) return false
        if (completes != other.completes) return false
        if (clickTrackings != other.clickTrackings) return false
        if (clickThroughUrl != other.clickThroughUrl) return false
        if (logging != other.logging) return false

        return true
    }

    override fun toString(): String {
        return "AdMetadataData(impressions=$impressions, firstQuartiles=$firstQuartiles, midpoints=$midpoints, " +
                "thirdQuartiles=$thirdQuartiles, completes=$completes, " +
                "clickTrackings=$clickTrackings, clickThroughUrl=$clickThroughUrl, logging=$logging)"
    }
}
