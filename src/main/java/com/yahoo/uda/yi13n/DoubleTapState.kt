package com.yahoo.uda.yi13n

/**
 * The player's double-tap state, which the shrinker placed in this package: an area was tapped
 * (player.ui.ViewTapAreaHolder) or none was (player.ui.NoAreaTapped).
 */
abstract class DoubleTapState
