/*
 * Renders one poll experience and keeps it in step with a FireplaceViewModel. Once attached, the
 * widget observes the view model's results map. resultsObserver picks the entry for experienceId
 * and passes it to bindExperience, which builds the title, the media, the answer rows and either
 * the stored results or a see-results button. Votes and refreshes go through showResults, which
 * turns vote counts into whole percentages that add up to 100, fills the answer bars and runs the
 * read more animations. Impression logging runs through fetchPendingState, either called at once
 * or handed to ScrollImpressionTracker with the nearest scrolling parent; needsRefresh and
 * hasRendered tie it to binding.
 */
package com.valsatec.fireplace.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ScrollingView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.valsatec.fireplace.core.datamodel.DataFetchError
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datamodel.Item
import com.yahoo.mobile.client.android.yahoo.R

import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.HashMap

import kotlin.math.floor

import fireplace.sdk.common.isAccessibilityEnabled
import fireplace.sdk.common.config.WidgetConfig
import fireplace.sdk.common.listener.ErrorListener
import fireplace.sdk.common.listener.ReadMoreClickListener
import fireplace.sdk.common.service.environment.Environment
import fireplace.sdk.common.tracking.ScrollImpressionTracker
import fireplace.sdk.common.ui.AnswerClickListener
import fireplace.sdk.common.ui.AnswerFillUpdateListener
import fireplace.sdk.common.ui.DebugLongClickListener
import fireplace.sdk.common.ui.PercentRemainderComparator
import fireplace.sdk.common.ui.ReadMoreStartListener
import fireplace.sdk.common.ui.SeeResultsClickListener
import fireplace.sdk.common.viewmodel.ExperienceResult
import fireplace.sdk.common.viewmodel.FireplaceViewModel
import fireplace.sdk.common.viewmodel.WidgetState
import fireplace.sdk.common.viewmodel.WidgetState.ERROR
import fireplace.sdk.common.viewmodel.WidgetState.FORCEUPDATE
import fireplace.sdk.common.viewmodel.WidgetState.LOADING
import fireplace.sdk.common.viewmodel.WidgetState.RESULTS
import fireplace.sdk.common.viewmodel.WidgetState.UNANSWERED

import k.j.a.o.v.k_2
import k.j.a.o.x.c.a0
import k.j.a.s.g
import k.j.a.s.l.c

/**
 * FireplaceWidget is a custom View that renders the Fireplace poll experience.
 *
 * To allow the view to update itself with the latest results for the experience id that was given, this must
 * be attached to the View Hierarchy
 * */

const val FP_TITLE_TAG = R.id.fp_sdk_widget_title_tag
/**
 * Resource ids used as keys for View.setTag(key, value), so several values can sit on one view
 * beside its plain tag; showResults reads the title through the same id that FP_TITLE_TAG holds.
 */
const val FP_EXPERIENCE_ID_TAG = R.id.fp_sdk_widget_experience_id_tag
const val FP_ITEM_ID_TAG = R.id.fp_sdk_widget_item_id_tag
const val FP_SELECTABLE_ITEM_ID_TAG = R.id.fp_sdk_widget_selectable_item_id_tag
const val FP_READMORE_UUID_TAG = R.id.fp_sdk_widget_read_more_uuid
const val FP_READMORE_URL_TAG = R.id.fp_sdk_widget_read_more_url
const val FP_PERCENTAGE_TAG = R.id.fp_sdk_widget_percentage_tag

/**
 * Only the three-argument constructor exists, so every creator must pass attrs and defStyleAttr.
 */
