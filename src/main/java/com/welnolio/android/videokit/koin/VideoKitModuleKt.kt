/*
 * Declares the Koin module that wires the video kit together. App-wide singletons are declared
 * first; everything else lives in a scope tied to a VideoFragment, so each fragment gets its own
 * factories, adapter, caches, repository and view model. Every get() is resolved by type when the
 * definition is first requested.
 */
package com.welnolio.android.videokit.koin

import androidx.preference.PreferenceManager
import com.welnolio.android.videokit.manager.SharedPreferencesManager2
import com.welnolio.android.videokit.manager.VideoKitHistoryCache
import com.welnolio.android.videokit.manager.VideoNetworkManagerImpl
import com.welnolio.android.videokit.manager.VideoSessionManager
import com.welnolio.android.videokit.manager.VideoSessionManagerImpl
import com.welnolio.android.videokit.repository.videokit.VideoKitRepository
import com.welnolio.android.videokit.repository.videokit.VideoKitRepositoryImpl
import com.welnolio.android.videokit.repository.videokit.cache.ContentMetaCache
import com.welnolio.android.videokit.theme.DefaultVideoTheme
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.tracking.VideoKitActionTracker
import com.welnolio.android.videokit.ui.VideoParams
import com.welnolio.android.videokit.ui.VideoViewModel
import com.welnolio.android.videokit.ui.actionhandler.ActionHandler
import com.welnolio.android.videokit.ui.adapter.VideoAdapter
import com.welnolio.android.videokit.ui.factory.VideoUiFactory
import com.welnolio.android.videokit.ui.factory.VideoUiFactoryImpl
import com.welnolio.android.videokit.ui.factory.VideoViewFactory
import com.welnolio.android.videokit.ui.factory.VideoViewFactoryImpl
import com.welnolio.android.videokit.ui.fragment.VideoFragment
import com.welnolio.android.videokit.ui.loader.ImageLoader
import com.welnolio.android.videokit.ui.loader.VideoLoaders
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val videokitModule = module {

    // Registered only under the VideoKitHistoryCache type, so it is found by that interface type.
    single<VideoKitHistoryCache> { VideoNetworkManagerImpl() }

    single<VideoSessionManager> { VideoSessionManagerImpl(get()) }

    single {
        // androidContext() throws if Koin was started without an Android context.
        SharedPreferencesManager2(
                PreferenceManager.getDefaultSharedPreferences(androidContext())
        )
    }

    single<ThemeManager> {
        DefaultVideoTheme()
    }

    // Each scoped instance is created on first request and kept for the life of one fragment's
    // scope.
    scope<VideoFragment> {
        scoped<VideoViewFactory> { VideoViewFactoryImpl(get(), get(), get()) }

        // VideoLoaders is referenced rather than constructed, so every fragment scope receives the
        // same instance.
        scoped<ImageLoader> { VideoLoaders }

        scoped { VideoKitActionTracker() }
        scoped<VideoUiFactory> { VideoUiFactoryImpl(get(), get()) }

        scoped { VideoAdapter(get(), get()) }

        scoped { ContentMetaCache() }

        // Null unless the sponsored-moments manager's flag is set
        scoped {
            // The flag is read once per scope, on first request, and later changes do not alter
            // the cached value.
            if (com.quatador.mobile.ads.sponsoredmoments.manager.a.i.h) {
                com.quatador.mobile.ads.sponsoredmoments.fetcher.b.t
            } else {
                null
            }
        }
        // The second argument is looked up by the qualifier videokit_service, not by type alone.
        scoped<VideoKitRepository> { VideoKitRepositoryImpl(get(), get(named("videokit_service"))) }

        // Resolving this creates the scope's VideoUiFactory first if it does not exist yet.
        scoped<ActionHandler> { get<VideoUiFactory>().createActionHandler() }

        // Shared dispatcher from the coroutines library
        scoped<CoroutineDispatcher> { kotlinx.coroutines.r0.c }

        // VideoParams comes from the parameters passed at injection; the other six arguments are
        // resolved by type.
        viewModel { (params: VideoParams) ->
            VideoViewModel(params, androidContext(), get(), get(), get(), get(), get(), get())
        }
    }
}
