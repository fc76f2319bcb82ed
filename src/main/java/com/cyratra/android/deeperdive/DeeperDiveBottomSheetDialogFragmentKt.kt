/*
 * Holds the link that the bottom sheet's explore more button opens.
 */
@file:JvmName("DeeperDiveBottomSheetDialogFragmentKt")

package com.cyratra.android.deeperdive

internal const val DEEPER_DIVE_EXPLORE_URL = "https://discover.example/deeperdive-ai/"
