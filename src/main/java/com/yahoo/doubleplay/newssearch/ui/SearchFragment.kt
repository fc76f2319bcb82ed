/*
 * Runs a news search screen where a search field feeds either a suggestion list or a paged result
 * list, and logs taps and screen views. Typed text goes through an Rx pipeline to
 * SearchTextConsumer, and the editor action, focus and suggestion-click handlers all drive
 * onSearchTermChanged. That method fetches results only when the term equals the stored
 * searchTerm; any other term clears searchTerm and is sent to the view model for suggestions.
 * fetchSearchResults collects paged data into resultsAdapter, and resultsAdapter's load states
 * then switch between the progress, error, no-results and list views. The shared searchTerm and
 * searchJob tie these paths together, and binding is only used once onViewReady has run.
 */
package com.yahoo.doubleplay.newssearch.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.jakewharton.rxbinding4.widget.textChanges
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.newssearch.ui.ViewBindingFragment
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.doubleplay.common.util.ViewAnimationUtil
import com.yahoo.doubleplay.databinding.SearchFragmentBinding
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.stream.presentation.view.util.SpaceItemDecoration
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicPostActionListener
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.doubleplay.newssearch.adapter.SearchLoadStateAdapter
import com.yahoo.doubleplay.newssearch.adapter.SearchResultsAdapter
import com.yahoo.doubleplay.newssearch.adapter.SearchSuggestionsAdapter
import com.yahoo.mobile.client.android.yahoo.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint
internal class SearchFragment : ViewBindingFragment<SearchFragmentBinding>() {

    @Inject
    lateinit var tracker: TrackingManager

    private val searchViewModel: SearchViewModel by viewModels()

    /**
     * The coroutine that collects the current term's paged results; both onSearchTermChanged and
     * fetchSearchResults cancel it first, so an older term's data never reaches the adapter.
     */
    private var searchJob: Job? = null

    /**
     * The term whose results are requested or shown; it is reset to empty whenever suggestions are
     * shown instead, and it is the value saved across recreation.
     */
    var searchTerm: String = ""

    /**
     * Sets searchTerm before touching the input so a later onSearchTermChanged call with the same
     * text takes the fetch branch instead of showing suggestions again.
     */
    private val suggestionsAdapter: SearchSuggestionsAdapter = SearchSuggestionsAdapter { searchSuggestion ->
        searchTerm = searchSuggestion

        // Hide the keyboard; search right away if the input already holds the suggestion,
        // otherwise put the suggestion into the input with the cursor at its end
        with(binding.searchEditText) {
            ViewAnimationUtil.hideKeyboard(this, false)
            // The trim lets input with stray spaces, such as "mars ", still match the suggestion
            // "mars".
            if (searchSuggestion == text.toString().trim()) onSearchTermChanged(searchSuggestion)
            else {
                setText(searchSuggestion)
                setSelection(searchSuggestion.length)
            }
        }
    }

    private val postActionListener =
        object : PostActionListener {
            override fun onPostClick(post: PostStreamItem) {
                trackTap(post.uuid, "search", null)
                trackSearchResultTap(post)
            }
        }

    private val topicPostActionListener =
        object : TopicPostActionListener {
            override fun onTopicPostClick(topic: Topic, postStreamItem: PostStreamItem) {
                trackTap(postStreamItem.uuid, "search", null, sec = "search")
                trackSearchResultTap(postStreamItem)
            }
        }

    /**
     * Reports a screen view with the result's position, the adapter's current item count and the
     * term at that moment; resultsAdapter is only read when the callback fires, so declaring it
     * later is fine.
     */
    private val screenViewListener =
        object : ScreenViewListener {
            override fun onScreenView(position: StreamPosition, uuid: String) {
                tracker.track(
                        name = "search_result_screen",
                        type = Config.EventType.SCREEN_VIEW,
                        trigger = Config.EventTrigger.SCREEN_VIEW,
                        params =
                                mapOf(
                                        "pt" to "utility",
                                        "p_sec" to "search",
                                        "cpos" to position.index,
                                        "n_sr" to
                                                resultsAdapter.itemCount,
                                        "query" to searchTerm
                                )
                )
            }
        }

    /**
     * Declared after the three listeners because property initializers run top to bottom and this
     * constructor needs them already set.
     */
    private val resultsAdapter: SearchResultsAdapter =
            SearchResultsAdapter(
                    CardActionHandler(postActionListener, topicPostActionListener),
                    screenViewListener
            )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores an empty string when the last change showed suggestions, so only a term that was
        // actually searched survives recreation.
        outState.putString(LAST_SEARCH_TERM_KEY, searchTerm)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
            SearchFragmentBinding.inflate(inflater, container, false)

    /**
     * Does nothing without a toolbar; otherwise the host activity must be an AppCompatActivity or
     * the cast fails.
     */
    override fun setupToolbar() {
        toolbar?.let {
            val appCompatActivity = activity as AppCompatActivity
            appCompatActivity.setSupportActionBar(it)
            appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            DeviceUtil.configureToolbar(it)
        }
    }

