/*
 * Renders an article header section with Compose inside a classic view. bindView stores the
 * content and config, then sets the Compose content, which reads those stored values. The
 * composition is disposed when the view tree's lifecycle is destroyed or when onDetach is called.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ArticleHeaderBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.view.sections.compose.ArticleComposeHeaderView
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

class ArticleHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    private val binding = ArticleHeaderBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var articleHeaderContent: ArticleContent
    private lateinit var articleHeaderViewConfig: ArticleViewConfig

    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // The view is marked as an accessibility heading only on Android P and later, where that
        // property exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAccessibilityHeading = true
        }
    }

    private fun setContent(actionListener: WeakReference<ArticleActionListener>?) {
        binding.composeView.apply {
            // The composition lives until the hosting view tree's lifecycle is destroyed, not just
            // until the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ArticleComposeHeaderView(articleHeaderViewConfig, articleHeaderContent, actionListener)
            }
        }
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        actionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        index: Int?
    ) {
        super.bindView(content, articleViewConfig, actionListener, fragment, index)
        // Both lateinit fields must be set before setContent, because the composable reads them
        // when it runs.
        articleHeaderContent = content
        articleHeaderViewConfig = articleViewConfig
        setContent(actionListener)
    }

    /**
     * Disposes the Compose content right away, without waiting for the lifecycle-based disposal.
     */
    override fun onDetach() {
        binding.composeView.disposeComposition()
    }
}
