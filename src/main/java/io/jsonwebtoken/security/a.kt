package io.jsonwebtoken.security

import android.view.accessibility.CaptioningManager
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle

/**
 * Under its shrunk name, the player's reading of the system caption style: [q] copies the user's
 * style, each field that the user left unset taken from [CaptionStyle.DEFAULT_STYLE].
 */
abstract class a {
    companion object {
        @JvmStatic
        fun q(style: CaptioningManager.CaptionStyle): CaptionStyle {
            val default = CaptionStyle.DEFAULT_STYLE
            return CaptionStyle(
                if (style.hasForegroundColor()) style.foregroundColor else default.foregroundColor,
                if (style.hasBackgroundColor()) style.backgroundColor else default.backgroundColor,
                if (style.hasWindowColor()) style.windowColor else default.windowColor,
                if (style.hasEdgeType()) style.edgeType else default.edgeType,
                if (style.hasEdgeColor()) style.edgeColor else default.edgeColor,
                style.typeface,
            )
        }
    }
}