    override fun onViewReady(binding: SearchFragmentBinding, savedInstanceState: Bundle?) {

        // A missing key or a fresh start gives an empty term rather than null.
        searchTerm = savedInstanceState?.getString(LAST_SEARCH_TERM_KEY).orEmpty()

        binding.searchSuggestionsList.adapter = suggestionsAdapter

        binding.searchResultsList.apply {
            val space = resources.getDimensionPixelSize(R.dimen.stream_space)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = resultsAdapter.withLoadStateFooter(SearchLoadStateAdapter())
        }

        binding.searchEditText.apply {

            // Repeated identical strings are dropped, and the subscription is tied to the view
            // lifecycle so it ends when the view is destroyed, not the fragment.
            textChanges()
                .map(CharSequence::toString)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle))
                .subscribe(SearchTextConsumer(this@SearchFragment))

            setOnEditorActionListener(SearchEditorActionListener(this@SearchFragment))

            setOnFocusChangeListener(SearchFocusChangeListener(this@SearchFragment))
            requestFocus()
        }

        binding.searchClose.setOnClickListener {
            binding.searchEditText.text.clear()
            onSearchTermChanged("")
        }

        // hide() hands out the results stream without exposing the underlying source type to the
        // consumer.
        searchViewModel.results
            .hide()
            .autoDispose(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle))
            .subscribe(SearchResultsConsumer(this))

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a stale state update if a newer one arrives before the views are
            // updated.
            resultsAdapter.loadStateFlow.collectLatest {
                val isLoading = it.refresh is LoadState.Loading
                val isError = it.refresh is LoadState.Error
                // True only when the refresh finished, paging reports no more pages and the
                // adapter holds zero items, which is the no-results case.
                val isPaginationDone =
                        it.refresh is LoadState.NotLoading &&
                                it.append.endOfPaginationReached &&
                                resultsAdapter.itemCount < 1

                binding.searchProgress.isVisible = isLoading
                // The list shows only when none of loading, error or empty applies.
                binding.searchResultsList.isVisible = !isLoading && !isError && !isPaginationDone

                binding.searchError.apply {
                    root.isVisible = isError || isPaginationDone
                    // An error takes precedence over the no-results message when both could apply.
                    if (isError) {
                        message.text = getString(R.string.search_failure_message)
                        icon.setImageResource(R.drawable.ynews_search_error_icon)
                    } else if (isPaginationDone) {
                        // The message is formatted with the current searchTerm, so it names the
                        // term that produced no results.
                        message.text = getString(R.string.search_no_results_message, searchTerm)
                        icon.setImageResource(R.drawable.ynews_search_no_results_icon)
                    }
                }
            }
        }

        // Scroll back to the top each time a refresh has finished loading
        viewLifecycleOwner.lifecycleScope.launch {
            resultsAdapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .filter { it.refresh is LoadState.NotLoading }
                .collect { binding.searchResultsList.scrollToPosition(UNSET_INDEX) }
        }
    }

    /**
     * Hides suggestions, then replaces any running collection; collectLatest cancels a pending
     * submitData when the view model emits newer paging data.
     */
    fun fetchSearchResults(searchTerm: String) {
        binding.searchSuggestionsList.isVisible = false
        searchJob?.cancel()
        searchJob =
                viewLifecycleOwner.lifecycleScope.launch {
                    searchViewModel
                            .searchResults(searchTerm)
                            .collectLatest(resultsAdapter::submitData)
                }
    }

    // Submitting the current term again loads its results; any other term shows suggestions
    fun onSearchTermChanged(term: String) {
        // Any running fetch is cancelled even when the same term is fetched again, so at most one
        // collection is active.
        searchJob?.cancel()
        binding.searchClose.isVisible = term.isNotBlank()
        binding.searchError.root.isVisible = false
        // With searchTerm "mars", a term of "mars" refetches; "mar" clears searchTerm, shows
        // suggestions and sends "mar" to the view model; a blank term hides suggestions and still
        // reaches the view model.
        if (searchTerm == term && term.isNotBlank()) fetchSearchResults(term)
        else {
            searchTerm = ""
            // Progress and results are hidden here because this branch never loads results.
            binding.searchSuggestionsList.isVisible = term.isNotBlank()
            binding.searchProgress.isVisible = false
            binding.searchResultsList.isVisible = false
            searchViewModel.setSearchTerm(term)
        }
    }

    /**
     * Implemented by screenViewListener and passed to SearchResultsAdapter, which calls it with a
     * result's position and uuid.
     */
    interface ScreenViewListener {
        fun onScreenView(position: StreamPosition, uuid: String)
    }

    companion object {

        /**
         * Used as the scroll target, so 0 moves the list to its first item.
         */
        private const val UNSET_INDEX = 0
        private const val LAST_SEARCH_TERM_KEY = "last_search_term"

        /**
         * An extension on SearchFragment so it can read tracker, resultsAdapter and searchTerm of
         * the instance that received the tap; it logs the post's own position and the count of
         * items loaded at tap time.
         */
        private fun SearchFragment.trackSearchResultTap(post: PostStreamItem) {
            val uuid = post.uuid
            tracker.track(
                    name = "search_result_tap",
                    type = Config.EventType.STANDARD,
                    trigger = Config.EventTrigger.TAP,
                    params =
                            mapOf(
                                    "pt" to "utility",
                                    "p_sec" to "search_result",
                                    "sec" to "search_result",
                                    "g" to uuid,
                                    "cpos" to post.position.index,
                                    "n_sr" to
                                            resultsAdapter.itemCount,
                                    "query" to searchTerm
                            )
            )
        }
    }
}
