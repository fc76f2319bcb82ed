/*
 * Describes the ad data a cue carries as a Parcelable: lists of extensions, creatives, error,
 * click-tracking and impression entries, plus interaction settings and a URL.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig

import java.net.URL

interface AdMetadata: Parcelable {
    val extensions : List<Any>
    val creatives : List<Any>
    val errors : List<Any>
    val clickTrackings : List<Any>
    val impressions : List<Any>
    val interactionConfig: DefaultInteractionConfig?
    val url: URL?
}
