package landaZo.common.language

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A language of the SDK's texts, by its ISO 639 code, as the SDK's preferences keep it. */
@Parcelize
data class OWSupportedLanguage(val languageCode: String) : Parcelable
