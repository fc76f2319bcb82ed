package landaZo.common.options.theme

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.math.min

@Parcelize
@TargetApi(Build.VERSION_CODES.P)
data class LandaZoThemeParams(
    val isSupportSystemDarkMode: Boolean = true,
    val themeMode: LandaZoThemeMode = LandaZoThemeMode.LIGHT,
    @ColorInt val darkColor: Int = Color.parseColor(DEFAULT_DARK_COLOR),
) : Parcelable {

    // Derived from darkColor, so not written to the parcel
    @IgnoredOnParcel
    @ColorInt
    val brighterColor: Int

    @IgnoredOnParcel
    @ColorInt
    val darkenColor: Int

    /**
     * Below API O the system night flag is never read, so only themeMode decides.
     */
    fun isDarkModeEnabled(context: Context): Boolean {
        return if (SDK_INT >= Build.VERSION_CODES.O) {
            if (isSupportSystemDarkMode) {
                isSystemNightModeEnabled(context)
            } else {
                themeMode == LandaZoThemeMode.DARK
            }
        } else {
            themeMode == LandaZoThemeMode.DARK
        }
    }

    fun isDarkTheme(context: Context): Boolean = isDarkModeEnabled(context)

    fun isLightTheme(context: Context): Boolean = !isDarkModeEnabled(context)

    /** The status bar's colour on the SDK's screens. */
    @IgnoredOnParcel
    @ColorInt
    val statusBarColor: Int = darkColor

    /** The background of the SDK's views in the dark theme. */
    @IgnoredOnParcel
    @ColorInt
    val backgroundColor: Int = darkColor

    /** The ring around a user's online dot: the page's colour in the dark theme. */
    @IgnoredOnParcel
    @ColorInt
    val strokeColor: Int = darkColor

    /** The dark theme's colours replace the views' own where it is on. */
    fun shouldUseCustomColors(context: Context): Boolean = isDarkModeEnabled(context)

    /** These params as intent extras, which the SDK's screens read back with fromBundle. */
    fun toBundle(): Bundle = Bundle().apply { putParcelable(BUNDLE_KEY, this@LandaZoThemeParams) }

    init {
        // colorToHSV fills the array in place as hue, saturation, value.
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(darkColor, hsv)

        // Only value is scaled; min caps it at 1.0, so #181818 (value about 0.094) becomes about
        // 0.169.
        val brighterHSV = floatArrayOf(
            hsv[0],
            hsv[1],
            min(1.0f, hsv[2] * BRIGHT_COEFFICIENT)
        )

        // A coefficient below 1 can never exceed 1.0, so this min never changes the result.
        val darkenHSV = floatArrayOf(
            hsv[0],
            hsv[1],
            min(1.0f, hsv[2] * DARKEN_COEFFICIENT)
        )

        // Both vals are assigned here because they have no initializer and are not in the parcel.
        brighterColor = Color.HSVToColor(brighterHSV)
        darkenColor = Color.HSVToColor(darkenHSV)
    }

    companion object {

        private const val BRIGHT_COEFFICIENT = 1.8f
        private const val DARKEN_COEFFICIENT = 0.4f
        private const val DEFAULT_DARK_COLOR = "#181818"

        fun default(): LandaZoThemeParams {
            return LandaZoThemeParams()
        }

        private const val BUNDLE_KEY = "landazo_theme_params"

        /** The params that toBundle wrote, or the default ones. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle?): LandaZoThemeParams =
            bundle?.getParcelable(BUNDLE_KEY) ?: default()

        @RequiresApi(Build.VERSION_CODES.O)
        fun isSystemNightModeEnabled(context: Context): Boolean {
            // The night bits are masked out of uiMode, so other uiMode flags do not affect the
            // result.
            return (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }
}
