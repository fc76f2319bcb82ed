// Stand-in for ExoPlayer's display helper of the video frame release helper (package-private in the
// served 2.19.1, so it cannot be implemented from the app's packages), under its shrunk name: a
// registers a listener for default display changes, g unregisters it.
package com.google.android.exoplayer2.video

interface i {
    fun a(listener: bravelio.m)

    fun g()
}
