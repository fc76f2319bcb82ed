/*
 * Builds the conversation SDK's object graph for one spot id from a single Retrofit client, whose
 * OkHttp stack adds an `x-spot-id` header to every request and then runs it through the
 * authentication interceptor. Services are created from that client, and data sources,
 * repositories and use cases are layered on them. Most members are `by lazy`, so each is built on
 * first read and then reused for the life of the component, in whatever order reads reach it. The
 * preferences manager is the shared local state: the session, SSO, reset, renewal and error-event
 * code all receive the same instance.
 */
package di

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.api.interceptor.AuthenticationInterceptor
import landaZo.core.utils.AuthenticationRenewer
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.api.service.ProfileService
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl
import landaZo.core.domain.repository.FollowRepository
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.data.repository.AnalyticsRepositoryImpl
import landaZo.core.data.repository.ConfigRepositoryImpl
import landaZo.core.data.repository.NotificationsRepository
import landaZo.core.data.source.ads.AbTestGroupLocalDataSourceImpl
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.usecase.AuthUseCase
import landaZo.core.domain.usecase.EnableLandscapeUseCase
import landaZo.core.domain.usecase.GetAbTestGroupUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.TrackEventDelegateUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.presentation.base.ViewModelFactory
import landaZo.core.presentation.flow.ads.AdsTrackerImpl
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.ads.AdvertisementManagerImpl
import landaZo.core.utils.ConversationTimer
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers
import landaZo.core.android.preferences.SharedPreferencesManager
import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl
import landaZo.core.data.repository.AdsRepositoryImpl
import landaZo.core.data.repository.AuthorizationRepositoryImpl
import landaZo.core.data.repository.UserRepositoryImpl
import landaZo.core.data.repository.ValidationTimeHandler
import landaZo.core.data.source.ads.AdsLocalDataSourceImpl
import landaZo.core.data.source.authorization.AuthorizationLocalDataSourceImpl
import landaZo.core.data.source.user.UserLocalDataSourceImpl
import landaZo.core.domain.repository.SessionRepository
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase
import landaZo.core.domain.usecase.SessionUseCase
import landaZo.core.domain.usecase.StartSSOUseCase
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The conversation SDK's object graph for one spot: the service clients, data sources,
 * repositories and use cases, each made once.
 */
class CoreComponent(context: Context, val spotId: String) {
    /**
     * Built eagerly from the application context rather than the given one, so the graph does not
     * keep a shorter-lived context such as an activity alive; it also takes the spot id.
     */
    internal val preferences = SharedPreferencesManager(context.applicationContext, spotId)

    /**
     * Built on the first read of any service. The base URL comes from the
     * `servers.conversation.url` system property when set, and from the default otherwise.
     * Interceptors run in the order added, so the authentication interceptor sees the request with
     * the spot header already on it. It receives a lambda instead of the renewer, because the
     * renewer's chain (userRepository, then authorizationService) leads back to this Retrofit
     * instance, and reading it here would re-enter this initializer.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("servers.conversation.url") ?: "https://sdk.comments.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(
                OkHttpClient.Builder().addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("x-spot-id", spotId).build())
                }.addInterceptor(AuthenticationInterceptor { authenticationRenewer }).build()
            )
            .build()
    }

    /**
     * Every service comes from the one Retrofit instance, so all of them share its client, header
     * and authentication. authorizationService backs the authorization, user and config sources,
     * and adService backs both ads and A/B test groups.
     */
    private val authorizationService by lazy { retrofit.create(AuthorizationService::class.java) }
    internal val conversationService: ConversationService by lazy { retrofit.create(ConversationService::class.java) }
    private val adService by lazy { retrofit.create(AdService::class.java) }
    private val analyticsService by lazy { retrofit.create(AnalyticsService::class.java) }
    private val notificationsService by lazy { retrofit.create(NotificationsService::class.java) }
    private val profileService by lazy { retrofit.create(ProfileService::class.java) }

    /** Users' profiles, activity pages and follows, from the profile service. */
    internal val profileRepository: FollowRepository by lazy { ProfileRemoteDataSourceImpl(profileService) }

    /**
     * Each repository pairs a remote source with a new local source, so any local state lives for
     * as long as this component does.
     */
    internal val authorizationRepository by lazy {
        AuthorizationRepositoryImpl(AuthorizationRemoteDataSourceImpl(authorizationService), AuthorizationLocalDataSourceImpl())
    }
    internal val userRepository by lazy { UserRepositoryImpl(UserRemoteDataSourceImpl(authorizationService), UserLocalDataSourceImpl()) }
    /**
     * The ads repository's validity handler gets 3600, which is one hour if read as seconds, as
     * the constant's name says.
     */
    internal val adsRepository by lazy {
        AdsRepositoryImpl(AdsRemoteDataSourceImpl(adService), AdsLocalDataSourceImpl(), ValidationTimeHandler(AD_CONFIG_VALIDITY_SECONDS))
    }
    internal val configDataSource by lazy { ConfigRemoteDataSourceImpl(authorizationService) }
    internal val conversationDataSource by lazy { ConversationRemoteDataSourceImpl(conversationService) }

