package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.motricity.verizon.ssoengine.CoroutineSupport
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleFontSizeListener
import com.valsatec.article.ui.interfaces.ArticleViewUpdateListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A base class for each view section in the in article recycler view.
 * Override your custom section view from this class
 */
abstract class ArticleSectionView : ConstraintLayout, ArticleFontSizeListener,
    CoroutineScope {
    /**
     * These fields are null until bindView or updateContent runs, and reset clears them again.
     */
    var content: ArticleContent? = null
    var uuid: String? = null
    var articleViewConfig: ArticleViewConfig? = null
    var articleActionListener: WeakReference<ArticleActionListener>? = null
    var disposed = false

    internal var viewUpdateListener: ArticleViewUpdateListener? = null

    /**
     * This map is replaced by the config's map on each bind; the map is not copied.
     */
    var additionalTrackingParams: Map<String, String> = LinkedHashMap()

    /**
     * Coroutine context for work scoped to this section view
     */
    override val coroutineContext: CoroutineContext =
        CoroutineSupport.createJob() + Dispatchers.Main

    /**
     * Floating state of a module in the view that contains the whole RecyclerView
     */
    enum class FloatModuleState {
        NOT_FLOAT_MODULE, BEFORE_POSITIONED, AFTER_POSITIONED
    }
    /**
     * Views start as non-floating, so setVisibility passes values through unchanged until the
     * state becomes BEFORE_POSITIONED.
     */
    internal var floatingModuleState: FloatModuleState = FloatModuleState.NOT_FLOAT_MODULE

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Clears the bound data and listeners of this section view.
     */
    open fun reset() {
        // The uuid and additionalTrackingParams are not cleared here, so they keep their last
        // bound values.
        viewUpdateListener = null
        content = null
        articleViewConfig = null
        articleActionListener = null
        // The coroutineContext is a val, so the job it holds stays cancelled after reset.
        CoroutineSupport.cancel(coroutineContext)
    }

    /**
     * Marks the module as positioned first and then calls super.setVisibility, which bypasses the
     * INVISIBLE override below.
     */
    fun show() {
        floatingModuleState = FloatModuleState.AFTER_POSITIONED
        // This calls the superclass directly, because the override would force INVISIBLE while the
        // state is BEFORE_POSITIONED.
        super.setVisibility(View.VISIBLE)
    }

    open fun onScrollProgress(progress: Float, isVisible: Boolean) {
    }

    /**
     * Updates the article content of this section view
     *
     * @param content Content object to use for the section view
     * @param force For internal use only
     * @suppress
     */
    @CallSuper
    @Suppress("UNUSED_PARAMETER")
    open fun updateContent(content: ArticleContent, force: Boolean) {
        this.content = content
        uuid = content.uuid
    }

    /**
     * Bind this view with the data model and parameters
     * @param content Content object to use for the section view
     * @param articleViewConfig Article view config
     * @param articleActionListener Article Action listener to handle events
     * @suppress
     */
    @CallSuper
    open fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment? = null,
        position: Int? = 0
    ) {
        this.content = content
        uuid = content.uuid
        this.articleViewConfig = articleViewConfig
        additionalTrackingParams = articleViewConfig.additionalTrackingParams
        this.articleActionListener = articleActionListener
    }

    /**
     * Bind lifecycle hook; empty by default
     */
    @CallSuper
    @MainThread
    open fun onBind() {
    }

    /**
     * Start lifecycle hook; empty by default
     */
    @CallSuper
    open fun onStart() {
    }

    /**
     * Resume lifecycle hook; empty by default
     */
    @CallSuper
    open fun onResume() {
    }

    /**
     * Stop lifecycle hook; empty by default
     */
    @CallSuper
    open fun onStop() {
    }

    /**
     * Detach lifecycle hook; empty by default
     */
    @CallSuper
    open fun onDetach() {
    }

    /**
     * ArticleFontSizeListener override
     *
     * @param fontSize font size
     */
    override fun onFontSizeChanged(fontSize: FontSize) {}

    override fun setVisibility(visibility: Int) {
        var visibilityToUse = visibility
        // A floating module that is not yet positioned stays INVISIBLE, which keeps its layout
        // space without drawing it; GONE still applies. For example, VISIBLE becomes INVISIBLE
        // while the state is BEFORE_POSITIONED.
        if (visibility != View.GONE && floatingModuleState == FloatModuleState.BEFORE_POSITIONED) {
            visibilityToUse = View.INVISIBLE
        }
        super.setVisibility(visibilityToUse)
    }
}
