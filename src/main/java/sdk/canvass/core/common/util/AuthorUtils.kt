package sdk.canvass.core.common.util

import com.yahoo.canvass.stream.data.entity.message.Author

/**
 * Author helpers of the comments SDK.
 */
object AuthorUtils {
    /** A copy of [author] whose custom id has no surrounding blanks. */
    @JvmStatic
    fun normalize(author: Author): Author = author.copy(customId = author.customId?.trim())
}
