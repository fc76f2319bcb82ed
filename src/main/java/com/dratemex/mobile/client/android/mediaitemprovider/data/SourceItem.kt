/*
 * Parcelable marker for source items, parameterized by a Stream subtype.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface SourceItem<I: Stream> : Parcelable
