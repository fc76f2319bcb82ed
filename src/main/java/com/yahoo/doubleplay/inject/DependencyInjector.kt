/*
 * init makes one injector for each application, and getInstance (also reached as getComponent and
 * component) returns it; the hub screens call init in onCreate before their super call. Most
 * services are lazy: they are built on first read and then kept for the injector's life. These are
 * the Retrofit stream client, the debug database and the feature flags, which also give the client
 * its base URL. viewModelFactory and the two inject overloads hand these out, building fresh view
 * models, trackers and repositories on each call.
 */
package com.yahoo.doubleplay.inject

import adapter.DebugItemAdapter
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.common.db.NewsDebugDatabase
import com.yahoo.doubleplay.common.network.CookieManager
import com.yahoo.doubleplay.common.util.ErrorReporter
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.feedmanagement.repository.TopicPreferencesDataRepository
import com.yahoo.doubleplay.feedmanagement.repository.service.RemoteUserTopicPreferencesApi
import com.yahoo.doubleplay.feedmanagement.repository.service.TopicsApi
import com.yahoo.doubleplay.history.HistoryViewModel
import com.yahoo.doubleplay.history.api.HistoryApi
import com.yahoo.doubleplay.history.network.HistoryInteractor
import com.yahoo.doubleplay.history.view.HistoryFragment
import com.yahoo.doubleplay.inject.module.SharedPrefsFFNameNormalizer
import com.yahoo.doubleplay.inject.module.YConfigLatestFFNameNormalizer
import com.yahoo.doubleplay.newssearch.api.SearchApi
import com.yahoo.doubleplay.newssearch.repository.SearchRepositoryImpl
import com.yahoo.doubleplay.newssearch.ui.SearchFragment
import com.yahoo.doubleplay.newssearch.ui.SearchViewModel
import com.yahoo.doubleplay.notifications.push.handler.PushNotificationHandler
import com.yahoo.doubleplay.onboarding.presentation.viewmodel.OnboardingViewModel
import com.yahoo.doubleplay.settings.presentation.view.activity.DebugActivity
import com.yahoo.doubleplay.settings.presentation.view.activity.DebugDataActivity
import com.yahoo.doubleplay.settings.presentation.viewmodel.NotificationLogsViewModel
import com.yahoo.doubleplay.shorts.ShortsActivity
import com.yahoo.doubleplay.shorts.VolumeChangeEvents
import com.yahoo.doubleplay.shorts.domain.ShortsPlayerTracker
import com.yahoo.doubleplay.shorts.domain.ShortsRepositoryImpl
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.store.cache.FeedCache
import com.yahoo.doubleplay.store.cache.PostReadCache
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType
import com.yahoo.doubleplay.stream.data.entity.blendedtopic.ShortsTopicStreamItemEntity
import com.yahoo.doubleplay.stream.data.entity.post.PhotoSetLinkPostEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostEntity
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.data.service.NewsGatewayStreamApi
import com.yahoo.doubleplay.stream.domain.StreamItemFactory
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.StreamCardContent
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig
import reactive.core.ApiCall
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The news SDK's injector: the values its trackers read, made for the application of its first host. */
class DependencyInjector private constructor(private val application: Context) {
    /**
     * Built at once and shared: the onboarding repository and the onboarding view model receive
     * this same store.
     */
    val sharedStore: SharedStore = SharedStore(application)
    val pushNotificationHandler: PushNotificationHandler by lazy { PushNotificationHandler(application) }
    val splashAnimationManager = SplashAnimationManager()
    /**
     * feedCache() returns this one cache for the injector's whole life. A new injector, made for
     * another application, starts a new cache.
     */
    private val topicFeedCache by lazy { FeedCache() }

    fun feedCache(): FeedCache = topicFeedCache

    /** The SDK's debug database: the log of the notifications received. */
    val debugDatabase: NewsDebugDatabase by lazy {
        // The database is built on the first read of debugDatabase, which happens when the
        // notification logs view model is created.
        Room.databaseBuilder(application, NewsDebugDatabase::class.java, "news_debug.db").build()
    }

    /**
     * Read both for the Retrofit base URL and by HistoryFragment through inject, so both see the
     * same instance.
     */
    val featureFlags: NewsFeatureFlags by lazy {
        NewsFeatureFlags(
            LocalConfig(PreferenceManager.getDefaultSharedPreferences(application), SharedPrefsFFNameNormalizer),
            RemoteConfig(ConfigManagerImpl.getInstance(application).appConfig, YConfigLatestFFNameNormalizer)
        )
    }