class FireplaceWidget(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Id of the POLL item last bound by bindExperience; the results-view log in showResults,
     * fetchPendingState and read more click logging all skip their work while it is null.
     */
    private var pollItemId: String? = null
    /**
     * Key into the view model's results map and into each observe call; while it is null the
     * widget observes nothing and fetchPendingState does nothing.
     */
    internal var experienceId: String? = null
    /**
     * Set by fetchPendingState when the poll item is not cached yet; bindExperience then reruns
     * fetchPendingState once after rendering and clears the flag.
     */
    private var needsRefresh = false
    /**
     * Becomes true after the first bind of a POLL item; after that, fetchPendingState logs no
     * further experience load.
     */
    private var hasRendered = false
    /**
     * Listeners from applyConfig are held weakly, so the widget does not keep them reachable; a
     * collected listener is treated as absent.
     */
    private var clickListenerRef: WeakReference<ReadMoreClickListener>? = null
    private var errorListenerRef: WeakReference<ErrorListener>? = null
    /**
     * Both must be assigned before a view with a non-null experienceId is attached, because
     * onAttachedToWindow reaches them through stopObserving and observeExperience.
     */
    internal lateinit var fireplaceViewModel: FireplaceViewModel
    internal lateinit var lifecycleOwner: WeakReference<LifecycleOwner>
    private var extraParams: HashMap<String, String>? = null
    private var debugEnabled = false
    /**
     * Starts as LOADING. resultsObserver binds new data only while the state is LOADING or the
     * cached entry carries FORCEUPDATE, and showResults moves the state to RESULTS.
     */
    private var widgetState = LOADING
    /**
     * Passed together with the id to getExperienceResults, both when observing and when removing
     * the observer.
     */
    private var environment = Environment.PROD

    // Views
    private lateinit var label: TextView
    private lateinit var image: ImageView
    private lateinit var readMore: TextView
    private lateinit var readMoreArrow: View
    private lateinit var readMoreContentContainer: View
    private lateinit var readMoreContent: TextView
    private lateinit var readMoreExplanation: TextView
    private lateinit var readMoreArrowExplanation: View
    private lateinit var seeResults: TextView
    private lateinit var votes: TextView
    private lateinit var answerContainer: LinearLayout
    private lateinit var progressContainer: View
    private lateinit var progressBar: View
    private lateinit var widgetContainer: View

    // Tracks scrolling to report impressions
    private val scrollObserver = ScrollImpressionTracker()
    /**
     * Reacts to each results map update but ignores maps with no entry for experienceId. Data is
     * bound only on first arrival, while widgetState is LOADING, or when the cached entry carries
     * FORCEUPDATE, so other updates do not rebuild a widget that is already bound.
     */
    private val resultsObserver: Observer<HashMap<String, ExperienceResult>?> =
        Observer { results ->
            results?.let {
                // Look up results only for this experience id
                val result = experienceId?.let { id -> it[id] }
                // If we are still loading or the cached state forces an update, update the data on the view
                if (result != null &&
                    (widgetState == LOADING || result.state == FORCEUPDATE)
                ) {
                    // If we have results, bind to that experience
                    result.interactiveExperience?.let { interactiveExperience ->
                        val experience = interactiveExperience.experience
                        if (experience != null) {

                            // Picks the state to render with and the state to store back.
                            // FORCEUPDATE keeps the widget's current state and writes it into the
                            // view model in place of the forcing flag. LOADING means fresh data,
                            // so the widget becomes UNANSWERED and stores that. Any other cached
                            // state, such as RESULTS, is adopted as it is.
                            var cacheState = result.state

                            if (cacheState == FORCEUPDATE) {
                                cacheState = widgetState
                                fireplaceViewModel.setWidgetState(experienceId!!, widgetState)
                            } else if (cacheState == LOADING) {
                                widgetState = UNANSWERED
                                fireplaceViewModel.setWidgetState(experienceId!!, widgetState)
                            } else {
                                widgetState = cacheState
                            }

                            // A RESULTS state makes bindExperience redraw the stored results
                            // without animation.
                            bindExperience(experience, cacheState)
                        }
                    }
                    // Checked apart from the binding above. An ERROR entry hides the whole widget
                    // container, reports the error to the weakly held listener and still logs an
                    // experience load for the id.
                    if (result.state == ERROR) {
                        // When the result carries no error object, a fixed code and timeout
                        // message are reported instead.
                        val error: DataFetchError =
                            result.interactiveExperience?.error ?: DataFetchError(602, "Data Load Timeout  Error")

                        widgetState = ERROR
                        widgetContainer.visibility = View.GONE
                        experienceId?.let { experienceId ->
                            errorListenerRef?.get()?.onError(
                                experienceId,
                                error.errorCode,
                                error.errorMessage
                            )
                            fireplaceViewModel.tracker.logExperienceLoad(experienceId, extraParams)
                        }
                    }
                }
            }
        }

    init {
        // Inflates the layout with this view as its parent, so the findViewById calls below find
        // children of the widget; they must come after this call.
        View.inflate(getContext(), R.layout.fp_sdk_widget, this)

        // Bind views
        label = findViewById(R.id.widget_title)
        image = findViewById(R.id.widget_image)
        readMore = findViewById(R.id.read_more)
        readMoreArrow = findViewById(R.id.read_more_arrow)
        readMoreContentContainer = findViewById(R.id.read_more_content_container)
        readMoreContent = findViewById(R.id.read_more_content)
        readMoreExplanation = findViewById(R.id.read_more_explanation)
        readMoreArrowExplanation = findViewById(R.id.read_more_arrow_explanation)
        seeResults = findViewById(R.id.see_results)
        votes = findViewById(R.id.votes)
        answerContainer = findViewById(R.id.answer_container)
        progressContainer = findViewById(R.id.progress_container)
        progressBar = findViewById(R.id.widget_progress_bar)
        widgetContainer = findViewById(R.id.widget_container)
    }

    /**
     * Shows the results of a vote. Tries to animate the new answer percentages and read more explanation onto the view.
     *
     */
    internal fun showResults(
        interactivityResults: InteractivityResults?,
        selectedItem: String? = null,
        animate: Boolean = true,
        justVoted: Boolean = false
    ) {
        // Collect the answer animations to play together
        val animateUp: MutableList<Animator> = mutableListOf()

        // Set first, so later results map updates no longer rebind the widget through
        // resultsObserver.
        widgetState = RESULTS

        // Only a fresh vote logs a results view here, with true as the flag; fetchPendingState
        // logs the same event with false for earlier votes.
        if (justVoted) {
            fireplaceViewModel.getExperience(experienceId)?.let { experience ->
                pollItemId?.let { itemId ->
                    fireplaceViewModel.tracker.logResultsView(
                        experience,
                        itemId,
                        true,
                        fireplaceViewModel.getLabels(experience),
                        fireplaceViewModel.getCategories(experience),
                        extraParams
                    )
                }
            }
        }

        var totalVotes = 0

        val accessibilityAnnounceBuilder = StringBuilder()
        // The spoken announcement is built only when accessibility is on, and it starts with the
        // poll title that bindExperience stored on the label.
        val isTalkbackOn = context.isAccessibilityEnabled()

        if (isTalkbackOn) {
            label.getTag(R.id.fp_sdk_widget_title_tag)?.let {
                if (it is String) {
                    accessibilityAnnounceBuilder.append(it)
                }
            }
        }

        // Update the answer views with the percentages
        interactivityResults?.let {
            // The highlighted answer is selectedItem if one is given, otherwise the user's first
            // stored selection, otherwise an empty id.
            val userSelectionItemId =
                when {
                    selectedItem != null -> selectedItem
                    interactivityResults.userSelections.isNotEmpty() -> interactivityResults.userSelections[0]
                    else -> ""
                }

            // Find the most selected item for the accessibility descriptions
            var mostSelectedItemId: String? = null
            var mostVotes = 0
            // The strict greater-than keeps the first item reached on ties; when every count is
            // zero, no item is marked as most selected.
            interactivityResults.selectionCounts.forEach { (item, voters) ->
                if (voters > mostVotes) {
                    mostSelectedItemId = item
                    mostVotes = voters
                }
            }

            // Floor the percentages and hand out the remaining points in comparator order so they add up to 100
            val percents =
                if (interactivityResults.totalVotes != 0) {
                    // Each share is floored and its fraction kept. Example: three answers with one
                    // vote each give 33.33 each, floors of 33 and a total of 99. That leaves diff
                    // at 1, so the first entry in PercentRemainderComparator order becomes 34,
                    // giving 34, 33 and 33. The index wraps to the start of the list if points
                    // remain.
                    var totalPercent = 0F
                    val percents = arrayListOf<Triple<String, Float, Float>>()
                    interactivityResults.selectionCounts.forEach { (item, voters) ->
                        val percent = (voters * 100f) / interactivityResults.totalVotes
                        val f = floor(percent)
                        totalPercent += f
                        percents.add(Triple(item, percent - f, f))
                    }

                    var diff = 100f - totalPercent
                    percents.sortWith(PercentRemainderComparator())
                    var i = 0
                    while (diff > 0) {
                        val x = percents[i]
                        percents[i] = Triple(x.first, x.second, x.third + 1)
                        i++
                        diff--
                        if (i == percents.size) {
                            i = 0
                        }
                    }
                    val returnMap = hashMapOf<String, Int>()
                    percents.forEach {
                        returnMap[it.first] = it.third.toInt()
                    }
                    returnMap
                } else {
                    // With zero total votes every answer gets 0, which avoids dividing by zero.
                    val returnMap = hashMapOf<String, Int>()
                    interactivityResults.selectionCounts.forEach { (item, _) ->
                        returnMap[item] = 0
                    }
                    returnMap
                }

            interactivityResults.selectionCounts.forEach { (key, _) ->
                // Percentage shown for this answer
                val selectedPercent = percents.getValue(key)
                val isUserSelection = key == userSelectionItemId

                // Answer rows are found by their plain tag, which bindExperience sets to the
                // selectable item id; an item with no matching row gets no text, animation or
                // description.
                val viewItem = answerContainer.findViewWithTag<View>(key)

                // The answer view may be missing if the ids don't match
                val animation = viewItem?.let {

                    // Make the answer non-clickable once results are shown
                    viewItem.setOnClickListener(null)

                    val countText = viewItem.findViewById<TextView>(R.id.answer_count)
                    val labelText = viewItem.findViewById<TextView>(R.id.answer_label)

                    // Set the count text view to be visible
                    countText.visibility = View.VISIBLE
                    countText.text = "$selectedPercent%"

                    val answerView = viewItem.findViewById<View>(R.id.answer_view)
                    // Swaps in the filler drawables that mark the user's own choice; the
                    // drawable's level then sets how much of the bar is filled.
                    answerView.setBackgroundResource(
                        if (isUserSelection) {
                            R.drawable.fp_sdk_widget_answer_selected_bg_filler
                        } else {
                            R.drawable.fp_sdk_widget_answer_not_selected_bg_filler
                        }
                    )

                    answerView.setTag(FP_PERCENTAGE_TAG, selectedPercent)

                    // Each description joins the answer label and the percent text, using a
                    // separate format string for the most selected answer, for the user's choice
                    // and for both at once.
                    if (context.isAccessibilityEnabled()) {
                        when {
                            key == mostSelectedItemId -> {
                                when {
                                    isUserSelection -> {
                                        answerView.contentDescription =
                                            String.format(
                                                resources.getString(R.string.fp_sdk_widget_your_selection_most_popular),
                                                labelText?.text.toString(),
                                                countText.text
                                            )
                                    }
                                    else -> {
                                        answerView.contentDescription =
                                            String.format(
                                                resources.getString(R.string.fp_sdk_widget_most_selected),
                                                labelText?.text.toString(),
                                                countText.text
                                            )
                                    }
                                }
                            }
                            isUserSelection -> {
                                answerView.contentDescription =
                                    String.format(
                                        resources.getString(R.string.fp_sdk_widget_your_selection),
                                        labelText?.text.toString(),
                                        countText.text
                                    )
                            }
                            else -> {
                                answerView.contentDescription =
                                    "${labelText?.text} ${countText.text}"
                            }
                        }
                    }

                    when {
                        // Animated rows get a 500 ms linear animator from 0 to the percent, passed
                        // to AnswerFillUpdateListener and collected for later. Otherwise the level
                        // is set directly on the 0 to 10000 Drawable scale, so 42 percent becomes
                        // level 4200, and no animator is returned.
                        animate -> {
                            ValueAnimator.ofInt(0, selectedPercent).apply {
                                duration = 500
                                addUpdateListener(AnswerFillUpdateListener(answerView))
                                interpolator = LinearInterpolator()
                            }
                        }
                        else -> {
                            (answerView.background).level = selectedPercent * 100
                            null
                        }
                    }
                }
                animation?.let { animateUp.add(it) }

                // Looks the row up again and appends its description, so a missing row adds
                // nothing to the announcement.
                if (isTalkbackOn) {
                    answerContainer.findViewWithTag<View>(key)
                        ?.findViewById<View>(R.id.answer_view)
                        ?.let { accessibilityAnnounceBuilder.append(it.contentDescription) }
                }
            }
            // Stays 0 when interactivityResults is null, which hides the vote count below.
            totalVotes = interactivityResults.totalVotes
        }

        // Set the see results hidden
        seeResults.visibility = View.GONE

        // Set the read more button invisible until animation is triggered
        readMore.visibility = View.INVISIBLE

        // Update Vote Count
        updateVoteCount(totalVotes)

        if (isTalkbackOn) {
            val announceText = accessibilityAnnounceBuilder.toString()
            if (announceText.isNotEmpty()) {
                answerContainer.announceForAccessibility(announceText)
            }
        }

        // On the animated path, read more text takes precedence over a bare link; with neither
        // there is nothing to animate in.
        if (animate) {
            val readMoreAnimations =
                when {
                    // If we have more info, animate that in
                    hasReadMoreText() -> getReadMoreAnimator()
                    // Otherwise animate the read more button up
                    hasReadMoreLink(readMore) -> createFadeAnimator(
                        readMore,
                        readMoreArrow
                    )
                    else -> null
                }

            // The answer bars fill together, and the read more animation is handed to
            // ReadMoreStartListener on that set; with no bar animations it starts at once.
            if (animateUp.isNotEmpty()) {
                // Play animations
                AnimatorSet().apply {
                    this.playTogether(animateUp)
                    this.addListener(ReadMoreStartListener(readMoreAnimations))
                    this.start()
                }
            } else {
                readMoreAnimations?.start()
            }
        } else {
            // The non-animated path sets the final visibilities directly. The explanation block is
            // shown, with its own link and arrow, when there is text; otherwise the main read more
            // link and arrow are shown if they carry a url or uuid.
            val isLink = hasReadMoreLink(readMore)

            if (hasReadMoreText()) {
                readMoreContentContainer.visibility = View.VISIBLE
                if (hasReadMoreLink(readMoreExplanation)) {
                    readMoreExplanation.visibility = View.VISIBLE
                    readMoreArrowExplanation.visibility = View.VISIBLE
                } else {
                    readMoreExplanation.visibility = View.GONE
                    readMoreArrowExplanation.visibility = View.GONE
                }
            } else {
                // Hide the read more explanation
                readMoreContentContainer.visibility = View.GONE
                if (isLink) {
                    readMore.visibility = View.VISIBLE
                    readMoreArrow.visibility = View.VISIBLE
                } else {
                    readMore.visibility = View.GONE
                    readMoreArrow.visibility = View.GONE
                }
            }
        }
        return
    }

    /**
     * RefreshResults pulls interactivity data and shows the results of a vote. Tries to animate
     * the new answer percentages and read more explanation onto the view.
     *
     */
    internal fun refreshResults(
        experienceId: String,
        itemId: String?,
        animate: Boolean,
        justVoted: Boolean
    ) {
        // Reads stored results from the repository and changes nothing when there are none;
        // selectedItem is null, so the user's first stored selection is highlighted.
        fireplaceViewModel.repository.getInteractivityResults(experienceId, itemId)
            ?.let {
                showResults(
                    interactivityResults = it,
                    selectedItem = null,
                    animate = animate,
                    justVoted = justVoted
                )
            }
    }

    /**
     * Builds a sequence. The explanation container grows from 0 to its current height in 200 ms,
     * then its text fades in, and then, if the explanation has a link, that link and its arrow
     * fade in. The height is read when this is called, so a container that has not been laid out
     * animates from 0 to 0.
     */
    private fun getReadMoreAnimator(): AnimatorSet {
        val animatorSet = AnimatorSet()

        // Create the read more animator with the correct height and change it to the container
        val readMoreAnimator =
            ValueAnimator.ofInt(0, readMoreContentContainer.height).apply {
                duration = 200
                addUpdateListener {
                    readMoreContentContainer.layoutParams?.let { layoutParams ->
                        layoutParams.height = it.animatedValue as Int
                    }
                }

                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        readMoreContentContainer.translationY = 0f
                        readMoreContentContainer.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    // At start the container is hidden and shifted up by its own height; the end
                    // listener clears the shift and shows it, while the explanation link stays
                    // invisible until its own fade.
                    override fun onAnimationStart(animation: Animator) {
                        readMoreContentContainer.visibility = View.INVISIBLE

                        if (hasReadMoreLink(readMoreExplanation)) {
                            readMoreExplanation.visibility = View.INVISIBLE
                            readMoreArrowExplanation.visibility = View.INVISIBLE
                        }

                        readMoreContentContainer.translationY =
                            0f - readMoreContentContainer.height
                    }
                })
            }

        // Start the animations one after each other. If we have a link, fade it in last
        if (hasReadMoreLink(readMoreExplanation)) {
            animatorSet.playSequentially(
                readMoreAnimator,
                getReadMoreContentAnimator(),
                createFadeAnimator(readMoreExplanation, readMoreArrowExplanation)
            )
        } else {
            animatorSet.playSequentially(
                readMoreAnimator,
                getReadMoreContentAnimator()
            )
        }

        return animatorSet
    }

    /**
     * Fades readMoreContent from 0 to 1 alpha over 500 ms and makes it visible on the first frame;
     * when the fade ends, the explanation link and arrow are shown.
     */
    private fun getReadMoreContentAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                readMoreContent.run {
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    alpha = it.animatedValue as Float
                }
            }
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    readMoreExplanation.visibility = View.VISIBLE
                    readMoreArrowExplanation.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    readMoreContent.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun setLabelMargin(withImage: Boolean) {
        // Update the label's top margin depending on whether an image is shown
        val labelMargin =
            if (withImage) {
                resources.getDimensionPixelOffset(R.dimen.fp_sdk_widget_overlay_margin_top_with_image)
            } else {
                resources.getDimensionPixelOffset(R.dimen.fp_sdk_widget_overlay_margin_top_without_image)
            }

        // Make the margin changes to the label
        val constraints = label.layoutParams as ConstraintLayout.LayoutParams
        // Edits the label's existing layout params in place, keeping the left, right and bottom
        // margins and replacing only the top margin.
        constraints.setMargins(
            constraints.leftMargin,
            labelMargin,
            constraints.rightMargin,
            constraints.bottomMargin
        )
    }

    /**
     * Registers resultsObserver for the id under the lifecycle owner; with a null id or a
     * collected owner, nothing is observed.
     */
    private fun observeExperience(id: String?) {
        id?.let {
            lifecycleOwner.get()?.let { owner ->
                fireplaceViewModel.getExperienceResults(it, environment).observe(owner, resultsObserver)
            }
        }
    }

    /**
     * A null config changes nothing. Null listeners keep any earlier reference, while extraParams,
     * the debug flag and the environment are always replaced.
     */
    internal fun applyConfig(widgetConfig: WidgetConfig?) {
        widgetConfig?.let {
            it.errorListener?.let { errorListener ->
                errorListenerRef = WeakReference(errorListener)
            }
            it.clickListener?.let { clickListener ->
                clickListenerRef = WeakReference(clickListener)
            }
            extraParams = it.extraParams
            debugEnabled = it.environmentConfig.fpDebugBottomSheetEnabled
            environment = it.environmentConfig.environment
        }
    }

    /**
     * Hides the progress view, binds the first item whose type is POLL and then returns. Other
     * items are skipped; without a POLL item, only the progress view changes.
     */
    private fun bindExperience(experience: Experience, cacheState: WidgetState) {
        progressContainer.visibility = View.GONE
        experience.experienceData.items?.forEach { item ->

            if (item.type == "POLL") {

                // The poll and experience ids are kept both in fields and as tags on the
                // container.
                pollItemId = item.itemId
                widgetContainer.setTag(FP_EXPERIENCE_ID_TAG, experience.experienceId)
                widgetContainer.setTag(FP_ITEM_ID_TAG, item.itemId)

                item.displayItem?.let { displayItem ->
                    label.visibility = View.VISIBLE
                    label.text = displayItem.text
                    label.setTag(FP_TITLE_TAG, displayItem.text)
                }

                // A blank or missing media url hides the image, and the label's top margin follows
                // the same decision.
                val hasMedia = !(item.displayItem?.mediaUrl ?: "").isNullOrBlank()
                if (hasMedia) {
                    image.visibility = View.VISIBLE

                    val requestOpts: k.j.a.s.a<g> = g()
                    requestOpts.i(k_2.c_3).F(
                        k.j.a.o.x.c.j(),
                        a0(20)
                    )

                    val photoUrl: String = item.displayItem?.mediaUrl ?: ""
                    if (!TextUtils.isEmpty(photoUrl)) {
                        val overrideWidth = 300
                        val fadeTransform = c(overrideWidth, true)

                        val request: k.j.a.j<Drawable> =
                            k.j.a.c.h(image.context)
                                .n(photoUrl)

                        val transitionOptions = k.j.a.o.x.e.c()
                        transitionOptions.a = fadeTransform

                        request.U(transitionOptions).I_2(requestOpts).A(true).O(image)
                    }
                } else {
                    image.visibility = View.GONE
                }

                setLabelMargin(hasMedia)

                // - Child views
                val bindPollItemId = experience.experienceId

                // Rows are reused by index when the container already has one, otherwise inflated
                // with the widget as parent for layout params but not attached. Each row is reset
                // to the unanswered look: count hidden, plain background and a click listener for
                // this poll.
                item.selectableItems?.let { selectableItems ->
                    selectableItems.forEachIndexed { index, selectableItem ->
                        val view: View =
                            answerContainer.getChildAt(index) ?: LayoutInflater.from(context).inflate(
                                R.layout.fp_sdk_widget_answer_layout,
                                this@FireplaceWidget,
                                false
                            )

                        // Track item id
                        // Set the content
                        val itemId = item.itemId

                        val answerLabelView = view.findViewById<TextView>(R.id.answer_label)
                        answerLabelView.text = selectableItem.text

                        view.setTag(FP_SELECTABLE_ITEM_ID_TAG, selectableItem.selectableItemId)
                        view.setTag(FP_EXPERIENCE_ID_TAG, bindPollItemId)
                        // showResults uses this plain tag with findViewWithTag to find the row
                        // again.
                        view.tag = selectableItem.selectableItemId

                        // Set the count gone
                        val countText = view.findViewById<TextView>(R.id.answer_count)
                        countText.visibility = View.GONE

                        val answerView = view.findViewById<View>(R.id.answer_view)
                        answerView
                            .setBackgroundResource(R.drawable.fp_sdk_widget_answer_bg_shape)

                        // Receives the poll item id and the experience id; showResults removes the
                        // listener once results are shown.
                        view.setOnClickListener(
                            AnswerClickListener(
                                this@FireplaceWidget,
                                itemId,
                                bindPollItemId
                            )
                        )
                        // Newly inflated rows are added to the container, while reused rows are
                        // only made visible again in case an earlier bind hid them.
                        if (view != answerContainer.getChildAt(index)) {
                            // Make sure we're set to fit fill and match parent
                            view.layoutParams.width = LayoutParams.MATCH_PARENT

                            // Below Android N the row is added with match-parent width,
                            // wrap-content height and an explicit bottom margin; from N on, it is
                            // added with the params it already has.
                            val margin =
                                resources.getDimensionPixelOffset(R.dimen.fp_sdk_widget_answer_view_margin)

                            // Set margins
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                answerContainer.addView(
                                    view,
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        setMargins(0, 0, 0, margin)
                                    }
                                )
                            } else {
                                answerContainer.addView(view)
                            }
                        } else {
                            view.visibility = View.VISIBLE
                        }
                    }

                    val childrenItemCount = answerContainer.childCount
                    val itemCount = selectableItems.size
                    if (childrenItemCount > itemCount) {
                        // Rows left over from an earlier bind with more answers are hidden. The
                        // range includes childCount itself, where getChildAt returns null and the
                        // safe call skips it.
                        for (idx in itemCount..childrenItemCount) {
                            answerContainer.getChildAt(idx)?.visibility = View.GONE
                        }
                    }
                    answerContainer.visibility = View.VISIBLE
                }

                // Bind values
                readMoreContent.text = item.explanation?.text

                // The link goes on the explanation's button when there is explanation text,
                // otherwise on the main read more button; hasReadMoreLink later checks whichever
                // button got the tags.
                if (!item.explanation?.text.isNullOrBlank()) {
                    bindReadMoreLink(readMoreExplanation, readMoreArrowExplanation, item)
                } else {
                    bindReadMoreLink(readMore, readMoreArrow, item)
                }

                // Determine see results or percentages display
                get_results@ run {

                    var showingResults = false

                    // get interactivity results for this item to check if user has already voted
                    val itemId = item.itemId
                    val currentExperienceId = experience.experienceId

                    // A stored user selection means the user has already voted, so results are
                    // shown at once without animation.
                    var userHasVoted = false
                    fireplaceViewModel.repository.getInteractivityResults(
                        currentExperienceId,
                        itemId
                    )?.let { interactivityResults ->

                        if (interactivityResults.userSelections.isNotEmpty()) {
                            userHasVoted = true
                        }

                        if (userHasVoted) {
                            showingResults = true
                            showResults(
                                interactivityResults = interactivityResults,
                                selectedItem = interactivityResults.userSelections[0],
                                animate = false,
                                justVoted = false
                            )
                        }

                        // Runs whether or not the user voted, but for an unanswered poll the count
                        // is hidden again just below.
                        updateVoteCount(interactivityResults.totalVotes)
                    }

                    // If we don't have results, free up the space for the results button
                    if (!showingResults) {
                        // For an unanswered poll, the vote count gives way to a see-results button
                        // tagged with the experience and item ids.
                        votes.visibility = View.GONE
                        seeResults.visibility = View.VISIBLE
                        seeResults.setTag(FP_EXPERIENCE_ID_TAG, currentExperienceId)
                        seeResults.setTag(FP_ITEM_ID_TAG, itemId)
                        seeResults.setOnClickListener(
                            SeeResultsClickListener(this@FireplaceWidget, itemId, currentExperienceId)
                        )
                    } else {
                        seeResults.visibility = View.GONE
                    }

                    // If the cached state is showing results, show them again without animation
                    if (cacheState == RESULTS) {
                        // A cached RESULTS state redraws the results from the repository again,
                        // without animation or logging.
                        refreshResults(
                            experienceId = experience.experienceId,
                            itemId = pollItemId,
                            animate = false,
                            justVoted = false
                        )
                    }
                }

                // The debug long press is added only when the config enables it.
                if (debugEnabled) {
                    widgetContainer.setOnLongClickListener(
                        DebugLongClickListener(this@FireplaceWidget)
                    )
                }
                // Runs a deferred pending-state fetch that arrived before the data was ready,
                // then marks the widget as rendered.
                if (needsRefresh) {
                    fetchPendingState()
                    needsRefresh = false
                }
                hasRendered = true
                // Returning here ends the whole method after the first POLL item.
                return
            }
        }
    }

    /**
     * Logs the impression for the bound poll: a results view when the user has already voted, a
     * poll view otherwise. It needs the experience in the view model and a matching pollItemId. If
     * either is missing, it sets needsRefresh so that bindExperience calls it again after
     * rendering.
     */
    internal fun fetchPendingState() {

        var experienceCached = false

        experienceId?.let { id ->

            var itemToBind: Item? = null

            fireplaceViewModel.run {

                // Log a view for the poll item of a cached experience
                getExperience(id)?.let { experienceRenderable ->
                    pollItemId?.let { pollItemId ->
                        experienceRenderable.experienceData.items?.forEach {
                            // When several items share the id, the last one wins.
                            if (it.itemId == pollItemId) {
                                itemToBind = it
                            }
                        }
                        if (itemToBind != null) {
                            // - Look for previous interactivity results (without a user selection, this becomes an impression)
                            val interactivityResults = repository.getInteractivityResults(id, pollItemId)
                            if (interactivityResults != null && interactivityResults.userSelections.isNotEmpty()) {
                                // The user already voted on this item
                                tracker.logResultsView(
                                    experienceRenderable,
                                    pollItemId,
                                    false,
                                    getLabels(
                                        experienceRenderable
                                    ),
                                    getCategories(
                                        experienceRenderable
                                    ),
                                    extraParams
                                )
                            } else {
                                tracker.logPollView(
                                    experienceRenderable,
                                    pollItemId,
                                    getLabels(
                                        experienceRenderable
                                    ),
                                    getCategories(
                                        experienceRenderable
                                    ),
                                    extraParams
                                )
                            }
                            // Counts as cached only when the poll item was found, not merely the
                            // experience.
                            experienceCached = true
                        }
                    }
                }
            }
            needsRefresh = !experienceCached
            // Logs an experience load only once the impression is logged and before the first
            // render, so calls after rendering log none.
            if (!needsRefresh && !hasRendered) {
                fireplaceViewModel.tracker.logExperienceLoad(id, extraParams)
            }
        }
        return
    }

    /**
     * Positive totals show a locale-formatted number, such as 1,234 in a US locale, with the
     * plural form chosen from the raw count; zero or less hides the count.
     */
    private fun updateVoteCount(totalVotes: Int) {
        if (totalVotes > 0) {
            votes.visibility = View.VISIBLE
            val formattedVotes = NumberFormat.getInstance().format(totalVotes)
            votes.text =
                votes.context.resources.getQuantityString(
                    R.plurals.fp_sdk_widget_votes,
                    totalVotes,
                    formattedVotes
                )
        } else {
            votes.visibility = View.GONE
        }
    }

    /**
     * Stores the explanation's reference url and the related article uuid as tags on both the
     * button and its arrow, using empty strings when they are absent. Both views share one click
     * listener that reads the tags back at click time.
     */
    internal fun bindReadMoreLink(readMoreButton: TextView, readMoreArrowView: View, poll: Item) {

        val link = poll.explanation?.reference?.url ?: ""
        val uuid = poll.relatedArticleUuid ?: ""
        readMoreButton.setTag(R.id.fp_sdk_widget_read_more_url, link)
        readMoreArrowView.setTag(R.id.fp_sdk_widget_read_more_url, link)
        readMoreButton.setTag(R.id.fp_sdk_widget_read_more_uuid, uuid)
        readMoreArrowView.setTag(R.id.fp_sdk_widget_read_more_uuid, uuid)

        val readMoreButtonListener = OnClickListener {
            val url = it.getTag(R.id.fp_sdk_widget_read_more_url) as? String
            val uuid = it.getTag(R.id.fp_sdk_widget_read_more_uuid) as? String

            // A click does nothing when both url and uuid are blank.
            if (!url.isNullOrBlank() || !uuid.isNullOrBlank()) {

                // Log the read more click
                fireplaceViewModel.getExperience(experienceId)?.let { experience ->
                    pollItemId?.let { itemId ->
                        fireplaceViewModel.tracker.logReadMoreClick(
                            experience,
                            itemId,
                            url,
                            uuid,
                            fireplaceViewModel.getLabels(experience),
                            fireplaceViewModel.getCategories(experience),
                            extraParams
                        )
                    }
                }

                when {
                    // A live client listener takes every click, with nulls passed as empty
                    // strings. Otherwise only a non-blank url is opened, through an ACTION_VIEW
                    // intent, so a uuid alone opens nothing.
                    clickListenerRef?.get() != null -> {
                        clickListenerRef?.get()?.onReadMoreClick(uuid ?: "", url ?: "")
                    }
                    url.isNullOrBlank() -> {
                        // no url means no link to display.
                    }
                    else -> {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                    }
                }
            }
        }
        readMoreArrowView.setOnClickListener(readMoreButtonListener)
        readMoreButton.setOnClickListener(readMoreButtonListener)
    }

    /**
     * Fades the given button and arrow from 0 to 1 alpha over 500 ms through ReadMoreFadeListener.
     */
    internal fun createFadeAnimator(readMoreButton: TextView, readMoreArrowView: View): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener(
                ReadMoreFadeListener(
                    readMoreButton,
                    readMoreArrowView
                )
            )
            interpolator = LinearInterpolator()
        }
    }

    /**
     * True when the explanation text that bindExperience set is not blank.
     */
    internal fun hasReadMoreText(): Boolean {
        return !(readMoreContent.text.isNullOrBlank())
    }

    /**
     * True when the view carries a non-blank url tag or, failing that, a non-blank uuid tag, as
     * written by bindReadMoreLink; a view that was never bound has neither.
     */
    internal fun hasReadMoreLink(readMoreView: TextView): Boolean {
        var hasUrl = false
        readMoreView.getTag(R.id.fp_sdk_widget_read_more_url)?.let {
            if (it is String) {
                if (!it.isBlank()) {
                    hasUrl = true
                }
            }
        }

        if (!hasUrl) {
            readMoreView.getTag(R.id.fp_sdk_widget_read_more_uuid)?.let {
                if (it is String) {
                    if (!it.isBlank()) {
                        hasUrl = true
                    }
                }
            }
        }

        return hasUrl
    }

    /**
     * Undoes observeExperience for the id; a null id does nothing.
     */
    fun stopObserving(id: String?) {
        id?.let {
            fireplaceViewModel.getExperienceResults(it, environment).removeObserver(resultsObserver)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding leaves a single registration even after repeated attaches,
        // possibly with a different lifecycle owner.
        stopObserving(experienceId)
        observeExperience(experienceId)

        // Track scrolling for impressions
        scrollObserver.reset()
        // The tracker is reset and pointed at this widget on every attach.
        scrollObserver.widget = this

        /**
         * If we are inside of a nested scrollview, register the view to track for scroll view
         * impressions
         * */
        var getViewTree = parent
        // Walks up the parents to the nearest ScrollView, NestedScrollView or ScrollingView and
        // stops at the first match; if none is found, the loop ends at the root.
        var shouldFindScrollView = true
        var toListenToScrolling: ViewParent? = null
        while (shouldFindScrollView && getViewTree != null) {
            when {
                getViewTree is ScrollView -> {
                    shouldFindScrollView = false
                    toListenToScrolling = getViewTree
                }
                getViewTree is NestedScrollView -> {
                    shouldFindScrollView = false
                    toListenToScrolling = getViewTree
                }
                getViewTree is ScrollingView -> {
                    shouldFindScrollView = false
                    toListenToScrolling = getViewTree
                }
                else -> {
                    getViewTree = getViewTree.parent
                }
            }
        }

        /**
         * If we have a tree listener on a scrolling view, bind this to start listening to the
         * onScrollChanged for this tree
         *
         * Otherwise we are not in a scrolling view, so we can just fire fetchPending state.
         * */
        if (toListenToScrolling != null) {
            // Inside a scrolling parent, the tracker listens to that parent's scroll changes and
            // checks visibility once right away. Outside one, fetchPendingState runs at once and
            // the widget counts as viewed.
            scrollObserver.scrollingView = toListenToScrolling as View
            toListenToScrolling.viewTreeObserver.addOnScrollChangedListener(scrollObserver)
            scrollObserver.checkVisibility()
        } else {
            scrollObserver.widget?.fetchPendingState()
            scrollObserver.viewed = true
        }
    }

    /**
     * Stops observing and resets the tracker before calling super.
     */
    override fun onDetachedFromWindow() {
        stopObserving(experienceId)
        scrollObserver.reset()
        super.onDetachedFromWindow()
    }
}
