/*
 * Shows a comics module inside a stream: an injected presenter pushes loading results into
 * renderState, which switches between the content and an error panel, fills in the provider logo
 * and passes the comics to the adapter. The adapter's selection callback fills the title, author,
 * date and strip image, and stores the current comic's name so later tracking calls carry it.
 * attachListeners starts the presenter and both scroll trackers, and detachListeners undoes all
 * three. slotPosition is assigned only in trackSlotView, so any tracking that runs before it
 * reports slot 0.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.ComicsModule
import com.yahoo.doubleplay.common.data.DataResult
import com.yahoo.doubleplay.common.ui.DoublePlayImageLoaderProxy
import com.yahoo.doubleplay.common.util.ImageUtils
import com.yahoo.doubleplay.common.util.UrlUtils
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.ui.adapter.ComicsAdapter
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.setOnDebouncedClickListener
import comics.ComicsPresenter
import comics.ComicsView
import databinding.ComicsBinding
import decoration.SpaceItemDecoration
import injection.ComponentProvider
import io.reactivex.rxjava3.disposables.Disposable
import items.ComicsItem
import model.ComicsState
import scroll.PositionMapper
import scrollevents.ScrollChangeEventObservable
import tracking.ComicsTracker
import viewtypes.ComicsViewType
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs

class ComicsViewHolder(
    private val binding: ComicsBinding,
    spec: StreamSpec,
) : BaseViewHolder<ComicsItem, ComicsBinding, ComicsViewType>(
    binding,
    ComicsViewType.DEFAULT,
),
    ComicsView {

    @Inject
    lateinit var comicsPresenter: ComicsPresenter

    @Inject
    lateinit var comicsTracker: ComicsTracker

    /**
     * First visible list index at the last reported scroll. Starting at DEFAULT_OFFSET means the
     * first report comes once the first visible index reaches 4.
     */
    private var lastScrollPosition = DEFAULT_OFFSET
    private var subscription: Disposable? = null
    private var slotPosition = 0
    private var comicPosition = 0
    private var comicName = ""

    private val screenWidth: Int

    /**
     * Runs for every comic the adapter selects, whether chosen by the user or not. It stores the
     * name in the comicName field, not the local one declared below, so trackComicShow reports the
     * comic now on screen.
     */
    private val comicsAdapter = ComicsAdapter { comic, score, isUserSelect ->
        comicPosition = score
        comicName = comic.name
        binding.comicTitle.text = comicName

        binding.comicAuthor.let {
            if (comic.author.isNotBlank()) {
                it.text = it.resources.getString(
                    R.string.comics_author,
                    comic.author,
                )
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Any parse failure, or a null parse result, leaves the date text empty instead of
        // throwing out of the callback.
        binding.comicDate.text = try {
            val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            val displayFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
            serverFormat.parse(comic.strip.date)?.let { displayFormat.format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
        val comicUrl = comic.strip.imageUrl
        val comicName = comic.name
        binding.comicStrip.apply {
            // A blank URL clears the image view so a recycled holder does not keep the previous
            // strip.
            if (comicUrl.isNullOrBlank()) {
                ImageUtils.clearImage(this)
            } else {
                binding.comicStripScrollView.visibility = View.VISIBLE
                binding.comicStripPlaceholder.visibility = View.GONE
                contentDescription =
                    context.getString(R.string.a11y_comic_strip_description, comicName)

                // The strip stays hidden behind the progress view until the load calls either
                // onSuccess or onError.
                setLoading(true)

                ImageUtils.loadImage(
                    this,
                    comicUrl,
                    DoublePlayImageLoaderProxy.Options().apply {
                        onSuccess = {
                            setLoading(false)
                        }
                        onError = {
                            setLoading(false)
                        }
                    },
                )
            }
        }
        // Only selections the user made are tracked, as an "icon" element tap carrying the
        // adapter's score as the comic position.
        if (isUserSelect) {
            comicsTracker.comicSlotElement(
                comicName = comic.name,
                elementName = "icon",
                slotPosition = slotPosition,
                comicPosition = score,
            )
        }
    }

    init {
        screenWidth = itemView.resources.displayMetrics.widthPixels

        // The lateinit presenter and tracker exist only after this injection. The module receives
        // this holder as the view the presenter renders into.
        ComponentProvider.appComponent()
            .comicsComponent(ComicsModule(this, spec))
            .inject(this)

        with(binding.comicsHeader) {
            title.text = itemView.context.getString(R.string.comics_header_title)
            this.headerIcon.visibility = View.GONE
            this.headerAction.visibility = View.GONE
        }

        with(binding.comicsList) {
            this.adapter = comicsAdapter
            val spaceDecoration = SpaceItemDecoration(
                this.resources.getDimensionPixelSize(R.dimen.stream_item_space),
                0,
            )
            addItemDecoration(spaceDecoration)
        }
        // Retry goes through the presenter, which is expected to answer through renderState.
        binding.comicsError.retryButton.setOnDebouncedClickListener {
            comicsPresenter.retry()
        }
    }

    override fun attachListeners() {
        comicsPresenter.attach()

        binding.comicsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The cast assumes the list uses a LinearLayoutManager. Example: with
                // lastScrollPosition 0, a first visible index of 3 reports nothing. At 4 the
                // scroll is reported and 4 is stored, so the next report needs 8 or 0.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Only report a scroll once the list moved by at least four items
                if (abs(currentFirstVisibleItemPosition - lastScrollPosition) >= 4) {
                    comicsTracker.comicsScroll(currentFirstVisibleItemPosition)
                    lastScrollPosition = currentFirstVisibleItemPosition
                }
            }
        })

        // Strip scroll events keep only the latest one per second. PositionMapper turns each into
        // a comic position, and repeats of the same position are dropped before tracking. The
        // Disposable is kept so detachListeners can stop it.
        subscription = ScrollChangeEventObservable(binding.comicStripScrollView)
            .throttleLast(1000L, TimeUnit.MILLISECONDS)
            .map(PositionMapper(this))
            .distinctUntilChanged()
            .subscribe {
                trackComicShow(it)
            }
    }

    /**
     * Removing both listeners lets a later attachListeners add them again without duplicates.
     */
    override fun detachListeners() {
        binding.comicsList.clearOnScrollListeners()
        subscription?.dispose()
        comicsPresenter.detach()
    }

    /**
     * Stores the slot so every later tracker call from this holder reports it.
     */
    override fun trackSlotView(item: ComicsItem) {
        slotPosition = item.slot.position
        comicsTracker.comicsSlotView(slotPosition)
    }

    private fun setLoading(isLoading: Boolean) {
        // INVISIBLE keeps the strip's layout space while the progress indicator shows, and GONE
        // removes the indicator once loading ends.
        binding.comicStrip.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.comicStripProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun trackComicShow(position: Int) {
        comicsTracker.comicShow(
            slotPosition = slotPosition,
            comicPosition = position,
            comicName = comicName,
        )
    }

    /**
     * Success shows the content and hides the error panel; Failure does the opposite. The comics
     * list is refreshed only on Success.
     */
    override fun renderState(content: DataResult<ComicsState>) {
        when (content) {
            is DataResult.Success -> {
                binding.comicsContent.visibility = View.VISIBLE
                binding.comicsError.root.visibility = View.GONE
                content.value.provider.let { provider ->
                    binding.comicsProviderLogo.apply {
                        if (provider.logoUrl.isNotBlank()) {
                            binding.comicsProviderGroup.visibility = View.VISIBLE
                            contentDescription = provider.label
                            ImageUtils.loadImage(
                                this,
                                provider.logoUrl,
                                DoublePlayImageLoaderProxy.Options().apply {
                                    // If the logo fails to load, the whole provider group is
                                    // hidden instead of showing an empty logo.
                                    onError = {
                                        binding.comicsProviderGroup.visibility = View.GONE
                                    }
                                },
                            )
                            // The logo becomes a link only when the provider has a URL. The click
                            // opens it and reports the read-more event with that URL.
                            if (provider.url.isNotBlank()) {
                                setOnDebouncedClickListener {
                                    UrlUtils.openUrl(it.context, provider.url)
                                    comicsTracker.comicReadMore(
                                        url = provider.url,
                                    )
                                }
                            }
                        } else {
                            binding.comicsProviderGroup.visibility = View.GONE
                        }
                    }
                }
                // The adapter receives the new comics, and its selection callback then updates the
                // strip details shown above.
                comicsAdapter.submitComics(content.value.comics)
            }
            is DataResult.Failure -> {
                binding.comicsContent.visibility = View.GONE
                binding.comicsError.root.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
