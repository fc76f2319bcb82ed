package com.valsatec.article.ui.utils

import android.content.Context

/** Reads the article SDK's asset files. */
object AssetUtils {
    /** The whole text of the asset of that name. */
    fun readAsset(context: Context, name: String): String =
        context.assets.open(name).bufferedReader().use { it.readText() }
}
