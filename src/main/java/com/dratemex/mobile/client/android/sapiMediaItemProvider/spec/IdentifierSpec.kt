package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable

/**
 * An interface for media item specifications which describe how
 * the SAPI SDK identifies a media.
 */
sealed interface IdentifierSpec : Parcelable
