/*
 * Builds one Retrofit client for FireplaceApi from the base URL and OkHttp client given at
 * construction, using Gson for JSON bodies and the coroutine call adapter for suspend or deferred
 * calls.
 */
package com.valsatec.fireplace.core.remote

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.remote.interfaces.ApiProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The interactivity service's API on [baseUrl], which serves both access types. */
class RemoteApiProvider(baseUrl: String, client: OkHttpClient = OkHttpClient()) : ApiProvider {
    /**
     * This is built once per provider, at construction. Retrofit rejects a base URL that does not
     * parse or whose path lacks a trailing slash, so a bad baseUrl fails here.
     */
    private val api: FireplaceApi = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build().create(FireplaceApi::class.java)

    /**
     * The environment and access type are not read. Every call returns the same api.
     */
    override fun getApi(environment: FireplaceEnvironment, accessType: ApiAccessType) = api
}
