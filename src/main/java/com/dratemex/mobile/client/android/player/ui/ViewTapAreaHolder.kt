/*
 * Holds viewTapArea alongside the state inherited from DoubleTapState.
 */
package com.dratemex.mobile.client.android.player.ui

import com.yahoo.uda.yi13n.DoubleTapState
import expo.modules.kotlin.records.formatters.a

internal class ViewTapAreaHolder(val viewTapArea: a) : DoubleTapState()
