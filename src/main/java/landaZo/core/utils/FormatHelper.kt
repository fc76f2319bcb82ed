package landaZo.core.utils

import android.content.Context
import android.text.format.DateUtils
import java.util.Locale
import kotlin.math.floor

/**
 * Shortens counts for display: under a thousand a count shows as is; above, with at most one
 * decimal and a K, M or B suffix (1500 gives "1.5K", 2000000 gives "2M").
 */
internal class FormatHelper {

    /** iteration is the suffix that the count starts from; callers pass 0 for a plain count. */
    fun format(count: Int, iteration: Int): String = format(count.toDouble(), iteration)

    /** A comment's time, written in seconds, as the time since then: "5 minutes ago". */
    fun formatTime(writtenAtSeconds: Long, context: Context): String =
        DateUtils.getRelativeTimeSpanString(
            writtenAtSeconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        ).toString()

    private fun format(value: Double, iteration: Int): String {
        if (value < 1000 || iteration == SUFFIXES.size - 1) {
            val shown = if (iteration == 0) {
                value.toLong().toString()
            } else {
                String.format(Locale.US, "%.1f", floor(value * 10) / 10).removeSuffix(".0")
            }
            return shown + SUFFIXES[iteration]
        }
        return format(value / 1000, iteration + 1)
    }

    private companion object {
        val SUFFIXES = arrayOf("", "K", "M", "B")
    }
}
