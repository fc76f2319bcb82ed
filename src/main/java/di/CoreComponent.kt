package di

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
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
    private val preferences = SharedPreferencesManager(context.applicationContext, spotId)

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("servers.conversation.url") ?: "https://sdk.comments.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(
                OkHttpClient.Builder().addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("x-spot-id", spotId).build())
                }.build()
            )
            .build()
    }

    private val authorizationService by lazy { retrofit.create(AuthorizationService::class.java) }
    internal val conversationService: ConversationService by lazy { retrofit.create(ConversationService::class.java) }
    private val adService by lazy { retrofit.create(AdService::class.java) }

    internal val authorizationRepository by lazy {
        AuthorizationRepositoryImpl(AuthorizationRemoteDataSourceImpl(authorizationService), AuthorizationLocalDataSourceImpl())
    }
    internal val userRepository by lazy { UserRepositoryImpl(UserRemoteDataSourceImpl(authorizationService), UserLocalDataSourceImpl()) }
    internal val adsRepository by lazy {
        AdsRepositoryImpl(AdsRemoteDataSourceImpl(adService), AdsLocalDataSourceImpl(), ValidationTimeHandler(AD_CONFIG_VALIDITY_SECONDS))
    }
    internal val configDataSource by lazy { ConfigRemoteDataSourceImpl(authorizationService) }
    internal val conversationDataSource by lazy { ConversationRemoteDataSourceImpl(conversationService) }

    private val sessionUseCase = SessionUseCase(object : SessionRepository {
        override fun updateSession(sessionId: String, isNew: Boolean) {
            if (isNew) preferences.saveSession(sessionId)
        }
    })

    internal val startSSOUseCase by lazy { StartSSOUseCase(authorizationRepository, userRepository, preferences, sessionUseCase) }
    internal val resetLocalSessionDataUseCase by lazy {
        ResetLocalSessionDataUseCase(preferences, authorizationRepository, userRepository, adsRepository)
    }
    internal val logoutUseCase by lazy { LogoutUseCase(authorizationRepository, resetLocalSessionDataUseCase) }

    private companion object {
        const val AD_CONFIG_VALIDITY_SECONDS = 3600L
    }
}
