/*
 * Holds one push notification message as a mutable set of fields that can be passed between
 * Android components as a Parcelable. Callers either use the primary constructor directly or fill
 * a Builder, which turns null inputs into defaults, and build() copies its fields through the
 * private constructor. writeToParcel and Creator.createFromParcel must read and write the fields
 * in exactly the same order, with psaData stored as an entry count followed by key/value pairs.
 */
package com.quatador.mobile.shadowfax

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

/**
 * Defaults apply to any argument that is left out; notificationId starts at -1, psa at "0" and
 * priority at an empty string, whereas Builder starts priority at "0".
 */
class ShadowfaxNotificationMessageData(
    @JvmField var from: String = "",
    @JvmField var to: String = "",
    @JvmField var sentTime: Long = 0L,
    @JvmField var title: String = "",
    @JvmField var body: String = "",
    @JvmField var icon: String = "",
    @JvmField var ctaData: String = "",
    @JvmField var notificationType: String = "",
    @JvmField var channelId: String = "",
    @JvmField var action: String = "",
    @JvmField var rMeta: String = "",
    @JvmField var psaData: HashMap<String, String> = HashMap(),
    @JvmField var priority: String = "",
    @JvmField var notificationId: Int = -1,
    @JvmField var metrics: String = "",
    @JvmField var psa: String = "0",
    @JvmField var tag: String = ""
) : Parcelable {

    /**
     * Returning 0 tells the Parcelable framework that the flattened data holds no special objects
     * such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a multi-line debug string with one field per line; notificationId is labelled "Psa
     * Message Id" and notificationType is labelled "Click Action".
     */
    override fun toString(): String {
        return "From: $from\n" +
                "To: $to\n" +
                "Psa Message Id: $notificationId\n" +
                "Sent Time: $sentTime\n" +
                "Title: $title\n" +
                "Body: $body\n" +
                "Icon: $icon\n" +
                "CtaData: $ctaData\n" +
                "Click Action: $notificationType\n" +
                "ChannelId: $channelId\n" +
                "action: $action\n" +
                "Priority: $priority\n" +
                "PSA Data: ${psaData.toString()}\n" +
                "rmetate: $rMeta\n" +
                "metrics: $metrics\n" +
                "psa: $psa\n" +
                "tag: $tag\n"
    }

    /**
     * Each setter replaces null with its field's default and returns this so that calls can be
     * chained; the field named type becomes notificationType and rmeta becomes rMeta in the built
     * object.
     */
    class Builder{
        @JvmField var from: String = ""
        @JvmField var to: String = ""
        @JvmField var sentTime: Long = 0L
        @JvmField var notificationId: Int = -1
        @JvmField var title: String = ""
        @JvmField var body: String = ""
        @JvmField var icon: String = ""
        @JvmField var ctaData: String = ""
        @JvmField var type: String = ""
        @JvmField var channelId: String = ""
        @JvmField var action: String = ""
        @JvmField var rmeta: String = ""
        @JvmField var priority: String = "0"
        @JvmField var metrics: String = ""
        @JvmField var psa: String = "0"
        @JvmField var tag: String = ""
        @JvmField var psaData: HashMap<String, String> = HashMap()

        fun from(from: String?): Builder {
            this.from = from ?: ""
            return this
        }

        fun to(to: String?): Builder {
            this.to = to ?: ""
            return this
        }

        fun sentTime(sentTime: Long): Builder {
            this.sentTime = sentTime
            return this
        }

        fun notificationId(notificationId: Int): Builder {
            this.notificationId = notificationId
            return this
        }

        fun title(title: String?): Builder {
            this.title = title ?: ""
            return this
        }

        fun body(body: String?): Builder {
            this.body = body ?: ""
            return this
        }

        fun icon(icon: String?): Builder {
            this.icon = icon ?: ""
            return this
        }

        fun ctaData(ctaData: String?): Builder {
            this.ctaData = ctaData ?: ""
            return this
        }

        fun type(type: String?): Builder {
            this.type = type ?: ""
            return this
        }

        fun channelId(channelId: String?): Builder {
            this.channelId = channelId ?: ""
            return this
        }

        fun action(action: String?): Builder {
            this.action = action ?: ""
            return this
        }

        /**
         * Sets rmeta even though the method is named meta; a null value becomes an empty string.
         */
        fun meta(rmeta: String?): Builder {
            this.rmeta = rmeta ?: ""
            return this
        }

        /**
         * A null priority falls back to "0" rather than to the empty string that most other
         * setters use.
         */
        fun priority(priority: String?): Builder {
            this.priority = priority ?: "0"
            return this
        }

        fun metrics(metrics: String?): Builder {
            this.metrics = metrics ?: ""
            return this
        }

        /**
         * Null, empty and whitespace-only values all become "0", so "  " is stored as "0" while
         * "1" is kept as it is.
         */
        fun psa(isPsa: String?): Builder {
            this.psa = if (isPsa == null || isPsa.isBlank()) {
                "0"
            } else {
                isPsa
            }
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag ?: ""
            return this
        }

        /**
         * The given map is stored by reference, so the built object shares it with the caller and
         * later changes to that map show up in the message.
         */
        fun psaData(psaData: HashMap<String, String>?): Builder {
            this.psaData = psaData ?: HashMap()
            return this
        }

        fun build(): ShadowfaxNotificationMessageData {
            return ShadowfaxNotificationMessageData(this)
        }
    }

    /**
     * Calls this() first to get the default values and then overwrites every field from the
     * builder.
     */
    private constructor(builder: Builder) : this() {
        from = builder.from
        to = builder.to
        sentTime = builder.sentTime
        title = builder.title
        body = builder.body
        icon = builder.icon
        ctaData = builder.ctaData
        notificationType = builder.type
        channelId = builder.channelId
        action = builder.action
        rMeta = builder.rmeta
        psaData = builder.psaData
        priority = builder.priority
        notificationId = builder.notificationId
        metrics = builder.metrics
        psa = builder.psa
        tag = builder.tag
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back; adding, removing or
     * reordering a field here requires the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(from)
        out.writeString(to)
        out.writeLong(sentTime)
        out.writeString(title)
        out.writeString(body)
        out.writeString(icon)
        out.writeString(ctaData)
        out.writeString(notificationType)
        out.writeString(channelId)
        out.writeString(action)
        out.writeString(rMeta)
        // The entry count comes first so the reader knows how many pairs follow; a map with two
        // entries is written as 2, k1, v1, k2, v2.
        out.writeInt(psaData.size)
        for ((key, value) in psaData) {
            out.writeString(key)
            out.writeString(value)
        }
        out.writeString(priority)
        out.writeInt(notificationId)
        out.writeString(metrics)
        out.writeString(psa)
        out.writeString(tag)
    }

    class Creator : Parcelable.Creator<ShadowfaxNotificationMessageData> {
        override fun createFromParcel(parcel: Parcel): ShadowfaxNotificationMessageData {
            val from = parcel.readString()
            val to = parcel.readString()
            val sentTime = parcel.readLong()
            val title = parcel.readString()
            val body = parcel.readString()
            val icon = parcel.readString()
            val ctaData = parcel.readString()
            val type = parcel.readString()
            val channelId = parcel.readString()
            val action = parcel.readString()
            val rmeta = parcel.readString()
            // Reads the count written by writeToParcel, then reads exactly that many key/value
            // pairs into a map sized for them.
            val size = parcel.readInt()
            val psaData = HashMap<String, String>(size)
            (0 until size).forEach { _ ->
                psaData[parcel.readString()] = parcel.readString()
            }
            val priority = parcel.readString()
            val notificationId = parcel.readInt()
            val metrics = parcel.readString()
            val psa = parcel.readString()
            val tag = parcel.readString()

            // The positional arguments follow the primary constructor's parameter order, which is
            // the same as the parcel order.
            return ShadowfaxNotificationMessageData(from, to, sentTime, title, body, icon,
                ctaData, type, channelId, action, rmeta, psaData, priority, notificationId, metrics, psa, tag)
        }

        /**
         * Returns an array of the requested length with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<ShadowfaxNotificationMessageData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ShadowfaxNotificationMessageData> = Creator()
    }
}
