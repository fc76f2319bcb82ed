package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that an article's video player layouts (inline or regular) are inflated into. */
open class ArticlePlayerVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
