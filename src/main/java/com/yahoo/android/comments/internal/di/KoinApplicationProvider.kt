/*
 * Builds, once per process, the Koin dependency graph that the comments SDK resolves its
 * collaborators from. initKoin combines two modules. One binds the providers supplied in the
 * config along with the SDK's managers, trackers and dispatcher. The other binds the HTTP stack
 * and the SSO API client. The Retrofit builder wraps an OkHttp client that is either taken from
 * the config or built here, optionally with TrustKit certificate pinning. Koin creates singles
 * lazily, so the client and base URL are only computed when the SSO API is first resolved, using
 * the config captured when initKoin ran.
 */
package com.yahoo.android.comments.internal.di

import android.content.Context
import com.datatheorem.android.trustkit.TrustKit
import com.datatheorem.android.trustkit.pinning.OkHttp3Helper
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valsatec.article.KoinUtils
import com.yahoo.android.comments.api.config.InitConfig
import com.yahoo.android.comments.api.enums.Environment
import com.yahoo.android.comments.api.interfaces.AuthProvider
import com.yahoo.android.comments.api.interfaces.CommentsAnalytics
import com.yahoo.android.comments.internal.api.SSOApi
import com.yahoo.android.comments.internal.extension.isDebuggable
import com.yahoo.android.comments.internal.generator.IdGenerator
import com.yahoo.android.comments.internal.manager.AlertManager
import com.yahoo.android.comments.internal.manager.AuthManager
import com.yahoo.android.comments.internal.manager.AuthManagerImpl
import com.yahoo.android.comments.internal.manager.AuthStateManager
import com.yahoo.android.comments.internal.manager.CommentsManagerImpl
import com.yahoo.android.comments.internal.manager.ManagerSessionImpl
import com.yahoo.android.comments.internal.manager.SSOManager
import com.yahoo.android.comments.internal.manager.SSOManagerImpl
import com.yahoo.android.comments.internal.manager.LandaZoManager
import com.yahoo.android.comments.internal.manager.LandaZoManagerImpl
import com.yahoo.android.comments.internal.service.ApiService
import com.yahoo.android.comments.internal.service.ApiServiceImpl
import com.yahoo.android.comments.internal.tracking.AnalyticsTrackerFactory
import com.yahoo.android.comments.internal.tracking.TrackingManagerImpl
import com.yahoo.android.comments.internal.tracking.TrackingReporter
import com.yahoo.android.comments.internal.tracking.TrackingReporterImpl
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication as b
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import landaZo.common.exceptions.SPNoInternetConnectionException

object KoinApplicationProvider {

    /**
     * Holds the application created by the first initKoin call; reading it before that call throws
     * UninitializedPropertyAccessException, as with any lateinit property.
     */
    lateinit var koinApplication: b

    fun initKoin(applicationContext: Context, initConfig: InitConfig): b {

        // Later calls return the first graph unchanged, so a different InitConfig or context
        // passed afterwards has no effect.
        if (::koinApplication.isInitialized) {
            return koinApplication
        }

        // Debuggability decides both whether the tracking reporter runs in debug mode and whether
        // a pinning setup failure is rethrown.
        val isDebuggable = applicationContext.isDebuggable

        val sdkModule = createCommentsSDKModule(initConfig, isDebuggable)
        val networkModule = createNetworkModule(applicationContext, initConfig)
        // Both modules go into one application, so a definition in either module can resolve
        // bindings declared in the other.
        koinApplication = KoinUtils.createKoinApplication {
            androidContext(applicationContext)
            modules(listOf(sdkModule, networkModule))
        }
        return koinApplication
    }

