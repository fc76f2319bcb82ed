/*
 * Renders an author description header by hosting a Compose function inside an inflated header
 * layout. The view is focusable and, from API 28, marked as an accessibility heading. bindView
 * stores the content and then sets the composition, and onDetach disposes it.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.valsatec.article.ui.databinding.ArticleHeaderBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.view.sections.compose.authorDescription
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.config.ArticleViewConfig
import java.lang.ref.WeakReference

class AuthorDescriptionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ArticleSectionView(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent attaches the inflated layout directly to this view.
     */
    private val binding = ArticleHeaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Assigned in bindView before setContent runs, because the composable reads it.
     */
    private lateinit var articleContent: ArticleContent

    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // isAccessibilityHeading exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAccessibilityHeading = true
        }
    }

    private fun setContent(listener: WeakReference<ArticleActionListener>?) {
        binding.composeView.apply {
            // Disposes when the view tree's lifecycle is destroyed, as well as in onDetach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Each bind replaces the composition with one built from the newest content and
            // listener.
            setContent { authorDescription(articleContent, listener) }
        }
    }

    override fun bindView(content: ArticleContent,
                          articleViewConfig: ArticleViewConfig,
                          articleActionListener: WeakReference<ArticleActionListener>?,
                          fragmentManager: Fragment?,
                          position: Int?) {
        super.bindView(content, articleViewConfig, articleActionListener, fragmentManager, position)
        this.articleContent = content
        setContent(articleActionListener)
    }

    override fun onDetach() {
        binding.composeView.disposeComposition()
    }

}
