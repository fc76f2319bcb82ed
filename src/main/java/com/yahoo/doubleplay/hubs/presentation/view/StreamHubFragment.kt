/*
 * onViewCreated builds a meta service for the configured base URL and fetches the hub on an IO
 * thread. On the main thread it fills the title (the hub's name when it has no title) and the
 * subtitle, and adds one text row for each module that moduleTitle finds a title for. The fetch's
 * Disposable is kept in request so that onDestroyView can cancel it. A failed fetch only replaces
 * the title with the error text.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.module.SharedPrefsFFNameNormalizer
import com.yahoo.doubleplay.inject.module.YConfigLatestFFNameNormalizer
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType
import com.yahoo.doubleplay.stream.data.entity.meta.response.FactsMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.InStreamCardMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.InStreamSmallCardMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.MetaResponseBody
import com.yahoo.doubleplay.stream.data.entity.meta.response.PublisherMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.TopicMetaEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.WebcellMetaEntity
import com.yahoo.doubleplay.stream.data.service.NewsGatewayMetaApi
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A hub's stream: the hub of the HUB_ID_KEY argument, read from the news SDK's multistream meta
 * service, under its title and subtitle, with a row for each of its modules in the hub's order.
 */
class StreamHubFragment : Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.stream_hub_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.stream_hub_title)
        // The HUB_ID_KEY argument must be present, because a missing one throws before any request
        // is made. The flags and the Retrofit instance are built anew for each view.
        request = metaApi(YConfigParameters(featureFlags()).baseUrl)
            .fetchMetaStream(emptyMap(), requireArguments().getString("HUB_ID_KEY")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hub ->
                title.text = hub.title ?: hub.name
                // This runs only while the subscription lives, and onDestroyView ends it, so these
                // lookups find the current view's widgets.
                view.findViewById<TextView>(R.id.stream_hub_subtitle).text = hub.subtitle
                val modules = view.findViewById<LinearLayout>(R.id.stream_hub_modules)
                // filterNotNull drops any null module and mapNotNull drops any module without a
                // title, so the rows keep the hub's order with the gaps closed. The text size is
                // in sp, and the padding of 12 is in pixels.
                hub.copyModuleOrder().filterNotNull().mapNotNull(::moduleTitle).forEach { name ->
                    modules.addView(TextView(view.context).apply { text = name; textSize = 16f; setPadding(0, 12, 0, 12) })
                }
            }, { title.setText(R.string.oops_something_went_wrong) })
    }

    /**
     * The local flags come from the default shared preferences and the remote ones from the config
     * manager's app config. Each call builds a new NewsFeatureFlags.
     */
    private fun featureFlags() = NewsFeatureFlags(
        LocalConfig(PreferenceManager.getDefaultSharedPreferences(requireContext()), SharedPrefsFFNameNormalizer),
        RemoteConfig(ConfigManagerImpl.getInstance(requireContext()).appConfig, YConfigLatestFFNameNormalizer)
    )

    override fun onDestroyView() {
        // Cancels a fetch that is still in flight, so its callbacks cannot write into the views
        // being torn down.
        request?.dispose()
        super.onDestroyView()
    }

    private companion object {
        /**
         * Maps each module type to the entity class it is parsed into. A type that is absent here
         * makes the deserializer yield null.
         */
        val MODULE_TYPES = mapOf(
            MetaEntityType.TOPIC to TopicMetaEntity::class.java,
            MetaEntityType.PUBLISHER to PublisherMetaEntity::class.java,
            MetaEntityType.WEBCELL to WebcellMetaEntity::class.java,
            MetaEntityType.FACTS to FactsMetaEntity::class.java,
            MetaEntityType.IN_STREAM_CARD to InStreamCardMetaEntity::class.java,
            MetaEntityType.IN_STREAM_SMALL_CARD to InStreamSmallCardMetaEntity::class.java
        )

        /** The meta service, whose modules are read as the kind that each one's type names; a module of another type is left out. */
        fun metaApi(baseUrl: String): NewsGatewayMetaApi {
            // Every value declared as MetaEntity goes through this deserializer, which reads the
            // JSON object's type field to pick the concrete class.
            val gson = GsonBuilder().registerTypeAdapter(MetaEntity::class.java, JsonDeserializer { json, _, context ->
                val type = MetaEntityType.fromId(json.asJsonObject.get("type")?.asString.orEmpty())
                // A type that is unmapped or missing returns null for that element instead of
                // failing the whole response.
                MODULE_TYPES[type]?.let { context.deserialize<MetaEntity>(json, it) }
            }).create()
            // A new Retrofit client with the RxJava 3 call adapter, so the service's calls can
            // answer as Rx types.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(NewsGatewayMetaApi::class.java)
        }

        /**
         * Topic modules use displayname and fall back to name. A module that matches none of these
         * branches gives null, and so it gets no row.
         */
        fun moduleTitle(module: MetaEntity): String? = when (module) {
            is Topic -> module.displayname ?: module.name
            is WebcellMetaEntity -> module.name
            is FactsMetaEntity -> module.name
            is InStreamCardMetaEntity -> module.title
            is InStreamSmallCardMetaEntity -> module.title
            else -> null
        }
    }
}
