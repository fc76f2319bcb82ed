/*
 * Renders a full-viewport article header through Compose, choosing between a creator header and a
 * prestige header. bind stores the content and config in lateinit fields before setting content,
 * and the composable reads those fields. The header listener from the constructor goes to both
 * variants, while only the prestige variant also gets the inherited articleActionListener. The
 * view is focusable and is flagged as an accessibility heading from API 28.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import model.ArticleContent
import com.valsatec.article.ui.utils.ArticleLayoutUtils
import com.valsatec.article.ui.view.ArticleView
import com.valsatec.article.ui.view.sections.compose.prestige.ArticleComposeCreatorFullViewPort
import com.valsatec.article.ui.view.sections.compose.prestige.ArticlePrestigeComposeHeaderFullViewPort
import config.ArticleViewConfig
import databinding.ComposeSectionBinding
import listener.ArticleActionListener
import java.lang.ref.WeakReference

class ArticlePrestigeHeaderFullViewPort @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val actionListener: ArticleView.HeaderActionListener? = null
) : ArticleSectionView(context, attrs, defStyleAttr) {

    private val headerBinding: ComposeSectionBinding = ComposeSectionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set on every bind; reading either field before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var articleHeaderContent: ArticleContent
    private lateinit var articleHeaderViewConfig: ArticleViewConfig

    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAccessibilityHeading = true
        }
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        parentFragment: Fragment?,
        index: Int?
    ) {
        super.bind(content, articleViewConfig, articleActionListener, parentFragment, index)
        articleHeaderContent = content
        articleHeaderViewConfig = articleViewConfig
        headerBinding.composeView.apply {
            // The composition is released when the view tree's lifecycle is destroyed, or earlier
            // through disposeComposition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Creator-layout articles get the creator header, all others the prestige header.
                if (ArticleLayoutUtils.isCreatorLayout(articleHeaderViewConfig.layout, articleHeaderContent)) {
                    ArticleComposeCreatorFullViewPort(articleHeaderContent, actionListener)
                } else {
                    // The qualifier makes the lambda read the section view's inherited
                    // articleActionListener rather than a member of the ComposeView receiver of
                    // apply.
                    ArticlePrestigeComposeHeaderFullViewPort(articleHeaderContent, this@ArticlePrestigeHeaderFullViewPort.articleActionListener, actionListener = actionListener)
                }
            }
        }
    }

    override fun disposeComposition() {
        headerBinding.composeView.disposeComposition()
    }
}
