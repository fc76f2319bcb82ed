package shared.app.util.font

import android.content.Context
import android.graphics.Typeface
import com.yahoo.android.fonts.TextFontUtils

/** The typefaces that the app's text views set. */
object Typefaces {
    @JvmStatic
    fun getRobotoMedium(context: Context): Typeface = TextFontUtils.Font.ROBOTO_MEDIUM.getTypeface(context)
}
