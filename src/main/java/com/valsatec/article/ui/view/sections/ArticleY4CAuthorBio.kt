/*
 * Displays an author bio section by inflating a layout, locating its Compose view by id and
 * filling it with the author bio composable on each bindView. The binding object is assembled by
 * hand in init, so a layout lacking that id throws at construction, before the accessibility setup
 * runs. Tracking parameters are read from the view config passed to bindView.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.view.sections.compose.ArticleY4CAuthorBioComposeView
import com.valsatec.article.ui.R.id as ResId
import com.valsatec.article.ui.R.layout as ResLayout
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.Y4CAuthorBioBinding
import com.valsatec.article.ui.interfaces.ArticleActionListener
import java.lang.ref.WeakReference

class ArticleY4CAuthorBio @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ArticleSectionView(context, attrs, defStyleAttr) {
    private val binding: Y4CAuthorBioBinding

    init {
        LayoutInflater.from(context).inflate(ResLayout.article_ui_sdk_y4c_author_bio, this)
        val composeView = ViewBindings.findChildViewById<ComposeView>(this, ResId.y4c_author_bio)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(ResId.y4c_author_bio))
        binding = Y4CAuthorBioBinding(this, composeView)
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // The heading flag needs API 28 (P); on older devices only focus and accessibility
        // importance are set.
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
        val additionalTrackingParams = articleViewConfig.additionalTrackingParams
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The composable receives a new HashMap filled from the config's params, so adding or
            // removing entries in it leaves the config's map unchanged.
            setContent { ArticleY4CAuthorBioComposeView(articleContent = content, additionalTrackingParams = HashMap(additionalTrackingParams)) }
        }
    }

    fun disposeComposition() {
        binding.composeView.disposeComposition()
    }
}
