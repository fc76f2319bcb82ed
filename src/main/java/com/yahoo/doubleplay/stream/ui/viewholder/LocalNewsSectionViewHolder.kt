/*
 * Shows a local news section inside the stream and acts as the LocalNewsView that its
 * LocalNewsPresenter drives. The presenter is built with this holder, reads the current item back
 * through localNewsStreamItem, and calls setCity and showState to switch the section between
 * loading, a story list and status views. Stories are rendered by a nested RecyclerView with its
 * own StreamItemAdapter. Button taps go back to the presenter or the action handler, and start and
 * stop forward the holder's lifecycle to the presenter.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.graphics.Rect
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.databinding.LocalNewsSectionBinding
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.localnews.view.LocalNewsView
import com.yahoo.doubleplay.stream.presentation.card.CardPresenter
import com.yahoo.doubleplay.stream.presentation.model.LocalNewsStreamItem
import com.yahoo.doubleplay.stream.presentation.presenter.LocalNewsPresenter
import com.yahoo.doubleplay.stream.presentation.presenter.LocalNewsPresenter.LocalNewsStatus
import com.yahoo.doubleplay.stream.presentation.presenter.PresenterFactory
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.LocalNewsActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicLaunchActionHandler
import com.yahoo.doubleplay.stream.ui.adapter.StreamItemAdapter
import com.yahoo.doubleplay.store.cache.FeedCache
import com.yahoo.doubleplay.tracking.StreamItemActionTracker
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.setOnClick

class LocalNewsSectionViewHolder(
    private val binding: LocalNewsSectionBinding,
    private val actionHandler: LocalNewsActionHandler,
    private val topicLaunchActionHandler: TopicLaunchActionHandler,
    private val topicCache: FeedCache,
    presenterFactory: PresenterFactory,
    streamItemViewHolderFactory: StreamItemViewHolderFactory,
    streamItemActionTracker: StreamItemActionTracker
) : BaseViewHolder<LocalNewsStreamItem, LocalNewsSectionBinding, CardPresenter>(binding, actionHandler), LocalNewsView {

    /**
     * Must be assigned before any click reads it or the presenter asks for it; because it is
     * lateinit, reading it earlier throws.
     */
    override lateinit var localNewsStreamItem: LocalNewsStreamItem
    /**
     * Created during property initialisation, so it already exists when the init block wires the
     * clicks that call it.
     */
    private val presenter: LocalNewsPresenter = presenterFactory.create(this)
    /**
     * Owned by this holder and attached to the nested stories list; showState feeds it each new
     * story list.
     */
    private val adapter = StreamItemAdapter(streamItemViewHolderFactory, streamItemActionTracker)

    init {
        with(binding.stories) {
            // The gap size comes from a dimension resource and is applied by SpacingItemDecoration
            // below.
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.stream_item_space)))
            adapter = this@LocalNewsSectionViewHolder.adapter
        }

        with(binding.locationStatus.actionBtn) {
            setOnClick {
                when (tag) {
                    // The tag of the shown status view decides which retry action runs
                    "ynews_location_try_again" -> {
                        // Location retry and location detection both reload news for the current
                        // topic name and differ only in the tracked label.
                        presenter.apply {
                            track("try_again")
                            requestLocalNews(view.localNewsStreamItem.topic.name)
                        }
                    }

                    "ynews_local_news_try_again" -> {
                        presenter.apply {
                            track("try_again")
                            // Sends the city the presenter holds as pending back into its city
                            // stream; when pendingCity is null, the tap only tracks.
                            pendingCity?.let { citySubject.onNext(it) }
                        }
                    }

                    "ynews_detect_location" -> {
                        presenter.apply {
                            track("detect_location")
                            requestLocalNews(view.localNewsStreamItem.topic.name)

                        }
                    }
                }
            }
        }

        // A tap on the current location line asks the presenter to change the location.
        val onChangeLocationClick: (View) -> Unit = {
            presenter.changeLocation()
        }
        with(binding.changeLocationSection.changeLocation) {
            setOnClick(onChangeLocationClick)
        }

        with(binding.followButton.followAction) {
            setOnClick {
                // Follows the section topic directly through the action handler, marked as coming
                // from the stream.
                actionHandler.followTopic(localNewsStreamItem.topic, FollowedTopicChange.Origin.ORIGIN_STREAM)
            }
        }
    }

    override fun start() {
        presenter.start()
    }

    override fun stop() {
        presenter.stop()
    }

    override fun setCity(city: String) {
        binding.changeLocationSection.currentLocation.text = city
    }

    /**
     * Each state shows one of three areas (the progress bar, the stories group or the status
     * container) and hides the others.
     */
    override fun showState(status: LocalNewsStatus) {
        // Every time show state is called, hide progress bar
        binding.progressBar.isGone = true
        val stateGroup = binding.storiesGroup
        val statusBinding = binding.locationStatus

        when (status) {
            is LocalNewsStatus.LocalNewsStories -> {
                statusBinding.statusContainer.isGone = true
                stateGroup.isVisible = true
                status.items.apply {
                    adapter.submitList(this)
                    // With an empty list, the follow button root and the section header keep
                    // whatever listeners they already had; only a non-empty list sets them to
                    // follow local news or change location.
                    if (this.isNotEmpty()) {
                        binding.followButton.root.setOnClickListener {
                            localNewsStreamItem.let {
                                presenter.followLocalNews()
                            }
                        }
                        binding.sectionHeader.root.setOnClickListener {
                            localNewsStreamItem.let {
                                presenter.changeLocation()
                            }
                        }
                    }
                }
            }

            is LocalNewsStatus.LocationError -> {
                setErrorState()
            }

            is LocalNewsStatus.NoStories -> {
                stateGroup.isGone = true
                statusBinding.statusContainer.isVisible = true
                // The action button is hidden and its tag left unchanged, so this state offers no
                // retry.
                statusBinding.message.setText(R.string.local_news_no_stories)
                statusBinding.actionBtn.apply {
                    isGone = true
                }
            }

            is LocalNewsStatus.LocationFailed -> {
                setErrorState()
            }

            is LocalNewsStatus.DetectLocation -> {
                stateGroup.isGone = true
                statusBinding.statusContainer.isVisible = true
                statusBinding.actionBtn.apply {
                    isVisible = true
                    // This tag makes the action button's click run location detection.
                    tag = "ynews_detect_location"
                    setText(R.string.detect_location_btn_text)
                }
                statusBinding.message.setText(R.string.detect_location_message)
                statusBinding.errorImage.setImageResource(R.drawable.ynews_location_illustration_circular)
            }

            is LocalNewsStatus.Loading -> {
                // Undoes the hide done at the top of this method, so Loading is the only state
                // that shows the progress bar.
                binding.progressBar.isGone = false
                statusBinding.statusContainer.isGone = true
                stateGroup.isGone = true
            }
        }
    }

    /**
     * Shared by LocationError and LocationFailed: shows the location error view and tags the
     * action button so a tap retries loading.
     */
    fun setErrorState() {
        val stateGroup = binding.storiesGroup
        stateGroup.isGone = true
        with(binding.locationStatus) {
            statusContainer.isVisible = true
            actionBtn.apply {
                isVisible = true
                tag = "ynews_location_try_again"
                setText(R.string.try_again)
            }
            message.setText(R.string.location_detection_try_again_message)
            errorImage.setImageResource(R.drawable.ynews_general_error_image)
        }
    }

    /**
     * Gives every story a bottom gap and only the first a top gap, so one spacing unit sits above
     * the list and between each pair of stories.
     */
    class SpacingItemDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)

            // With spacing 16, position 0 gets top 16 and bottom 16, and position 1 gets top 0 and
            // bottom 16; a view with no adapter position (-1) is treated like a later item.
            outRect.top = if (itemPosition == 0) spacing else 0
            outRect.bottom = spacing
        }
    }
}
