/*
 * Passes the URL of the ad asset's first thumbnail to b.b, together with a square size chosen by
 * variant, k.a and two do-nothing callbacks.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.k
import androidx.compose.ui.unit.Dp
import com.facebook.imagepipeline.nativecode.b
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset

class SponsoredCardContent(private val adModel: TaboolaApiAdAsset, private val variant: Int) {

    @Composable
    fun ColumnScope.Content() {
        val adContent = adModel
        // An empty or missing thumbnail list yields a null URL, which is still passed on.
        val adImage = adContent.thumbnail?.getOrNull(0)?.url
        // Variant 0 gets an 82 dp square, and any other variant, such as 1, gets 70 dp.
        val adImageSizeValue = if (variant == 0) 82 else 70
        val adImageSize = Pair(
            Dp(adImageSizeValue.toFloat()),
            Dp(adImageSizeValue.toFloat()),
        )

        // remember keeps the same empty lambdas across recompositions, so b.b receives callbacks
        // with a stable identity.
        val onImageLoaded = remember { {} }
        val onImageError = remember { {} }
        b.b(
            null,
            adImage,
            adImageSize,
            k.a,
            null,
            onImageLoaded,
            onImageError
        )
    }
}
