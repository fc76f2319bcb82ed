/*
 * Shows a local-news section inside the stream, switching between a splash, a news list and a
 * status panel according to the Status handed to showStatus. onFinishInflate installs the list
 * adapter and the action-button listener, and bindStreamItem stores the section item and fills the
 * footer text. onAttachedToWindow attaches the presenter and starts listening for change-location
 * taps, and onDetachedFromWindow detaches it. The action button's tag is set by showErrorState or
 * the Invalid branch, and it decides what a tap does. The presenter must be assigned, and an item
 * bound, before the view is attached or tapped.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity
import com.yahoo.mobile.client.android.yahoo.R

import java.util.concurrent.TimeUnit

import news.app.core.ViewUtils
import news.app.core.local.LocalNewsActionHandler
import news.app.core.local.LocalNewsAdapter
import news.app.core.local.LocalNewsTracker
import news.app.core.local.contract.LocalNewsView
import news.app.core.stream.type.StreamPageView
import news.app.core.stream.ui.items.StreamItemLocalNewsSection
import news.app.core.stream.ui.presenter.LocalNewsPresenter
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.Empty
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.Error
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.Invalid
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.Loading
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.PermissionDenied
import news.app.core.stream.ui.presenter.LocalNewsPresenter.Status.Success
import news.app.core.stream.ui.view.ActionHandlerAware
import news.app.core.stream.ui.view.Bindable

class LocalNewsSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable, ActionHandlerAware<LocalNewsActionHandler?>, LocalNewsView {

    private val TAG = LocalNewsSectionLayout::class.java.simpleName

    /**
     * Never null: setActionHandler swaps a null handler for DEFAULT and hands the same handler to
     * the adapter, so the two stay in step.
     */
    private var actionHandler: LocalNewsActionHandler = LocalNewsActionHandler.DEFAULT

    private lateinit var localNewsStreamItem: StreamItemLocalNewsSection

    /**
     * Reads the lateinit field, so it throws UninitializedPropertyAccessException until
     * bindStreamItem has run; the tap handlers reach it through presenter.localNewsView.
     */
    override val localNewsItem: StreamItemLocalNewsSection
        get() = localNewsStreamItem

    /**
     * Must be set before the view is attached to a window, because onAttachedToWindow calls attach
     * on it right away.
     */
    lateinit var presenter: LocalNewsPresenter

    /**
     * One adapter per view: onFinishInflate installs it, Success lists go to it, and it is given
     * the stream position and action handler.
     */
    private val adapter =
        LocalNewsAdapter()

    override fun bindStreamItem(streamItem: Any?, position: StreamPosition?) {
        // A null item or one of another type throws here, because the cast is to a non-null
        // StreamItemLocalNewsSection.
        localNewsStreamItem =
                streamItem as StreamItemLocalNewsSection
        // The footer's view-more text is formatted with the topic name of the bound item.
        findViewById<View>(R.id.local_news_section_footer).findViewById<TextView>(
            R.id.footer_text
        )
            ?.text =
                resources.getString(R.string.stream_topic_viewmore, localNewsStreamItem.topic.name)

        // A null position leaves the adapter's earlier position in place.
        position?.let {
            adapter.mStreamPosition = it
        }
    }

    override fun setActionHandler(handler: LocalNewsActionHandler?) {
        actionHandler = handler ?: LocalNewsActionHandler.DEFAULT
        adapter.actionHandler = actionHandler
    }

    /**
     * Used for both Error and PermissionDenied. The "ynews_location_try_again" tag makes the next
     * button tap ask the location manager again.
     */
    fun showErrorState() {
        findViewById<Group>(R.id.valid_news_content_group).visibility = View.GONE
        findViewById<View>(R.id.local_news_section_status_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.action_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.action_btn).tag = "ynews_location_try_again"
        findViewById<TextView>(R.id.action_btn).setText(R.string.try_again)
        findViewById<TextView>(R.id.location_status_message).setText(R.string.location_detection_try_again_message)
        findViewById<ImageView>(R.id.location_illustrator_image).setImageResource(R.drawable.ynews_general_error_image)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach()

        // Repeated taps within half a second open the location search only once
        RxView.clicks(findViewById<TextView>(R.id.change_location)).throttleFirst(500, TimeUnit.MILLISECONDS)
            .`as`(AutoDispose.autoDisposable<Any>(ViewScopeProvider.from(this)))
            .subscribe {
                // The click is logged before the context check, so it is recorded even when no
                // activity is started.
                LocalNewsTracker.logClick(
                    mapOf(
                        "pt" to "home",
                        "p_sec" to "newshome",
                        "p_subsec" to presenter.localNewsView.localNewsItem.topic.name,
                        "slk" to "change_location"
                    )
                )
                val streamSpec = presenter.streamSpec
                val locationName = presenter.localNewsView.localNewsItem.topic.name
                // If there is no context provider or it gives no context, nothing is opened.
                val context = presenter.contextProvider?.context
                if (context != null) {
                    // MAIN_FEED gives "newshome"; any other page view, for example a mini home,
                    // gives "minihome".
                    val source = if (streamSpec.pageView != StreamPageView.MAIN_FEED) "minihome" else "newshome"
                    val intent = Intent(context, LocationSearchActivity::class.java)
                    intent.putExtra(LocationSearchActivity.EXTRA_LOCATION_NAME, locationName)
                    intent.putExtra(LocationSearchActivity.EXTRA_SOURCE, source)
                    context.startActivity(intent)
                }
            }
    }

    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The tag set by the last status picks the branch. A null tag, as before any status is
        // shown, or any other tag does nothing.
        findViewById<TextView>(R.id.action_btn).setOnClickListener {
            when (it.tag) {
                "ynews_location_try_again" -> {
                    presenter.trackButtonClick("try_again")
                    presenter.locationManager.requestLocation(presenter.localNewsView.localNewsItem.topic.name)
                }
                "ynews_local_news_try_again" -> {
                    presenter.trackButtonClick("try_again")
                    // Emits the stored location again to reload news for it; when currentLocation
                    // is null the tap only tracks.
                    presenter.currentLocation?.let {
                        presenter.locationSubject.onNext(it)
                    }
                }
                "ynews_detect_location" -> {
                    presenter.trackButtonClick("detect_location")
                    presenter.locationManager.requestLocation(presenter.localNewsView.localNewsItem.topic.name)
                }
            }

        }

        findViewById<RecyclerView>(R.id.local_news_list).adapter = adapter
    }

    override fun setLocationName(name: String?) {
        findViewById<TextView>(R.id.current_location_name).text = name
    }

    override fun showStatus(status: Status) {
        // The splash is hidden for every status, and the Loading branch shows it again.
        findViewById<ImageView>(R.id.splash_view).visibility = View.GONE
        when (status) {
            is Success -> {
                findViewById<View>(R.id.local_news_section_status_view).visibility = View.GONE
                findViewById<Group>(R.id.valid_news_content_group).visibility = View.VISIBLE
                // The list is submitted even when empty, so old items are replaced.
                adapter.submitList(status.localNewsItems)
                // Header and footer taps are wired only when the list has items.
                if (!ViewUtils.isEmpty(status.localNewsItems)) {
                    findViewById<View>(R.id.local_news_section_header_view).setOnClickListener {
                        presenter.emitNewsSectionHeaderClickEvent()
                    }
                    findViewById<View>(R.id.local_news_section_footer).setOnClickListener {
                        presenter.emitNewsSectionFooterClickEvent()
                    }
                }
            }
            is Empty -> {
                findViewById<Group>(R.id.valid_news_content_group).visibility = View.GONE
                findViewById<View>(R.id.local_news_section_status_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.location_status_message).setText(R.string.local_news_no_stories)
                // Empty hides the action button, so whatever tag it still holds cannot be tapped.
                findViewById<TextView>(R.id.action_btn).visibility = View.GONE
            }
            is Error -> showErrorState()
            is Invalid -> {
                findViewById<Group>(R.id.valid_news_content_group).visibility = View.GONE
                findViewById<View>(R.id.local_news_section_status_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.action_btn).visibility = View.VISIBLE
                // This tag makes a tap track "detect_location" and request the location.
                findViewById<TextView>(R.id.action_btn).tag = "ynews_detect_location"
                findViewById<TextView>(R.id.action_btn).setText(R.string.detect_location_btn_text)
                findViewById<TextView>(R.id.location_status_message).setText(R.string.detect_location_message)
                findViewById<ImageView>(R.id.location_illustrator_image).setImageResource(R.drawable.ynews_location_illustration_circular)
            }
            is PermissionDenied -> showErrorState()
            is Loading -> {
                findViewById<ImageView>(R.id.splash_view).visibility = View.VISIBLE
                findViewById<View>(R.id.local_news_section_status_view).visibility = View.GONE
                findViewById<Group>(R.id.valid_news_content_group).visibility = View.GONE
            }
        }
    }
}
