package com.google.android.material.snackbar

import com.yahoo.ynews.nativeapplifecycle.DefaultTriggerPolicy
import com.yahoo.ynews.nativeapplifecycle.FailureState
import com.yahoo.ynews.nativeapplifecycle.LoadingState

/**
 * The gate of ReactNativeLoad: [a_6] holds its state. The first trigger that finds a
 * [LoadingState] runs its loader; after that the gate holds [DefaultTriggerPolicy], or a
 * [FailureState] when the loader threw, whose cause each later trigger throws again.
 */
class e {
    @JvmField
    var a_6: Any? = null

    /** Runs the installed loader for [trigger]; true when this call ran it. */
    fun s(trigger: String): Boolean {
        when (val state = a_6) {
            is LoadingState -> {
                try {
                    state.loader.invoke()
                } catch (t: Throwable) {
                    a_6 = FailureState(t)
                    throw t
                }
                a_6 = DefaultTriggerPolicy
                return true
            }
            is FailureState -> throw state.cause
            else -> return false
        }
    }
}
