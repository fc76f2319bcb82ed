package com.dratemex.mobile.client.android.player.ui

/** Test helper: releases every player a test registered and empties the shared repository's tables. */
fun PlayerRepository.releaseAllForTests() {
    playersById.values.toList().forEach { destroyPlayer(it) }
    playersById.clear()
    viewListsById.clear()
    pendingReleases.values.forEach { handler.removeCallbacks(it) }
    pendingReleases.clear()
    sharedWidget = null
}