    private fun buildOkHttpClient(
        initConfig: InitConfig,
        isDebuggable: Boolean
    ): OkHttpClient {

        initConfig.run {
            // A client supplied in the config is returned as is, so none of the pinning set up
            // below is applied to it.
            val customClient = okHttpClient
            if (customClient != null) {
                return customClient
            }
            val okHttpBuilder = OkHttpClient.Builder()
            // Certificate pinning through TrustKit when enabled in the config
            if (sslPinningEnabled) {
                try {
                    val trustKitConfig: TrustKit = TrustKit.getInstance()
                    val trustManager = OkHttp3Helper.getTrustManager()
                    // The null arguments select default key managers and randomness, leaving
                    // TrustKit's trust manager as the only trust source; OkHttp needs the socket
                    // factory and that same trust manager passed together.
                    val sslContext: SSLContext = try {
                        val sslContext = SSLContext.getInstance("TLS")
                        val tma = arrayOf<X509TrustManager>(trustManager)
                        sslContext.init(null, tma, null)
                        sslContext
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        // Both checked setup exceptions become IllegalStateException, so the outer
                        // catch handles them like any other failure.
                        throw IllegalStateException("SSLSocketFactory creation failed")
                    } catch (e: KeyManagementException) {
                        e.printStackTrace()
                        throw IllegalStateException("SSLSocketFactory creation failed")
                    }
                    okHttpBuilder.sslSocketFactory(sslContext.socketFactory, trustManager)
                    okHttpBuilder.addInterceptor(OkHttp3Helper.getPinningInterceptor())
                } catch (exception: Exception) {
                    // Debuggable builds rethrow so a pinning misconfiguration surfaces during
                    // development; otherwise the error is reported to the crash manager, except
                    // for the no-internet exception, and the client is still built.
                    if (isDebuggable) {
                        throw exception
                    } else {
                        if (exception !is SPNoInternetConnectionException) {
                            YCrashManager.logHandledException(exception)
                        }
                        exception.message
                    }
                }
            }
            return okHttpBuilder.build()
        }
    }

    private fun createCommentsSDKModule(
        initConfig: InitConfig,
        isDebuggable: Boolean
    ) = module {
        // Koin runs each single lambda once, so the value these config fields hold at first
        // resolution is the one kept for the life of the graph.
        single<AuthProvider> { initConfig.authProvider }
        single<CommentsAnalytics> { initConfig.commentsAnalytics }
        single<AlertManager> { ManagerSessionImpl() }
        single<TrackingReporter> { TrackingReporterImpl(isDebuggable) }
        // Each get() is resolved by the declared parameter type from either module; a missing
        // binding fails when this object is first requested, not at startup.
        single<AnalyticsTrackerFactory> {
            TrackingManagerImpl(
                get(),
                get()
            )
        }
        single<LandaZoManager> {
            LandaZoManagerImpl(get(), get())
        }
        // SSOManagerImpl receives the raw config in addition to three resolved dependencies.
        single<SSOManager> { SSOManagerImpl(get(), get(), initConfig, get()) }
        // Any class in the graph that requests a CoroutineDispatcher receives Dispatchers.IO.
        single<CoroutineDispatcher> { Dispatchers.IO }
        single<AuthStateManager> { CommentsManagerImpl() }
        single<AuthManager> {
            AuthManagerImpl(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // Bound under its own class, so it is requested as IdGenerator.
        single { IdGenerator() }
    }

    private fun createNetworkModule(
        applicationContext: Context,
        initConfig: InitConfig
    ) = module {
        val isDebuggable = applicationContext.isDebuggable
        // The OkHttp client is built the first time this builder is resolved, not when the module
        // is created.
        single<Retrofit.Builder> {
            val okHttpClient = buildOkHttpClient(initConfig, isDebuggable)
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClient)
        }
        // With dev settings off, both the override and the environment are ignored and production
        // is used. For example, devSettingsEnabled false with environment STAGING gives the
        // production URL. devSettingsEnabled true, forceStaging null and environment CANARY gives
        // the canary URL. forceStaging is compared with true because it may be null.
        single<SSOApi> {
            // A forced staging override wins over the configured environment
            val baseUrl = if (initConfig.devSettingsEnabled && initConfig.forceStaging ==
                true
            ) {
                "https://comments-gw-staging.api.example/api/v1/"
            } else when (if (initConfig.devSettingsEnabled) initConfig.environment else Environment.PRODUCTION) {
                Environment.STAGING -> "https://comments-gw-staging.api.example/api/v1/"
                Environment.CANARY -> "https://comments-gw-canary.api.example/api/v1/"
                else -> "https://comments-gw.api.example/api/v1/"
            }
            // Retrofit generates the SSOApi implementation from the interface, using the builder
            // bound above with the resolved base URL.
            get<Retrofit.Builder>().baseUrl(baseUrl).build().create(SSOApi::class.java)
        }
        single<ApiService> { ApiServiceImpl() }
    }
}
