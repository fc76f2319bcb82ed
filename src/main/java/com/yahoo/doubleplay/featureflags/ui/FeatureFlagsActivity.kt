/*
 * Hosts the feature-flag screen, whose list lives in a FeatureFlagsFragment inside the binding's
 * container. The activity only forwards toolbar input to that fragment: search text goes to its
 * searchQuery subject and the sort toggle goes to its sortEnabled subject. The clear-all action
 * calls resetAll on the injected flags. Menu callbacks read binding, so onCreate must inflate it
 * before the menu is built.
 */
package com.yahoo.doubleplay.featureflags.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.jakewharton.rxbinding4.appcompat.queryTextChanges
import com.yahoo.doubleplay.databinding.FeatureFlagsBinding
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.mobile.client.android.yahoo.R
import io.reactivex.rxjava3.functions.Function
import javax.inject.Inject

class FeatureFlagsActivity : FeatureFlagsBaseActivity() {

    @Inject
    lateinit var featureFlags: NewsFeatureFlags

    lateinit var binding: FeatureFlagsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back first collapses an expanded search view, otherwise closes the screen.
        onBackPressedDispatcher.addCallback(this) {
            // Throws IllegalStateException if the base activity has no toolbar when back is
            // pressed.
            val toolBar = checkNotNull(toolbar)
            val dialogMenuExpanded = toolBar.hasExpandedActionView()
            if (dialogMenuExpanded) {
                toolBar.collapseActionView()
            } else {
                finish()
            }
        }

        // Assigning the lateinit binding here keeps the menu callbacks from hitting an
        // uninitialized property.
        binding = FeatureFlagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.feature_flags)
        setUpToolbar(true)
    }

    @Suppress("ResultOfMethodCallIgnored")
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Assumes the search item's action view is a SearchView; any other type fails the cast.
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        // Each query text change is mapped to a String and pushed to the fragment, and the
        // subscription is disposed according to the activity lifecycle.
        searchView.queryTextChanges().map(TextToString)
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe { query ->
                binding.flagsFragmentContainer.getFragment<FeatureFlagsFragment>()
                    .searchQuery.onNext(query)
            }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_feature_flags, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clear_all -> {
                featureFlags.resetAll()
            }
            R.id.sorted -> {
                // The checked state is flipped by hand, so an unchecked item becomes true and that
                // value is sent.
                item.isChecked = !item.isChecked

                binding.flagsFragmentContainer.getFragment<FeatureFlagsFragment>()
                    .sortEnabled.onNext(item.isChecked)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        /**
         * Converts the CharSequence from queryTextChanges to a String for the map step.
         */
        private object TextToString : Function<CharSequence, String> {
            override fun apply(t: CharSequence) = t.toString()
        }
    }
}
