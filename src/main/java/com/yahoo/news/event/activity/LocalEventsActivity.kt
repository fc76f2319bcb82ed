/*
 * Builds and hosts the local events screen. On first creation it adds a LocalEventsFragment, and
 * whenever a LocalEventsFragment attaches, including one restored after recreation, it is given
 * this activity's tracker and an adapter whose rows come from createRow. The view model factory
 * wires a LocalEventsViewModel to a Retrofit-backed events repository, an error reporter and the
 * stored user location. Row holders are chosen by view type, which is the row's layout id.
 */
package com.yahoo.news.event.activity

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBinding
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.util.ErrorReporter
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.module.SharedPrefsFFNameNormalizer
import com.yahoo.doubleplay.inject.module.YConfigLatestFFNameNormalizer
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig
import com.yahoo.news.common.view.ErrorViewHolder
import com.yahoo.news.common.view.PlainRowViewHolder
import com.yahoo.news.common.view.ViewEventAdapter
import com.yahoo.news.common.view.ViewEventHolder
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.event.repository.LocalEventsRepositoryImpl
import com.yahoo.news.event.repository.service.LocalEventsApi
import com.yahoo.news.event.view.LocalEventsFragment
import com.yahoo.news.event.view.SmallCardEventViewHolder
import com.yahoo.news.event.viewmodel.LocalEventsViewModel
import com.yahoo.news.location.repository.UserLocationRepositoryImpl
import com.yahoo.news.location.view.LocationHeaderViewHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The full list of local events around the user's location, opened from the events module's
 * header and footer. It hosts [LocalEventsFragment] and hands it its view model, tracker and rows.
 */
class LocalEventsActivity : AppCompatActivity() {
    /**
     * One tracker per activity instance, shared by the fragment and every small event card holder.
     */
    private val tracker = Tracker()

    /**
     * The getter builds a new factory on each read; it ignores modelClass and always returns a
     * LocalEventsViewModel, so it serves only that type.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LocalEventsViewModel(
                LocalEventsRepositoryImpl(eventsApi(applicationContext)),
                ErrorReporter(),
                UserLocationRepositoryImpl(SharedStore(applicationContext))
            ) as T
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, which restores saved fragments; registering later
        // would let a restored fragment attach without its tracker or adapter. Passing false
        // leaves fragments nested inside other fragments out.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is LocalEventsFragment) {
                    f.tracker = tracker
                    f.viewModelStreamItemAdapter = ViewEventAdapter(::createRow)
                }
            }
        }, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_events)
        // Only on first creation, because after recreation the fragment manager has already
        // restored the fragment and adding another would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, LocalEventsFragment())
                .commit()
        }
    }

    /**
     * Maps a layout id to its holder; any other id, such as a divider or loading footer layout, is
     * inflated as a plain row that binds nothing. The cast is unchecked: each holder expects the
     * item class whose viewType matches its layout.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createRow(parent: ViewGroup, viewType: Int): ViewEventHolder<ListItem, ViewBinding> = when (viewType) {
        R.layout.small_card_event -> SmallCardEventViewHolder(parent, tracker)
        R.layout.stream_error_item -> ErrorViewHolder(parent)
        // Each location header holder gets its own TrackingManager rather than the shared tracker.
        R.layout.location_header -> LocationHeaderViewHolder(parent, TrackingManager())
        else -> PlainRowViewHolder(parent, viewType)
    } as ViewEventHolder<ListItem, ViewBinding>

    private companion object {
        /** The events service at the news SDK's base URL. */
        fun eventsApi(context: Context): LocalEventsApi {
            // Local flags come from default shared preferences and remote flags from the app
            // config; the base URL is read through both.
            val featureFlags = NewsFeatureFlags(
                LocalConfig(PreferenceManager.getDefaultSharedPreferences(context), SharedPrefsFFNameNormalizer),
                RemoteConfig(ConfigManagerImpl.getInstance(context).appConfig, YConfigLatestFFNameNormalizer)
            )
            // A new Retrofit client is built each time the factory creates the view model;
            // Retrofit requires the base URL to end with a slash.
            return Retrofit.Builder()
                .baseUrl(YConfigParameters(featureFlags).baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LocalEventsApi::class.java)
        }
    }
}
