/*
 * Holds an optional link, thumbnail, title and subtitle, all nullable and parcelable.
 */
package landaZo.common.options

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Article(
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val title: String? = null,
    val subtitle: String? = null
) : Parcelable
