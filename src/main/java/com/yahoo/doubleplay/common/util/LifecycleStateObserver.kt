/*
 * Pushes the state that each lifecycle event leads to into an RxJava emitter, turning lifecycle
 * changes into an Observable stream of states.
 */
package com.yahoo.doubleplay.common.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.ObservableEmitter

internal class LifecycleStateObserver(private val emitter: ObservableEmitter<Lifecycle.State>) : LifecycleEventObserver {
  override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    emitter.onNext(event.targetState)
  }
}
