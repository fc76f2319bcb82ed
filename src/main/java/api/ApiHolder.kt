package api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valsatec.android.module.relatedstories.core.datasource.remote.RelatedStoriesApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** The related stories service's API on the given client, one instance a base URL. */
internal class ApiHolder(private val client: OkHttpClient) {
    private val instances = HashMap<String, RelatedStoriesApi>()

    @Synchronized
    fun getInstance(baseUrl: String): RelatedStoriesApi = instances.getOrPut(baseUrl) {
        Retrofit.Builder().client(client).baseUrl(baseUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build().create(RelatedStoriesApi::class.java)
    }
}
