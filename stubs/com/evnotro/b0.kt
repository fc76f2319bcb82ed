// Stand-in for rive-react-native's Rive view (npm-only here), under its shrunk name: a referenced
// asset that it downloads is handed its bytes ([o]).
package com.evnotro

import app.rive.runtime.kotlin.core.FileAsset

class b0 {
    companion object {
        /** Decodes the downloaded bytes into the asset; false when Rive could not decode them. */
        @JvmStatic
        fun o(asset: FileAsset, bytes: ByteArray): Boolean = asset.decode(bytes)
    }
}
