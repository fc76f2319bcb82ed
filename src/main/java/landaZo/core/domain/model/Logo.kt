package landaZo.core.domain.model

import android.graphics.drawable.Drawable

/** The provider's logo and the text shown beside it. */
data class Logo(val drawable: Drawable?, val text: String)
