/*
 * Hosts a Compose byline inside a classic view section. The init block marks the view as a
 * focusable accessibility heading, and bindView stores the content and config. setContent then
 * installs a composition that picks the sports or standard prestige byline composable from the
 * config's isSports setting. bindView must run before any composition, because the composition
 * reads the lateinit fields; onDetach disposes that composition explicitly.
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
import com.valsatec.article.ui.view.sections.compose.ArticleSportsComposeByLineView as articleSportsComposeByLineView
import com.valsatec.article.ui.view.sections.compose.prestige.ArticlePrestigeComposeByLineView
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/**
 * Prestige byline view rendered with Compose
 *
 * @property binding binding view holder for Byline View
 *
 * @param context context object
 */
class ArticlePrestigeBylineView : ArticleSectionView {
    /**
     * Inflates the header layout with this view as parent, so the compose view lives inside this
     * section.
     */
    private val binding =
        ArticleHeaderBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var articleContent: ArticleContent
    private lateinit var articleByLineViewConfig: ArticleViewConfig

    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // isAccessibilityHeading exists only from API 28, so older devices get focus and
        // accessibility importance but no heading role.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isAccessibilityHeading = true
    }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun setContent(articleActionListener: WeakReference<ArticleActionListener>?) {
        binding.composeView.apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, in
            // addition to the explicit dispose in onDetach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Read when the composition runs; bindView always assigns the lateinit config
                // before setContent installs this lambda.
                val isPrestigeSports = articleByLineViewConfig.settings.isSports
                if (isPrestigeSports) {
                    articleSportsComposeByLineView(articleByLineViewConfig, articleContent, articleActionListener)
                } else {
                    ArticlePrestigeComposeByLineView(context, articleByLineViewConfig, articleContent, articleActionListener)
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
        super.bindView(content, articleViewConfig, articleActionListener, fragment, position)
        this.articleContent = content
        this.articleByLineViewConfig = articleViewConfig
        setContent(articleActionListener)
    }

    override fun onDetach() {
        binding.composeView.disposeComposition()
    }
}
