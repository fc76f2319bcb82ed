package com.bumptech.glide

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

/** Under its shrunk name: hands the content's nested scrolling on to the view that holds it, such as a bottom sheet. */
@Composable
fun u0(): NestedScrollConnection = rememberNestedScrollInteropConnection()
