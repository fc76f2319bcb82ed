package com.yahoo.ynews.nativeauth

/**
 * Holds the auth state listener that the NativeAuth module attaches while it lives (written from
 * the module's OnCreate and OnDestroy, its only callers).
 */
object AuthStateManager {
    @Volatile
    var listener: ((String) -> Unit)? = null
        private set

    fun attachListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun detachListener() {
        listener = null
    }
}
