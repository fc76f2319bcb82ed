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
    val stringId = PlaybackErrors.findEntry(errorKey).stringId
    // A zero id means the entry has no message, so the fallback entry's message is used
    val resId = if (stringId != 0) stringId else PlaybackErrors.fallbackEntry.stringId
    return mContext!!.resources.getString(resId)
  }

  /** Builds the [k] component and wires its providers. */
  fun a(): k {
    // This fails fast with IllegalStateException when no context was supplied.
    val context = mContext
      ?: throw IllegalStateException(Context::class.java.getCanonicalName() + " must be set")
    val component = k()
    component.a = com.google.android.datatransport.runtime.dagger.internal.a.a(n.a)
    // Providers are built in dependency order. Each factory takes providers assigned to component
    // fields above it, so moving a line before its inputs exist would pass null.
    val contextFactory = com.google.android.datatransport.runtime.backends.d(context, 1)
    component.b = contextFactory
    val wrappedFactory = com.google.android.datatransport.runtime.backends.d(contextFactory, 0)
    component.c = com.google.android.datatransport.runtime.dagger.internal.a.a(
      com.google.android.datatransport.runtime.backends.f(contextFactory, wrappedFactory, 0)
    )
    // This reads back the same factory that was stored in component.b.
    val storedContextFactory = component.b
    component.d = com.google.android.datatransport.runtime.scheduling.persistence.e(storedContextFactory, 1)
    val persistenceProvider = com.google.android.datatransport.runtime.dagger.internal.a.a(
      com.google.android.datatransport.runtime.scheduling.persistence.e(storedContextFactory, 0)
    )
    component.e = persistenceProvider
    // component.d must be assigned above this point, because the store provider depends on it.
    val persistenceFactory = component.d
    val storeProvider = com.google.android.datatransport.runtime.dagger.internal.a.a(
      com.google.android.datatransport.runtime.backends.f(persistenceFactory, persistenceProvider, 1)
    )
    component.f = storeProvider
    val constantFactory = o(1)
    val schedulingContextFactory = component.b
    val runtimeFactory = s(schedulingContextFactory, storeProvider, constantFactory, 1)
    val baseProvider = component.a
    val backendProvider = component.c
    val schedulerFactory = com.google.android.datatransport.runtime.scheduling.b(
      baseProvider, backendProvider, runtimeFactory, storeProvider, storeProvider
    )
    val jobFactory = com.google.android.datatransport.runtime.scheduling.jobscheduling.f(
      schedulingContextFactory, backendProvider, storeProvider, runtimeFactory, baseProvider, storeProvider, storeProvider
    )
    val initFactory = com.google.android.datatransport.runtime.scheduling.jobscheduling.g(
      baseProvider, storeProvider, runtimeFactory, storeProvider
    )
    // component.g is assigned last because it combines the scheduler, job and init factories built
    // above.
    component.g = com.google.android.datatransport.runtime.dagger.internal.a.a(
      s(schedulerFactory, jobFactory, initFactory, 0)
    )
    return component
  }
}
