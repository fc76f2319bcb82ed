package com.yahoo.doubleplay.stream.ui.viewholder

import androidx.viewbinding.ViewBinding

/** A stream row that shows an ad of model [M]. */
abstract class BaseAdViewHolder<M, B : ViewBinding, A>(binding: B, actionHandler: A) : BaseViewHolder<M, B, A>(binding, actionHandler) {
    /** The URL of the ad's image in the size that this row shows. */
    abstract fun getImageUrl(model: M): String?
}
