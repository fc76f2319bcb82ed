/*
 * Lets the user pick a location, either by typing a query and tapping a suggestion or by tapping
 * the detect-location button. Trimmed, non-blank, changed queries are sent to localNewsHelper for
 * suggestions, and the results fill the list adapter. Picking a location stores it in the view
 * model, sets RESULT_OK and finishes the host activity. The detect button first checks location
 * permission. If permission is granted, the fragment goes back with a flag bundle; if not, the
 * dialog from locationDialogHelper is shown. Every Rx subscription is tied to the view lifecycle.
 * Both lateinit helpers must be assigned before setupViews runs.
 */
package com.yahoo.doubleplay.local.search.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.yahoo.doubleplay.common.ui.dialog.LocationDialogListener
import com.yahoo.doubleplay.common.util.ViewAnimationUtil
import com.yahoo.doubleplay.common.util.fitsSystemWindows
import com.yahoo.doubleplay.databinding.FragmentLocationSearchBinding
import com.yahoo.doubleplay.databinding.SearchBarLayoutBinding
import com.yahoo.doubleplay.local.search.model.LocationSearchViewModel
import com.yahoo.doubleplay.localnews.LocalNewsHelper
import com.yahoo.doubleplay.location.data.entity.SuggestedLocation
import com.yahoo.mobile.client.android.yahoo.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

public class LocationSearchFragment : BaseSearchFragment<FragmentLocationSearchBinding>(), LocationDialogListener {

    /**
     * Used once in setupViews to build locationDialogHelper, so it must be set before the view is
     * created.
     */
    public lateinit var locationDialogHelperFactory: LocationDialogHelperFactory

    public lateinit var localNewsHelper: LocalNewsHelper

    /**
     * Built in setupViews with this fragment as the dialog listener and with dialogTitle, and
     * disposed in onDestroyView.
     */
    private lateinit var locationDialogHelper: LocationDialogHelper

    /**
     * A tapped suggestion goes straight to selectLocation, which closes the activity.
     */
    private val locationSuggestionsAdapter = LocationSuggestionsAdapter { location: SuggestedLocation ->
        selectLocation(location.woeId, location.locationName)
    }

    private val viewModel: LocationSearchViewModel by viewModels()

    /**
     * Resolved through requireBinding on every access, so it is only usable between view creation
     * and destruction.
     */
    private val searchBarLayout: SearchBarLayoutBinding
        get() = requireBinding().locationSearch.searchBarLayout

    internal var selectedLocationName: String? = null
    /**
     * Holds the latest trimmed text, blank or repeated values included, because it is set before
     * the distinct and blank filters; showNoResults puts it in its message.
     */
    private var searchQuery: String = ""
    private var initialSearchQuery: String = ""
    /**
     * Read from the arguments before locationDialogHelper is created, so the factory receives the
     * argument value rather than the empty default.
     */
    private var dialogTitle: String = ""

