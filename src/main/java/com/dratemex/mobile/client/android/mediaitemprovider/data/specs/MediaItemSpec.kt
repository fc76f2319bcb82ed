package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.os.Parcelable

/** What a media item is to be made from: a URL, a SAPI id, a channel. */
interface MediaItemSpec : Parcelable
