/*
 * Loads a Libs instance for Android by running the supplied block with the given context, then
 * stores the result as the produced state value.
 */
package com.mikepenz.aboutlibraries.ui.compose

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extension to load libraries for android targets
 */
internal suspend fun ProduceStateScope<com.mikepenz.aboutlibraries.Libs?>.loadLibraries(librariesBlock: (Context) -> com.mikepenz.aboutlibraries.Libs, context: Context) {
    // The block runs on the IO dispatcher, so any blocking reads stay off the calling thread.
    value = withContext(Dispatchers.IO) {
        librariesBlock(context)
    }
}