    override fun setupToolbar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        toolbar?.fitsSystemWindows()
    }

    @SuppressLint("CheckResult")
    override fun setupViews(
        binding: FragmentLocationSearchBinding,
        savedInstanceState: Bundle?
    ) {
        val context = requireContext()
        val layoutManager = LinearLayoutManager(context)
        binding.locationSearchSuggestionsRecyclerView.layoutManager = layoutManager

        arguments?.run {
            initialSearchQuery = getString(LocationSearchActivity.sectionNameKey) ?: ""
            dialogTitle = getString(LocationSearchActivity.pageTypeKey) ?: ""
        }

        binding.locationSearchSuggestionsRecyclerView.adapter = locationSuggestionsAdapter
        binding.locationSearchSuggestionsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        locationDialogHelper = locationDialogHelperFactory.create(this, dialogTitle)

        // map is used only for its side effect: each tap on the close button runs onBackPressed.
        searchBarLayout.locationSearchClose.clicks()
            .map {
                onBackPressed()
            }
            .autoDispose(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle))
            .subscribe()

        // throttleFirst keeps the first tap in each 500 ms window, so taps at 0, 200 and 600 ms
        // pass only at 0 and 600.
        binding.location.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .doOnNext {
                searchBarLayout.locationSearchBar.setText("")
                // If the view model already holds a suggested location, it is selected here, which
                // finishes the activity; onLocationClicked still runs afterwards.
                viewModel.suggestedLocation?.let { selectLocation(it.woeId, it.locationName) }
            }
            .doOnError {
                showLocationError()
            }
            .autoDispose(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle))
            .subscribe(::onLocationClicked)

        // The query is trimmed first, so typing "Paris " after "Paris" gives the same value, and
        // distinctUntilChanged drops it without a new request.
        searchBarLayout.locationSearchBar.textChanges()
            .map { textChangesText ->
                textChangesText.trim().toString()
            }
            .doOnNext { query ->
                searchQuery = query
            }
            .distinctUntilChanged()
            .filter { query -> query.isNotBlank() }
            .doOnNext {
                binding.locationSearchErrorStateView.root.visibility = View.GONE
                binding.location.visibility = View.GONE
                binding.locationSearchSuggestionsRecyclerView.visibility = View.VISIBLE
                showSearching(binding)
            }
            .switchMapSingle { query ->
                localNewsHelper.getLocationSearchSuggestions(query)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // On failure the no-results state is shown and an empty list is emitted;
                        // the isNotEmpty filter below then discards it, so the subscriber never
                        // runs for a failed query.
                        showNoResults()
                    }
                    .onErrorReturnItem(emptyList())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isNotEmpty() }
            .autoDispose(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle))
            .subscribe { suggestions ->
                binding.locationSearchErrorStateView.root.visibility = View.GONE
                locationSuggestionsAdapter.submitList(suggestions)
                binding.location.visibility = View.VISIBLE
                binding.locationSearchSuggestionsRecyclerView.visibility = View.VISIBLE
            }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocationSearchBinding {
        return FragmentLocationSearchBinding.inflate(inflater, container, false)
    }

    override fun resetDetectLocationState() {
        showDetectLocationButton()
        searchBarLayout.locationSearchBar.isEnabled = true
    }

    /**
     * The adapter is detached before super so the RecyclerView no longer holds it, and the dialog
     * helper is released together with the view.
     */
    override fun onDestroyView() {
        requireBinding().locationSearchSuggestionsRecyclerView.adapter = null
        locationDialogHelper.dispose()
        super.onDestroyView()
    }

    /**
     * Changes only the message text and the icon. The caller has already hidden the error view
     * root, so these changes stay hidden until that root is shown again.
     */
    private fun showSearching(binding: FragmentLocationSearchBinding) {
        showDetectLocationButton()
        binding.locationSearchErrorStateView.message.text =
            getString(R.string.search_new_search_message)
        with(binding.locationSearchErrorStateView.icon) {
            this.visibility = View.VISIBLE
            setImageResource(R.drawable.ynews_browse_search_icon)
        }
    }

    /**
     * Updates the field and puts the cursor at the end (e.g. "Austin" puts it at 6). It then saves
     * the choice, clears the pending suggestion so it cannot be picked again, and ends the
     * activity with RESULT_OK.
     */
    private fun selectLocation(woeId: String, locationName: String) {
        selectedLocationName = locationName
        searchBarLayout.locationSearchBar.run {
            setText(locationName)
            setSelection(locationName.length)
        }
        viewModel.setSelectedLocation(woeId, locationName)
        viewModel.suggestedLocation = null
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Restores the button's label, colour and clickability after a search or an error.
     */
    private fun showDetectLocationButton() {
        with(requireBinding().location) {
            text = resources.getString(R.string.detect_my_location)
            setTextColor(resources.getColor(R.color.ynews_color_starfish, requireContext().theme))
            isClickable = true
        }
    }

    /**
     * The listener's Boolean is the permission result. When it is true, the fragment goes back
     * with the granted flag; otherwise the permission dialog is shown and the button is reset.
     */
    private fun onLocationClicked(unit: Unit?) {
        localNewsHelper.checkLocationPermission(
            context = requireContext(),
            listener = {
                if (it) {
                    val bundle = bundleOf(
                        LocationDialogUtil.bundleFlagKey to LocationDialogUtil.locationGranted
                    )
                    onBackPressed(bundle)
                } else {
                    locationDialogHelper.show()
                    showDetectLocationButton()
                }
            }
        )
    }

    /**
     * Clears the list, then fills the error view with the no-results text formatted with
     * searchQuery and hides the suggestions list.
     */
    private fun showNoResults() {
        val binding = requireBinding()
        locationSuggestionsAdapter.submitList(emptyList())
        with(binding.locationSearchErrorStateView) {
            root.visibility = View.VISIBLE
            message.text = String.format(
                resources.getString(R.string.search_no_results_message),
                searchQuery
            )
            message.setTextColor(
                resources.getColor(R.color.ynews_color_dolphin, requireContext().theme)
            )
            icon.setImageResource(R.drawable.ynews_search_no_results_icon)
        }
        binding.locationSearchSuggestionsRecyclerView.visibility = View.GONE
    }

    /**
     * Runs when the location-click stream errors: it shows the no-location message and re-enables
     * the search bar.
     */
    private fun showLocationError() {
        showDetectLocationButton()
        with(requireBinding().locationSearchErrorStateView) {
            root.visibility = View.VISIBLE
            message.text = resources.getString(R.string.location_search_no_location_detected)
            icon.setImageResource(R.drawable.ynews_search_error_icon)
        }
        searchBarLayout.locationSearchBar.isEnabled = true
    }

    override fun onStart() {
        super.onStart()
        // The keyboard opens with no delay each time the fragment becomes visible.
        ViewAnimationUtil.showKeyboard(searchBarLayout.locationSearchBar, 0L)
    }

    override fun onStop() {
        // The keyboard is hidden before super.onStop while the search bar view still exists.
        ViewAnimationUtil.hideKeyboard(searchBarLayout.locationSearchBar, true)
        super.onStop()
    }
}
