package com.google.android.gms.dynamite

/**
 * Base class that the shrinker merged into this package; the video SDK's player session extends it.
 */
open class e
