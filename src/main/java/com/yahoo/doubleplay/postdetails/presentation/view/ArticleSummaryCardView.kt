/*
 * Shows an article summary card whose header toggles between collapsed and expanded, with feedback
 * buttons while expanded. The expanded flag is persisted in the shared store. A preference
 * listener, registered only while the view is attached, keeps every attached card in step with
 * that flag. refreshViews derives all visibility from three inputs: the flag, the summary config
 * switch, and whether the feedback store already holds the item's uuid. A feedback tap reports to
 * the handler, then cross-fades the buttons into a response view.
 */
package com.yahoo.doubleplay.postdetails.presentation.view

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.yahoo.common.service.ServiceLocator
import com.yahoo.doubleplay.common.animation.HideAnimatorListener
import com.yahoo.doubleplay.content.stream.item.ArticleStreamItem
import com.yahoo.doubleplay.databinding.ConsumptionArticleSummaryBinding
import com.yahoo.doubleplay.storage.PreferenceKeys
import com.yahoo.doubleplay.summary.presentation.action.FeedbackActionHandler
import com.yahoo.mobile.client.android.yahoo.R

/**
 * Provides an expandable card view to display the summary for an article.
 */
class ArticleSummaryCardView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must stay declared above expanded, whose initializer reads it during construction.
     */
    private val sharedStore = ServiceLocator.get().sharedStore()
    private val yConfig = ServiceLocator.get().yConfig()
    private lateinit var binding: ConsumptionArticleSummaryBinding
    var postStreamItem: ArticleStreamItem? = null
        set(value) {
            field = value
            refreshViews()
        }
    private var expanded: Boolean = sharedStore.isSummaryExpanded()
    private var actionHandler: FeedbackActionHandler = FeedbackActionHandler.NONE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sharedStore.registerListener(preferenceListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sharedStore.unregisterListener(preferenceListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ConsumptionArticleSummaryBinding.bind(this)
        // Persisting the new value notifies other attached cards through their listeners. This
        // card's own listener finds the value unchanged and skips a second refresh.
        binding.summaryHeaderLayout.setOnClickListener {
            expanded = !expanded
            sharedStore.setSummaryExpanded(expanded)
            refreshViews()
            actionHandler.onExpandChanged(expanded, postStreamItem?.uuid)
        }

        // Applies the stored state as soon as the binding exists, even before any item is set.
        refreshViews()
        bindClickListeners()
    }

    fun setActionHandler(handler: FeedbackActionHandler?) {
        this.actionHandler = handler ?: FeedbackActionHandler.NONE
        // Rebinding needs binding, so this must be called after inflation finishes.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.negativeFeedback.setOnClickListener {
            showFeedbackResponse(it.tag.toString(), this@ArticleSummaryCardView.postStreamItem?.uuid)
        }
        binding.neutralFeedback.setOnClickListener {
            showFeedbackResponse(it.tag.toString(), this@ArticleSummaryCardView.postStreamItem?.uuid)
        }
        binding.positiveFeedback.setOnClickListener {
            showFeedbackResponse(it.tag.toString(), this@ArticleSummaryCardView.postStreamItem?.uuid)
        }
    }

    private fun refreshViews() {
        // Without an item the feedback is treated as given; an item without uuid still asks for it
        val hasFeedback = postStreamItem?.let { item ->
            item.uuid?.let { ServiceLocator.get().feedbackStore().contains(it) } ?: false
        } ?: true

        ServiceLocator.setVisible(binding.detailGroup, expanded)
        // Example: expanded, summary enabled, and uuid "a" not in the feedback store gives
        // hasFeedback false, so the layout shows. With no item, hasFeedback is true and it stays
        // hidden.
        ServiceLocator.setVisible(binding.feedbackLayout, yConfig.summaryEnabled() && expanded && !hasFeedback)
        binding.expandableArrow.setImageResource(if (expanded) R.drawable.ic_collapse_arrow else R.drawable.ic_expand_arrow)
    }

    private fun showFeedbackResponse(feedback: String, postUuid: String?) {
        actionHandler.onFeedbackSelected(feedback, postUuid)
        with(binding) {

            // These binding fields are nullable. Where a layout lacks them, only the handler call
            // happens.
            if (feedbackResponse == null || feedbackBtnGroup == null) {
                return
            }

            // Alpha is reset to 0 first so the response fades from fully transparent to opaque
            // over 100 ms. This runs while the button group fades out over the same time.
            feedbackResponse.alpha = 0f
            feedbackResponse.isVisible = true
            feedbackResponse.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .setListener(null)

            feedbackBtnGroup.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(HideAnimatorListener(feedbackBtnGroup))
        }
    }

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PreferenceKeys.SUMMARY_EXPANDED && expanded != sharedStore.isSummaryExpanded()) {
            expanded = sharedStore.isSummaryExpanded()
            refreshViews()
        }
    }
}