    /**
     * Built eagerly with an inline repository. Only a new session's id is written to preferences:
     * updateSession("s1", true) saves "s1", while updateSession("s1", false) leaves the stored id
     * unchanged.
     */
    private val sessionUseCase = SessionUseCase(object : SessionRepository {
        override fun updateSession(sessionId: String, isNew: Boolean) {
            if (isNew) preferences.saveSession(sessionId)
        }
    })

    /**
     * Shares sessionUseCase and preferences with the rest of the graph, so an SSO start writes to
     * the same stored session that reset and renewal read.
     */
    internal val startSSOUseCase by lazy { StartSSOUseCase(authorizationRepository, userRepository, preferences, sessionUseCase) }
    /**
     * A single reset use case clears preferences along with the authorization, user and ads
     * repositories. Both the renewer and logout use this instance, so both clear the same state.
     */
    internal val resetLocalSessionDataUseCase by lazy {
        ResetLocalSessionDataUseCase(preferences, authorizationRepository, userRepository, adsRepository)
    }
    /**
     * The SDK manager instance is fetched when the renewer is first read, not when this component
     * is constructed.
     */
    internal val authenticationRenewer by lazy {
        AuthenticationRenewer(preferences, resetLocalSessionDataUseCase, userRepository, configRepository, LandaZoSdkManager.getInstance())
    }
    internal val logoutUseCase by lazy { LogoutUseCase(authorizationRepository, resetLocalSessionDataUseCase) }

    internal val dispatchers = CoroutineDispatchers()
    internal val resourceProvider = ResourceProvider(context.applicationContext)
    /**
     * This is declared below the renewer that uses it, which works only because both are lazy and
     * read after construction. An eager property declared above it that read it would find its
     * delegate not yet created.
     */
    internal val configRepository by lazy { ConfigRepositoryImpl(configDataSource) }
    internal val abTestGroupRepository by lazy {
        AbTestGroupRepositoryImpl(AbTestGroupsRemoteDataSourceImpl(adService), AbTestGroupLocalDataSourceImpl())
    }
    internal val getUserUseCase by lazy { GetUserUseCase(userRepository) }
    /**
     * Config loading draws on the authorization, config, ads and A/B test repositories plus the
     * user lookup, so its first read builds all of them.
     */
    internal val getConfigUseCase by lazy {
        GetConfigUseCase(authorizationRepository, configRepository, adsRepository, abTestGroupRepository, getUserUseCase)
    }
    /**
     * Shared by normal and error analytics events, so both go out through the same remote source.
     */
    private val analyticsRepository by lazy { AnalyticsRepositoryImpl(AnalyticsRemoteDataSourceImpl(analyticsService)) }
    /**
     * The timer, A/B group lookup, ad provider and tracking delegate are created here, once per
     * component, and nothing else in the graph holds them.
     */
    internal val sendEventUseCase by lazy {
        SendEventUseCase(
            analyticsRepository, userRepository, ConversationTimer(),
            GetAbTestGroupUseCase(abTestGroupRepository, getConfigUseCase), AdProvider(context.applicationContext),
            getConfigUseCase, TrackEventDelegateUseCase(LandaZoSdkManager.getInstance()),
        )
    }
    internal val sendErrorEventUseCase by lazy { SendErrorEventUseCase(analyticsRepository) }
    internal val errorEventCreator by lazy { ErrorEventCreator(preferences, userRepository, GetUserIdUseCase(userRepository)) }
    internal val authUseCase by lazy { AuthUseCase(authorizationRepository) }
    internal val notificationsRepository by lazy {
        NotificationsRepository(NotificationsRemoteDataSourceImpl(notificationsService))
    }

    /** The SDK's screens stay in portrait unless the host allows landscape. */
    internal val enableLandscapeUseCase = EnableLandscapeUseCase { landscapeEnabled }
    /**
     * The landscape use case reads this through its lambda on each call, so a value the host sets
     * after construction takes effect. That is also why the lambda may come before this
     * declaration.
     */
    var landscapeEnabled = false

    /**
     * The ads tracker reuses the graph's ads repository, config use case and event sender, so ad
     * events follow the same config and analytics path as everything else.
     */
    private val advertisementManager by lazy {
        AdvertisementManagerImpl(
            AdsTrackerImpl(adsRepository, getConfigUseCase, sendEventUseCase), context.applicationContext,
            LandaZoSdkManager.getInstance(),
        )
    }

    /**
     * Exposes the lazy manager through its interface type; the first call builds it.
     */
    internal fun advertisementManager(): AdvertisementManager = advertisementManager

    /** What a screen of the SDK is built from: this graph. */
    fun coreDependencies(): CoreComponent = this

    /**
     * Each get() builds a new ViewModelFactory over this same graph, so view models share the
     * repositories but not the factory.
     */
    internal val viewModelFactoryProvider = Provider<ViewModelProvider.Factory> { ViewModelFactory(this) }

    /** The brand colour that the spot's loaded config names; null without one or before it loads. */
    fun brandColor(): Int? =
        (configRepository.getCachedConfig() as? LandaZoResponse.Success)?.data?.init?.brandColor?.let {
            // Only the cached config is read, so this never starts a request. A response other
            // than Success, or a missing init or colour, stops the chain at null before the parser
            // runs.
            BaseViewModel.parseBrandColor(it)
        }

    /**
     * Private, so the validity value is visible only inside this graph.
     */
    private companion object {
        const val AD_CONFIG_VALIDITY_SECONDS = 3600L
    }
}