    /**
     * The stream services at the SDK's base URL. A stream's items are posts (a shorts topic holds its posts), and a post's content a
     * link post, the stream kinds that the services here give. A call answers as a Single, an ApiCall or an RxJava 1 Observable.
     */
    val retrofit: Retrofit by lazy {
        // A stream item is read as a shorts topic when its type field is a primitive equal to the
        // shorts id. A missing, non-primitive or other type is read as a post. A post body is
        // always read as a photo set link post.
        val gson = GsonBuilder()
            .registerTypeAdapter(StreamItemEntity::class.java, JsonDeserializer<StreamItemEntity> { json, _, context ->
                val shorts = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString == StreamItemEntityType.SHORTS.id
                context.deserialize(json, if (shorts) ShortsTopicStreamItemEntity::class.java else PostStreamItemEntity::class.java)
            })
            .registerTypeAdapter(PostEntity::class.java, JsonDeserializer<PostEntity> { json, _, context ->
                context.deserialize(json, PhotoSetLinkPostEntity::class.java)
            })
            .create()
        // The base URL is read once, when the client is first built, so a later change in the
        // flags does not move it. Retrofit tries the call adapters in the order they were added
        // and takes the first one that handles a method's return type.
        Retrofit.Builder()
            .baseUrl(YConfigParameters(featureFlags).baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addCallAdapterFactory(ApiCall.Factory())
            .build()
    }

    /** The SDK's view models, as its screens ask for them. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Each branch builds the exact class that it matched, so the cast to T holds.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // Each create makes a new interactor, so its page index starts at 0 for each new
            // history view model.
            HistoryViewModel::class.java -> HistoryViewModel(
                HistoryInteractor(retrofit.create(HistoryApi::class.java), PostReadCache(application)),
                PostReadCache(application),
                ErrorReporter()
            )
            NotificationLogsViewModel::class.java -> NotificationLogsViewModel(debugDatabase.newsDao, ErrorReporter())
            SearchViewModel::class.java -> SearchViewModel(
                SearchRepositoryImpl(retrofit.create(SearchApi::class.java), StreamItemFactory(), TrackingManager()),
                ErrorReporter()
            )
            OnboardingViewModel::class.java -> OnboardingViewModel(
                TopicPreferencesDataRepository(
                    retrofit.create(TopicsApi::class.java),
                    retrofit.create(RemoteUserTopicPreferencesApi::class.java),
                    sharedStore
                ),
                sharedStore,
                ErrorReporter()
            )
            else -> throw IllegalArgumentException("no view model " + modelClass.name)
        } as T
    }

    /** Sets the members that the SDK's fragments take from it. */
    fun inject(fragment: Fragment) {
        // Each call sets new trackers in place of earlier ones. A fragment of any other type is
        // left untouched.
        if (fragment is HistoryFragment) {
            fragment.tracker = TrackingManager()
            fragment.featureFlags = featureFlags
        }
        if (fragment is SearchFragment) fragment.tracker = TrackingManager()
    }

    /** Sets the members that the SDK's screens take from it. */
    fun inject(activity: Activity) {
        // The checks are exclusive, so an activity gets the members of the first type it matches.
        if (activity is DebugActivity) {
            activity.debugAdapter = DebugItemAdapter()
            activity.cookieManager = CookieManager(application)
            activity.pushNotificationHandler = pushNotificationHandler
        } else if (activity is DebugDataActivity) {
            activity.debugDataAdapter = DebugItemAdapter()
        } else if (activity is ShortsActivity) {
            // Each ShortsActivity gets its own repository, built on the shared stream client.
            activity.shortsRepository = ShortsRepositoryImpl(retrofit.create(NewsGatewayStreamApi::class.java), application)
            activity.streamFactory = StreamItemFactory()
            activity.shortsPlayerTracker = ShortsPlayerTracker(TrackingManager())
            activity.volumeChangeEvents = VolumeChangeEvents(application, application.getSystemService(AudioManager::class.java))
        }
    }

    companion object {
        /**
         * Volatile lets getInstance, which takes no lock, see the injector that the synchronized
         * init last wrote.
         */
        @Volatile
        private var instance: DependencyInjector? = null

        /** Makes the injector for [context]'s application, once for each application. */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Keying on the application context keeps the injector from holding on to an activity
            // that passes itself in.
            val app = context.applicationContext
            // The application is compared by identity. Repeated calls for the same application,
            // such as each hub screen's onCreate makes, keep the existing injector and its lazy
            // members; only a different application replaces it.
            if (instance?.application !== app) instance = DependencyInjector(app)
        }

        /**
         * Throws IllegalStateException when init has not run yet.
         */
        @JvmStatic
        fun getInstance(): DependencyInjector = instance ?: error("DependencyInjector.init was not called")

        /** The injector under the name that the stream's rows call it. */
        @JvmStatic
        fun getComponent(): DependencyInjector = getInstance()

        /** The injector under the name that the publisher card calls it. */
        @JvmStatic
        fun component(): DependencyInjector = getInstance()

        /** The stream that a tap on an in-stream card's [content] opens. */
        @JvmStatic
        fun streamSpecFor(content: StreamCardContent) = StreamSpec(content.streamName)
    }
}
