/*
 * Picks the language source: the device, the server config, or one fixed OWSupportedLanguage. The
 * class is sealed, so when-expressions over it can be exhaustive.
 */
package landaZo.common.language

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class OWLanguageStrategy : Parcelable {
    @Parcelize
    data object Device : OWLanguageStrategy()

    @Parcelize
    data object ServerConfig : OWLanguageStrategy()

    @Parcelize
    data class Custom(val language: OWSupportedLanguage) :
        OWLanguageStrategy()
}
