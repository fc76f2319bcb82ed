package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable

/*
 * Reads a @Parcelize class through its generated CREATOR, for the parcel
 * constructors that `typedParcelCreator` calls on those classes.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Parcel.readWithCreator(): T =
    (T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>).createFromParcel(this)
