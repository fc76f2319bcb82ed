package news.app.core.common.util

/** Text helpers of the stream. */
object StringUtil {
    @JvmStatic
    fun isNotEmpty(text: String?) = !text.isNullOrEmpty()
}
