/*
 * Fetches a module ranking over HTTP and stores the top module's name for its slot in a shared
 * registry. On first use it builds the OkHttp client and the Retrofit service and caches both in
 * the holder, so later calls reuse them. The holder's base URL must be set before the first call.
 * The result of apiCall is matched by case: an error is only logged, and a success updates the
 * registry.
 */
package com.valsatec.article.core.datasource.remote.module

import android.util.Log
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valsatec.article.core.datamodel.ModuleRankingResponse
import com.valsatec.article.ui.viewmodel.ModuleSlotRegistry
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal class ModuleRankingRemote(private val apiClientHolder: ApiClientHolder) {

    suspend fun getModuleRankingResponse(
        loadStartType: Long,
        params: HashMap<String, String>,
        headers: HashMap<String, String>
    ) = when (val result = apiCall(
        call = {
            if (apiClientHolder.moduleRankingApi == null) {
                val retrofitBuilder = Retrofit.Builder()
                // The client is shared through the holder, so it is built only if no earlier
                // caller set it. It uses 60-second connect and read timeouts and keeps up to 8
                // idle connections alive for 3 minutes.
                if (apiClientHolder.okHttpClient == null) {
                    apiClientHolder.okHttpClient = OkHttpClient.Builder()
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .connectionPool(ConnectionPool(8, 3L, TimeUnit.MINUTES))
                        .build()
                }
                // baseUrl!! throws if the holder has no base URL yet. Once created, the service is
                // never rebuilt, so a later base URL change has no effect here.
                apiClientHolder.moduleRankingApi = retrofitBuilder
                    .client(apiClientHolder.okHttpClient!!)
                    .baseUrl(apiClientHolder.baseUrl!!)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build().create(ModuleRankingApi::class.java)
            }
            apiClientHolder.moduleRankingApi!!.getModuleRankingAsync(params, headers).await()
        },
        klass = ModuleRankingResponse::class.java
    )) {
        is ApiResult.ApiError -> {
            Log.d("ModuleRankingRemote", "Error: ModuleRankingResponse " + result.errorCode + " " + result.errorMessage)
        }
        is ApiResult.ApiSuccess -> {
            val moduleRankingResponse = result.data
            // Only the first module of the first package is recorded; an empty packages or modules
            // list records nothing.
            moduleRankingResponse.container.regions.main.packages.firstOrNull()?.modules?.firstOrNull()?.apply {
                // The registry is keyed by the module's slot attribute, so a later response for
                // the same slot overwrites the earlier name.
                ModuleSlotRegistry.moduleNamesBySlot[atts.slot] = name
            }
            val loadEndTimeSeconds = System.currentTimeMillis() / 1000
        }
    }

}
