/*
 * Hosts the prestige article header in Compose inside a view section, in the same shape as the
 * byline section. bindView stores content and config, then setContent installs a composition that
 * shows the sports or standard header according to the config's isSports flag. Unlike the byline,
 * the composition is torn down when the view leaves the window or is released from a pooling
 * container, and its padding is cleared first. onDetach also disposes it directly.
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
import com.valsatec.article.ui.view.sections.compose.prestige.ArticlePrestigeComposeHeaderStandardView
import com.valsatec.article.ui.view.sections.compose.prestige.ArticlePrestigeSportsComposeHeaderView
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/**
 * Prestige header view rendered with Compose
 */
class ArticlePrestigeHeaderStandardView: ArticleSectionView {
    private val binding =
        ArticleHeaderBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var articleHeaderContent: ArticleContent
    private lateinit var articleHeaderViewConfig: ArticleViewConfig

    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isAccessibilityHeading = true
    }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun setContent(articleActionListener: WeakReference<ArticleActionListener>?) {
        binding.composeView.apply {
            // Ties disposal to detachment from the window or release from a pooling container,
            // whichever happens to the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // Clears any padding on the compose view so the header content lays out edge to edge
            // within this section.
            setPaddingRelative(0, 0, 0, 0)
            setContent {
                // Once bindView has run, this flag and the base class config come from the same
                // articleViewConfig argument.
                val isPrestigeSports = articleHeaderViewConfig.settings.isSports
                // The composables receive the config stored by the base class
                if (isPrestigeSports) {
                    ArticlePrestigeSportsComposeHeaderView(articleHeaderContent, articleActionListener, articleViewConfig)
                } else {
                    ArticlePrestigeComposeHeaderStandardView(articleViewConfig, articleHeaderContent, articleActionListener)
                }
            }
        }
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        position: Int?
    ) {
        // Must run first: the composables read the base class's articleViewConfig, which only this
        // super call assigns.
        super.bindView(content, articleViewConfig, articleActionListener, fragment, position)
        this.articleHeaderContent = content
        this.articleHeaderViewConfig = articleViewConfig
        setContent(articleActionListener)
    }

    override fun onDetach() {
        binding.composeView.disposeComposition()
    }
}
