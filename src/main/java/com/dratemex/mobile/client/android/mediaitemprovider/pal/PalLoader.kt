package com.dratemex.mobile.client.android.mediaitemprovider.pal

/**
 * Used by `UnifiedPlayerManager` (in no file): the PAL loader that the unified player holds.
 * This base is the player without PAL; the PAL SDK's wrapper (`pal.RealLoaderWrapper`) extends it.
 */
open class PalLoader
