package androidx.compose.foundation.draganddrop

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Under its shrunk name, the player's play-time formatter: [z] is the clock text of the time
 * views ("mm:ss", or "h:mm:ss" from an hour on), [A] the spoken duration that the audio views hand
 * to accessibility.
 */
abstract class a {
    companion object {
        @JvmStatic
        fun z(timeMs: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60
            return if (hours > 0) {
                String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.US, "%02d:%02d", minutes, seconds)
            }
        }

        @JvmStatic
        fun A(timeMs: Long, context: Context): String? {
            if (timeMs < 0) return null
            val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60
            val parts = ArrayList<Measure>()
            if (hours > 0) parts.add(Measure(hours, MeasureUnit.HOUR))
            if (hours > 0 || minutes > 0) parts.add(Measure(minutes, MeasureUnit.MINUTE))
            parts.add(Measure(seconds, MeasureUnit.SECOND))
            val locale = context.resources.configuration.locales[0]
            return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE).formatMeasures(*parts.toTypedArray())
        }
    }
}
