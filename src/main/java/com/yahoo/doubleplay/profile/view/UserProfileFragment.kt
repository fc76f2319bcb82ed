/*
 * Shows the signed-in user's profile header, or a guest prompt, above a RecyclerView of profile
 * items supplied by ProfileDataViewModel. onCreate observes profile state and the combined item
 * list, and onBindingCreated attaches the adapter, decorations and a scroll listener to the list.
 * viewHandler receives a visible position range and logs a slot-view event for each notification
 * or post item in it. History reloads on resume or when the fragment is shown again, and hiding it
 * resets the notifications header count to zero.
 */
package com.yahoo.doubleplay.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.common.data.VisibleRange
import com.yahoo.doubleplay.common.util.ViewVisibilityTracker
import com.yahoo.doubleplay.databinding.FragmentProfileBinding
import com.yahoo.doubleplay.history.adapter.HistoryAdapter
import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel
import com.yahoo.doubleplay.notifications.presentation.view.HeaderItemDecoration
import com.yahoo.doubleplay.profile.actionhandler.ProfileItemActionHandlerFactoryCreator
import com.yahoo.doubleplay.profile.databinding.ProfileHeaderStreamItem
import com.yahoo.doubleplay.profile.viewmodel.ProfileDataViewModel
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.NotificationStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.mobile.client.android.yahoo.R

class UserProfileFragment : BaseFragment() {

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    /**
     * Both lateinit properties must be assigned before use; accessing either earlier throws. The
     * factory creator is first read when profileAdapter is lazily built.
     */
    lateinit var tracker: Tracker
    lateinit var profileItemActionHandlerFactoryCreator: ProfileItemActionHandlerFactoryCreator

    /**
     * Lazy so requireContext runs only once the fragment is attached; the same manager is reused
     * across view recreations, which is why onDestroyView detaches it.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val viewVisibilityTracker: ViewVisibilityTracker by lazy { ViewVisibilityTracker(this, ::viewHandler) }
    private val historyClickListener = StreamItemClickListener()
    private val viewModel: ProfileDataViewModel by viewModels()
    private val profileAdapter: ProfileAdapter by lazy {
        ProfileAdapter(profileItemActionHandlerFactoryCreator.create(this))
    }
    /**
     * Mirrors the last onHiddenChanged value so onResume does not reload history while the
     * fragment is hidden.
     */
    private var hidden = false

    /**
     * The origin entry is added only when pageOrigin returns non-null; otherwise just the two
     * fixed params are sent.
     */
    override fun onScreenView() {
        val ymlParams = mutableMapOf(
                "pt" to "utility",
                "p_sec" to "profile"
        )
        pageOrigin()?.let { ymlParams["origin"] = it }
        tracker.logEvent(
                "profile_screen",
                Config.EventType.SCREEN_VIEW,
                Config.EventTrigger.SCREEN_VIEW,
                ymlParams
        )
    }

    /**
     * Runs only when both ends are real positions and last is not before first. Both ends are
     * inclusive, so a range of 2 to 4 visits positions 2, 3 and 4. Notification items are logged
     * here with mpos 1, post items go to historyClickListener, which logs mpos 2, and other item
     * types are ignored.
     */
    private fun viewHandler(visibleRange: VisibleRange) {
        if (visibleRange.firstPosition != RecyclerView.NO_POSITION && visibleRange.lastPosition != RecyclerView.NO_POSITION && visibleRange.lastPosition >= visibleRange.firstPosition) {
            val s = profileAdapter.currentList
            for (p in visibleRange.firstPosition..visibleRange.lastPosition) {
                s[p]?.let { streamItem ->
                    when (streamItem) {
                        is NotificationStreamItem -> {
                            val notificationItem = streamItem.data
                            // Only notification data that is not a NotificationModel is logged; a
                            // null summary is sent as an empty string.
                            if (notificationItem !is NotificationModel) {
                                val ymlParams = mapOf<String, Any?>(
                                        "mpos" to 1,
                                        "cpos" to streamItem.trackingData.contentPosition,
                                        "pt" to "utility",
                                        "p_sec" to "profile",
                                        "g" to notificationItem.contentId(),
                                        "slk" to (notificationItem.getSummary() ?: "")
                                )
                                tracker.logEvent(
                                        "stream_slot_view",
                                        Config.EventType.STANDARD, Config.EventTrigger.SCROLL, ymlParams
                                )
                            }
                        }
                        is PostStreamItem -> historyClickListener.onItemVisible(streamItem)
                    }
                }
            }
        }
    }

