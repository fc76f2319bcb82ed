/*
 * Koin module that wires the networking stack as singletons, resolved lazily on first request.
 * OkHttpClient is built from the configured client, if any, plus the device-type interceptor;
 * Retrofit.Builder uses that client with Gson and coroutine adapters, and NCPApi is created from
 * it at the configured base URL. Every resolution reads the VideoKitConfig named
 * videokit_network_config.
 */
package com.welnolio.android.videokit_data.koin

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.welnolio.android.videokit_data.R
import com.welnolio.android.videokit_data.config.VideoKitConfig
import com.welnolio.android.videokit_data.interceptors.DeviceTypeInterceptor
import com.welnolio.android.videokit_data.service.NCPApi
import com.welnolio.android.videokit_data.service.VideoKitService
import com.welnolio.android.videokit_data.service.VideoKitServiceImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal val apiModule: Module = module {

    single<Retrofit.Builder> {
        Retrofit.Builder()
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
    }

    single<OkHttpClient> {
        val config: VideoKitConfig = get(named("videokit_network_config"))
        // newBuilder keeps the configured client's settings and interceptors, so the device-type
        // interceptor runs after them.
        val client = config.client?.newBuilder() ?: OkHttpClient.Builder()
        client.addInterceptor(get<Interceptor>(named("device_type_interceptor")))
        client.build()
    }

    single<Interceptor>(named("device_type_interceptor")) {
        // The tablet flag is read once here, so the singleton keeps that value.
        DeviceTypeInterceptor(
            androidContext().resources.getBoolean(R.bool.is_tablet),
            get<VideoKitConfig>(named("videokit_network_config")).endpoints.baseUrl
        )
    }

    single<NCPApi> {
        val baseUrl =
            get<VideoKitConfig>(named("videokit_network_config")).endpoints.baseUrl.toHttpUrl()
        get<Retrofit.Builder>()
            .baseUrl(baseUrl)
            .build()
            .create(NCPApi::class.java)
    }

    single<VideoKitService>(named("videokit_service")) {
        VideoKitServiceImpl(get(), get(named("videokit_network_config")))
    }
}
