/*
 * Shows an article's summary as bulleted text inside an embedded Compose view, keeps its expanded
 * or collapsed state in the default shared preferences, and sends tracking events. bindView reads
 * the saved expand flag, builds the bulleted text, sets the composition, and then registers this
 * view as a preference listener so that later changes to that key update `expanded`. onBind and
 * onDetach remove that registration. Font size changes reach the composable through a state flow.
 * onStop reports the current expand state, and the composable's toggle callback saves the new
 * state and reports a tap.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.content.SharedPreferences
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.quatador.mobile.analytics.Config
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ArticleSummaryBinding
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import com.valsatec.article.ui.view.sections.compose.ArticleSummaryComposeView
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

class ArticleSummaryView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ArticleSectionView(context, attrs, defStyleAttr),
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val binding = ArticleSummaryBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Mirrors the saved expand preference. bindView, the preference listener and the toggle
     * callback write it, and onStop reads it.
     */
    private var expanded = false

    private val attachTracker = ViewTrackingHelper()

    /**
     * Starts at NORMAL. The composable receives this flow, so a font change only pushes a new
     * value and does not rebuild the summary text.
     */
    private val fontSizeState = MutableStateFlow(FontSize.NORMAL)

    /**
     * Removes this view as a preference listener; bindView registers it again as its last step.
     */
    override fun onBind() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        // No view event is sent while uuid is null.
        val uuid = uuid ?: return
        val label = ArticleUtils.getArticleLabel(content)
        val isExpanded = expanded
        val params = ArticleTrackingUtils.createParams(
            label,
            content?.contentId
        )
        params["sec"] = "article_summary"
        // This event reports "expanded"/"collapsed", while the tap event uses "expand"/"contract".
        params["slk"] = (if (isExpanded) "expanded" else "collapsed")
        params["pstaid"] = uuid
        params["pt"] = "content"
        ArticleTrackingUtils.sendEvent(
            ArticleTrackingUtils.FlurryEvents.ARTICLE_SUMMARY_VIEW,
            Config.EventTrigger.SCROLL,
            Config.EventType.STANDARD,
            params
        )
    }

    override fun onDetach() {
        // Disposes the composition here instead of waiting for the lifecycle-based disposal set in
        // setComposeView.
        binding.composeView.disposeComposition()
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onFontSizeChanged(fontSize: FontSize) {
        fontSizeState.value = fontSize
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachTracker.startTracking(this)
    }

    override fun onDetachedFromWindow() {
        attachTracker.stopTracking()
        super.onDetachedFromWindow()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val expandPref = context.getString(R.string.article_ui_sdk_article_summary_expand_pref)
        // Only the summary expand key is handled, and other keys in the same default preferences
        // file are ignored. A missing value reads as false.
        if (key == expandPref && sharedPreferences != null) {
            expanded = sharedPreferences.getBoolean(key, false)
        }
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        listener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        postion: Int?
    ) {
        super.bindView(content, articleViewConfig, listener, fragment, postion)
        // Read before the composition is set. The value is false when the preference was never
        // saved.
        expanded = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            context.getString(R.string.article_ui_sdk_article_summary_expand_pref), false
        )
        setComposeView(content.summary)

        // Registered after the initial read, so the listener only reacts to later writes,
        // including this view's own toggle.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(this)
    }

    private fun setComposeView(summary: List<String>?) {
        val builder = SpannableStringBuilder()
        // Blank entries are dropped and the rest are joined with a blank line between them; for
        // example, ["A", " ", "B"] becomes "• A", an empty line, then "• B".
        summary?.filter { it.isNotBlank() }?.forEach { item ->
            if (builder.isNotEmpty()) {
                builder.append("\n\n")
            }
            builder.append("\u2022 ").append(item)
        }
        // Hanging indent so wrapped lines line up after the bullet
        builder.setSpan(
            LeadingMarginSpan.Standard(0, 25),
            0,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The composition is released when the lifecycle owner of the view tree is destroyed, even
        // if onDetach never runs.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {
            ArticleSummaryComposeView(
                binding.composeView.context,
                fontSizeState,
                summaryStringBuilder = builder
            ) { isExpanded ->
                expanded = isExpanded
                // apply() saves the change asynchronously. The write also triggers
                // onSharedPreferenceChanged on this view, which sets `expanded` to the same value.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(
                        context.getString(R.string.article_ui_sdk_article_summary_expand_pref),
                        isExpanded
                    ).apply()

                // The preference is saved even without a uuid; only the tap event is skipped.
                val uuid = uuid ?: return@ArticleSummaryComposeView
                val label = ArticleUtils.getArticleLabel(content)
                val params = ArticleTrackingUtils.createParams(
                    label,
                    content?.contentId
                )
                params["sec"] = "article_summary"
                params["slk"] = if (isExpanded) {
                    "expand"
                } else {
                    "contract"
                }
                // Marks the tap as coming from a button element, a field that the view event in
                // onStop does not set.
                params["elm"] = "btn"
                params["pstaid"] = uuid
                params["pt"] = "content"
                ArticleTrackingUtils.sendEvent(
                    ArticleTrackingUtils.FlurryEvents.ARTICLE_SUMMARY_TAP,
                    Config.EventTrigger.TAP,
                    Config.EventType.STANDARD,
                    params
                )
            }
        }
    }
}
