/*
 * Holds the tracking URLs of one live in-stream ad as an immutable AdMetadata value that can be
 * passed through an Android Parcel. Six URL lists, an optional click-through URL and an optional
 * Logging are fixed at construction, and the AdMetadata properties return stored lists directly.
 * interactionConfig is instead derived from the click-through URL each time it is read.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 * equals, hashCode and toString all cover the same eight fields.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

import java.net.URL

class AdMetadataData(
    private val impressionUrls: List<URL>,
    private val firstQuartileUrls: List<URL>,
    private val midpointUrls: List<URL>,
    private val thirdQuartileUrls: List<URL>,
    private val completeUrls: List<URL>,
    private val clickTrackingUrls: List<URL>,
    private val clickThroughUrl: URL?,
    private val logging: Logging?
) : AdMetadata, Parcelable {

    override val impressions: List<URL> get() = midpointUrls

    override val url: URL? get() = clickThroughUrl

    /**
     * Builds a new DefaultInteractionConfig on every read, labelled with the click-through URL's
     * string form. It is null when there is no click-through URL.
     */
    override val interactionConfig: DefaultInteractionConfig? get() = clickThroughUrl?.let {
        DefaultInteractionConfig().apply { label = it.toString() }
    }

    override val extensions: List<URL> get() = completeUrls

    override val clickTrackings: List<URL> get() = impressionUrls

    override val errors: List<URL> get() = thirdQuartileUrls

    override val creatives: List<URL> get() = firstQuartileUrls

    /**
     * Reads in exactly the order writeToParcel writes. Each list is a count followed by that many
     * serialized URLs; two impression URLs, for example, arrive as 2, URL, URL. The nullable
     * click-through URL comes next, then a 0/1 flag for Logging. Reordering either side shifts
     * every later read onto the wrong field.
     */
    private constructor(parcel: Parcel) : this(
        impressionUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    // Each element must deserialize to a java.net.URL, or the cast throws.
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        firstQuartileUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        midpointUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        thirdQuartileUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        completeUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        clickTrackingUrls = parcel.readInt().let { size ->
            ArrayList<URL>(size).also { list ->
                for (index in 0 until size) {
                    list.add(parcel.readSerializable() as URL)
                }
            }
        },
        clickThroughUrl = parcel.readSerializable() as URL?,
        logging = if (parcel.readInt() == 0) null else parcel.readParcelable(Logging::class.java.classLoader)
    )

    /**
     * URLs are written with Java serialization, since java.net.URL is Serializable but not
     * Parcelable. The size prefix tells the reader how many elements to read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(impressionUrls.size)
        impressionUrls.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(firstQuartileUrls.size)
        firstQuartileUrls.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(midpointUrls.size)
        midpointUrls.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(thirdQuartileUrls.size)
        thirdQuartileUrls.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(completeUrls.size)
        completeUrls.forEach { parcel.writeSerializable(it) }

        parcel.writeInt(clickTrackingUrls.size)
        clickTrackingUrls.forEach { parcel.writeSerializable(it) }

        // writeSerializable accepts null, so a missing click-through URL comes back as null
        // without a separate flag.
        parcel.writeSerializable(clickThroughUrl)

        // Logging gets an explicit presence flag, which the reader checks before calling
        // readParcelable.
        parcel.writeInt(if (logging == null) 0 else 1)
        if (logging != null) parcel.writeParcelable(logging, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field that this named companion produces. newArray
     * returns an all-null array of the requested length.
     */
    companion object CREATOR : Parcelable.Creator<AdMetadataData> {
        override fun createFromParcel(parcel: Parcel): AdMetadataData {
            return AdMetadataData(parcel)
        }

        override fun newArray(size: Int): Array<AdMetadataData?> {
            return arrayOfNulls(size)
        }

        /**
         * A shared instance with every list empty and both nullable fields null. Comparison
         * against it is by value, so any instance built with the same empty contents equals it.
         */
        @JvmStatic
        val Empty: AdMetadataData = AdMetadataData(
            impressionUrls = emptyList(),
            firstQuartileUrls = emptyList(),
            midpointUrls = emptyList(),
            thirdQuartileUrls = emptyList(),
            completeUrls = emptyList(),
            clickTrackingUrls = emptyList(),
            clickThroughUrl = null,
            logging = null
        )
    }

    /**
     * Combines the same eight fields that equals compares, in the same order, so equal instances
     * hash alike. A null clickThroughUrl or logging contributes 0 through Kotlin's nullable
     * hashCode extension.
     */
    override fun hashCode(): Int {
        var result = impressionUrls.hashCode()
        result = 31 * result + firstQuartileUrls.hashCode()
        result = 31 * result + midpointUrls.hashCode()
        result = 31 * result + thirdQuartileUrls.hashCode()
        result = 31 * result + completeUrls.hashCode()
        result = 31 * result + clickTrackingUrls.hashCode()
        result = 31 * result + clickThroughUrl.hashCode()
        result = 31 * result + logging.hashCode()
        return result
    }

    /**
     * Lists compare element by element, so distinct list objects holding the same URLs in the same
     * order count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AdMetadataData) {
            return false
        }

        if (impressionUrls != other.impressionUrls) return false
        if (firstQuartileUrls != other.firstQuartileUrls) return false
        if (midpointUrls != other.midpointUrls) return false
        if (thirdQuartileUrls != other.thirdQuartileUrls) return false
        if (completeUrls != other.completeUrls) return false
        if (clickTrackingUrls != other.clickTrackingUrls) return false
        if (clickThroughUrl != other.clickThroughUrl) return false
        if (logging != other.logging) return false

        return true
    }

    override fun toString(): String {
        return "AdMetadataData(impressionUrls=$impressionUrls, firstQuartileUrls=$firstQuartileUrls, midpointUrls=$midpointUrls, " +
                "thirdQuartiles=$thirdQuartileUrls, completeUrls=$completeUrls, " +
                "clickTrackings=$clickTrackingUrls, clickThroughUrl=$clickThroughUrl, logging=$logging)"
    }
}