    /**
     * Inner so it can reach the fragment's tracker; it is also the listener viewHandler forwards
     * visible posts to.
     */
    inner class StreamItemClickListener : HistoryAdapter.ItemListener {

        override fun onItemVisible(streamItem: StreamItem) {
            val ymlParams = mapOf<String, Any?>(
                    "pt" to "utility",
                    "p_sec" to "profile",
                    "p_subsec" to "History",
                    "mpos" to 2,
                    "cpos" to streamItem.trackingData.contentPosition,
                    "g" to streamItem.contentId()
            )
            tracker.logEvent(
                    "stream_slot_view",
                    Config.EventType.STANDARD, Config.EventTrigger.SCROLL, ymlParams
            )
        }
    }

    fun loadHistory() {
        viewModel.loadHistory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment, not the view, as lifecycle owner, so it relies on binding being
        // non-null whenever an emission arrives. A null profile switches the header to the guest
        // state.
        viewModel.profileState.observe(this, Observer {
            with((binding!! as FragmentProfileBinding).userProfileToolbar) {
                it?.let { profile ->
                    profileName.text = profile.displayName
                    profileEmail.text = profile.email
                    profileLayout.setOnClickListener { viewModel.launchUserSettings() }
                    profileAvatar.loadImage(
                            profile.imageUrl,
                            context?.let { AppCompatResources.getDrawable(it, R.drawable.default_profile) }
                    )
                    // The avatar is exposed to accessibility only when a real profile is shown;
                    // the guest branch sets it to NO.
                    profileAvatar.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    // The tag holds the loaded image URL; the guest branch leaves any earlier tag
                    // in place.
                    profileAvatar.tag = profile.imageUrl
                } ?: run {
                    // Guest state: fixed strings, a themed title colour and a click that starts
                    // sign-in instead of settings.
                    profileName.setText(R.string.guest)
                    profileName.setTextColor(ResourcesCompat.getColor(resources, R.color.profile_item_title_color, requireContext().theme))
                    profileEmail.setText(R.string.log_in_or_sign_up)
                    profileLayout.setOnClickListener { viewModel.launchSignIn() }
                    profileAvatar.loadImage(null, context?.let { AppCompatResources.getDrawable(it, R.drawable.default_profile) })
                    profileAvatar.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
        })
        // Every emission hides the progress indicator and hands the whole list to the adapter.
        viewModel.combinedItems.observe(this, Observer {
            (binding!! as FragmentProfileBinding).progress.visibility = View.GONE
            profileAdapter.submitList(it)
        })
    }

    /**
     * The adapter and layout manager are fragment-scoped lazies that outlive the view, so they are
     * detached from the RecyclerView before the view is released and reattached in
     * onBindingCreated.
     */
    override fun onDestroyView() {
        (binding!! as FragmentProfileBinding).profileItemsRecyclerView.adapter = null
        (binding!! as FragmentProfileBinding).profileItemsRecyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (hidden) {
            // Copies the current value into a new list so a new instance is posted rather than the
            // observed one mutated. For example, a header at index 3 with count 5 is replaced by
            // one with the same uuid, type and title and count 0. The list is posted even when no
            // header is found or the value is null, in which case an empty list is posted.
            viewModel.notificationItems.apply {
                val list = mutableListOf<StreamItem>()
                value?.let { list.addAll(it) }
                val notificationHeaderIndex = list.indexOfFirst {
                    it is ProfileHeaderStreamItem && it.type == StreamItemType.PROFILE_NOTIFICATIONS_HEADER
                }
                // Reset the count shown on the notifications header once the screen is hidden
                if (notificationHeaderIndex != -1) {
                    val header = list[notificationHeaderIndex] as ProfileHeaderStreamItem
                    list[notificationHeaderIndex] = ProfileHeaderStreamItem(header.uuid, header.type, header.title, 0)
                }
                postValue(list)
            }
        } else {
            loadHistory()
        }
    }

    /**
     * Together with the unhidden branch of onHiddenChanged, this reloads history whenever the
     * profile becomes visible, either by resuming or by being shown again.
     */
    override fun onResume() {
        super.onResume()
        if (!hidden) {
            loadHistory()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
            FragmentProfileBinding.inflate(inflater, container, false)

    /**
     * Runs per view creation: the settings button opens user settings, then the scroll listener
     * and the header and spacing decorations are added before the shared layout manager and
     * adapter are attached.
     */
    override fun onBindingCreated(binding: ViewBinding, savedInstanceState: Bundle?) {
        with(binding as FragmentProfileBinding) {
            userProfileToolbar.profileSettings.setOnClickListener { viewModel.launchUserSettings() }
            val scrollListener = HistoryScrollListener(this@UserProfileFragment)
            with(profileItemsRecyclerView) {
                addOnScrollListener(scrollListener)
                addItemDecoration(HeaderItemDecoration(requireContext()))
                // Item spacing comes from the stream_item_space dimension, converted to whole
                // pixels.
                addItemDecoration(SpacingDecoration(resources.getDimensionPixelSize(R.dimen.stream_item_space)))
                layoutManager = linearLayoutManager
                adapter = profileAdapter
            }
        }
    }
}
