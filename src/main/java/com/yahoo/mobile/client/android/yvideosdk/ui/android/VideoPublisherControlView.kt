/*
 * Shows a media item's publisher name, followed by a bullet and a time string when one can be
 * formatted. Only a SapiMediaItem with non-null metaData2 produces text; any other input clears
 * the text and the remembered item. Non-live items take their time from the publish time string.
 * Live items take it from eventStart seconds, converted to milliseconds. In both cases the
 * millisecond value is passed to q.M.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.google.internal.firebase.inappmessaging.v1.sdkserving.q
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class VideoPublisherControlView : MediaItemTextView {

    companion object {
        private val TAG = VideoPublisherControlView::class.java.simpleName
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var sapiItem: SapiMediaItem? = null

    override fun updateForItem(item: MediaItem?) {
        // The identity check skips repeated calls with the same item. After a non-SAPI item,
        // sapiItem is null, so a later null item still clears the text.
        if (sapiItem !== item) {
            if (item is SapiMediaItem && item.metaData2 != null) {
                val metaData2: SapiMetaData = item.metaData2 as SapiMetaData
                val eventStartDate: Long = item.eventStart
                // Any non-empty liveState counts as live.
                val isLive: Boolean = !TextUtils.isEmpty(item.liveState)
                val publisher: String = metaData2.providerName ?: ""
                val timeText: String = metaData2.publishTime ?: ""
                var formattedTime: String = ""
                var timeValue = 0L

                // Even live items need a non-empty publishTime before any time is shown.
                if (!TextUtils.isEmpty(timeText)) {
                    try {
                        if (!isLive) {
                            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                            // The quoted 'Z' is matched as literal text, so the zone is set
                            // explicitly and the string is read as UTC.
                            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                            val date: Date? = dateFormat.parse(timeText)
                            timeValue = date?.let { it.getTime() } ?: 0L
                        } else {
                            timeValue = TimeUnit.SECONDS.toMillis(eventStartDate)
                        }
                        formattedTime = q.M(timeValue, context)
                    } catch (e: ParseException) {
                        SponsoredMomentsLogger.log(TAG, "Incorrect time format for publisher time $timeText")
                    }
                }

                // Append a bullet character and the time when the time could be formatted.
                text = if (formattedTime.isNotEmpty()) "$publisher \u2022 $formattedTime" else publisher

                sapiItem = item
            } else {
                text = ""
                sapiItem = null
            }
        }
    }
}
