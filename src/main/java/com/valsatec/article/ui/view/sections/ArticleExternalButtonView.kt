/*
 * Shows an external button section by inflating a layout, finding its Compose view by id and
 * rendering a Compose button from the bound content. The binding object is built by hand in init,
 * so a layout without that compose view fails when the view is constructed. Each bind hands its
 * arguments to the base class first and then passes the view's additionalTrackingParams to the
 * button.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import model.ArticleContent
import com.valsatec.article.ui.view.sections.compose.ArticleExtButtonComposeView
import res.ResId
import res.ResLayout
import config.ArticleViewConfig
import databinding.ExternalButtonBinding
import listener.ArticleActionListener
import java.lang.ref.WeakReference

class ArticleExternalButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ArticleSectionView(context, attrs, defStyleAttr) {
    private val binding: ExternalButtonBinding

    init {
        LayoutInflater.from(context).inflate(ResLayout.article_ui_sdk_external_button, this)
        val composeView = ViewBindings.findChildViewById<ComposeView>(this, ResId.composeButton)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(ResId.composeButton))
        binding = ExternalButtonBinding(this, composeView)
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        parentFragment: Fragment?,
        index: Int?
    ) {
        super.bind(content, articleViewConfig, articleActionListener, parentFragment, index)
        // The value is copied into a local so the composable captures the params present at bind
        // time instead of reading the property again when it recomposes.
        val additionalTrackingParams = this.additionalTrackingParams
        binding.composeView.apply {
            // The composition is released when the view tree's lifecycle is destroyed, or earlier
            // through disposeComposition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ArticleExtButtonComposeView(content = content, additionalTrackingParams = additionalTrackingParams) }
        }
    }

    override fun disposeComposition() {
        binding.composeView.disposeComposition()
    }
}
