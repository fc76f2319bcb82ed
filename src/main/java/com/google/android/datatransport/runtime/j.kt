package com.google.android.datatransport.runtime

import android.content.Context
import com.dratemex.mobile.client.android.unifiedplayer.error.PlaybackErrors

class j {
  var mContext: Context? = null

  constructor(mContext: Context) {
    this.mContext = mContext
  }

  constructor()

  /**
   * This needs mContext to be set. With the no-argument constructor the !! throws
   * NullPointerException.
   */
  fun b(errorKey: String?): String {
    val stringId = PlaybackErrors.findEntry(errorKey).bodyRes
    // A zero id means the entry has no message, so the fallback entry's message is used
    val resId = if (stringId != 0) stringId else PlaybackErrors.fallbackEntry.bodyRes
    return mContext!!.resources.getString(resId)
  }

  /**
   * Builds the transport runtime component. Its Dagger component and builder are package-private in
   * transport-runtime (this class's package), so the served builder does the wiring; the component is
   * handed back through its only public face.
   */
  fun a(): java.io.Closeable {
    // This fails fast with IllegalStateException when no context was supplied.
    val context = mContext
      ?: throw IllegalStateException(Context::class.java.getCanonicalName() + " must be set")
    return DaggerTransportRuntimeComponent.builder().setApplicationContext(context).build()
  }
}
