package io.jsonwebtoken.security

import android.view.accessibility.CaptioningManager
import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle

/**
 * Under its shrunk name, the player's reading of the system caption style: [q] copies the user's
 * style, each field that the user left unset taken from [CaptionStyle.DEFAULT_STYLE]. [B] and [C]
 * give an Expo sync function's return-type converter for a Java class.
 */
abstract class a {
    companion object {
        /** Values of these classes (and of Any) reach JavaScript as they are. */
        private val plainClasses = listOf(
            String::class.java, Boolean::class.javaObjectType, Number::class.java, Map::class.java, List::class.java,
        )

        /** The pass-through converter for a class whose values JavaScript takes as they are, else null. */
        @JvmStatic
        fun B(type: Class<*>): ((Any?) -> Any?)? =
            if (type == Any::class.java || plainClasses.any { it.isAssignableFrom(type) }) {
                { value -> value }
            } else {
                null
            }

        /** The converter for any other class: values go to JavaScript as they are. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun C(type: Class<*>, provider: Any?): (Any?) -> Any? = { value -> value }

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
