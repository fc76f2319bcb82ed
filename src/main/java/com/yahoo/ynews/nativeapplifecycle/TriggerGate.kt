package com.yahoo.ynews.nativeapplifecycle

/**
 * The step of ReactNativeLoad's gate (the shrunk `snackbar.e`, whose [a_6][com.google.android.material.snackbar.e.a_6]
 * holds its state), beside its one caller: the first trigger that finds a [LoadingState] runs its
 * loader; after that the gate holds [DefaultTriggerPolicy], or a [FailureState] when the loader
 * threw, whose cause each later trigger throws again. True when this call ran the loader.
 */
internal fun com.google.android.material.snackbar.e.s(trigger: String): Boolean {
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
