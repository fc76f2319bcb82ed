package com.yahoo.doubleplay.common.util

import io.reactivex.rxjava3.disposables.Disposable

/** Helpers for the SDK's subscriptions. */
object Disposables {
    /** Disposes [disposable] unless it is null or already disposed. */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }
}
