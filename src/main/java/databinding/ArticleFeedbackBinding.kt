/*
 * Builds the article feedback sheet's views in code instead of from a layout: a FrameLayout
 * wrapping a ComposeView. The result is exposed through ViewBinding, so the sheet can use it like
 * an inflated binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding

/** The views of the article feedback sheet: its root and the Compose view that shows the feedback. */
class ArticleFeedbackBinding(private val root: FrameLayout, val composeView: ComposeView) : ViewBinding {
    override fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ArticleFeedbackBinding {
            val composeView = ComposeView(inflater.context)
            val root = FrameLayout(inflater.context).apply {
                // The Compose view spans the frame's width and takes the height of its content.
                addView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // When attachToParent is false or parent is null, the root is returned detached and
            // the caller adds it.
            if (attachToParent) parent?.addView(root)
            return ArticleFeedbackBinding(root, composeView)
        }
    }
}
