/*
 * Shows an article caption as a focusable accessibility heading by hosting a Compose caption
 * inside an inflated layout. bindView passes every argument to the base section view first, then
 * sets the Compose content from the bound content and the config's featureConfig.
 * disposeComposition lets the owner release the composition before the view tree's lifecycle is
 * destroyed.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.view.sections.compose.ArticleComposeCaptionView
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ComposeSectionBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import java.lang.ref.WeakReference

class ArticleCaptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ArticleSectionView(context, attrs, defStyleAttr) {
    private val binding: ComposeSectionBinding = ComposeSectionBinding.inflate(LayoutInflater.from(context), this)
    init {
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // isAccessibilityHeading exists only from API 28 (P), so older devices get focus and
        // accessibility importance but no heading flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAccessibilityHeading = true
        }
    }
    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        parentFragment: Fragment?,
        index: Int?
    ) {
        super.bindView(content, articleViewConfig, articleActionListener, parentFragment, index)
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Each bind replaces the earlier composition content, so rebinding with new content
            // redraws the caption.
            setContent { ArticleComposeCaptionView(content = content, featureConfig = articleViewConfig.featureConfig) }
        }
    }

    fun disposeComposition() {
        binding.composeView.disposeComposition()
    }
}
