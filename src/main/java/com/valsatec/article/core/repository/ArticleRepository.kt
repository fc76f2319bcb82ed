/*
 * Serves article, related-story and slide data to the UI by combining in-memory caches with
 * network fetches, and turns every outcome into ArticleState values or view models. initialize
 * must run first: it builds both caches and both remotes and stores the base URL and id that
 * getSlidesPage reads later. Until then the nullable remotes make fetches fall back to error-code
 * responses, and the lateinit strings throw. Lookups try ArticleCache first, except the force
 * variants, then call the remote, write results back to both caches, map them with ArticleMapper
 * and attach module config through the listener. Every lookup except related stories also runs
 * getModuleRanking, which clears the shared ModuleSlotRegistry map before refetching rankings.
 */
package com.valsatec.article.core.repository

import android.content.Context
import com.google.android.datatransport.runtime.dagger.internal.d
import com.valsatec.article.core.datamodel.ArticleResponse
import com.valsatec.article.core.datamodel.NCPItem
import com.valsatec.article.core.datasource.cache.ArticleCache
import com.valsatec.article.core.datasource.cache.SlideCache
import com.valsatec.article.core.datasource.remote.article.ArticleRemote
import com.valsatec.article.core.datasource.remote.module.ModuleRankingRemote
import com.valsatec.article.core.utils.ArticleMapper
import com.valsatec.article.core.utils.LocaleManager
import com.valsatec.article.core.utils.UserAgent
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.config.RepositoryConfig
import com.valsatec.article.ui.enums.ImageType
import com.valsatec.article.ui.interfaces.ArticleListener
import com.valsatec.article.ui.interfaces.CookieProvider
import com.valsatec.article.ui.interfaces.events.listeners.ArticleEventListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.ArticleState
import com.valsatec.article.ui.viewmodel.ModuleSlotRegistry
import com.valsatec.article.ui.viewmodel.SlideViewModel
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.Dispatchers

/**
 * As an object, one set of caches, remotes and listener is shared by every caller, and a second
 * initialize replaces all of them at once.
 */
object ArticleRepository {
    private val ioDispatcher = Dispatchers.IO
    /**
     * getAdditionalData does nothing while this is null, so articles come back without
     * moduleConfig.
     */
    private var listener: ArticleListener? = null

    private var articleRemote: ArticleRemote? = null
    private var articleCache: ArticleCache? = null
    private var slideCache: SlideCache? = null
    /**
     * Read only by getSlidesPage; calling that before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var articleBaseUrl: String
    private lateinit var articleCaasId: String

    private var moduleRemote: ModuleRankingRemote? = null

    internal fun initialize(
        context: Context,
        config: RepositoryConfig,
        cookieProvider: CookieProvider,
        listener: ArticleListener,
        eventListener: ArticleEventListener
    ) {
        // Fresh caches are created on each initialize, so anything cached before is dropped.
        articleCache = ArticleCache()
        slideCache = SlideCache()
        this.listener = listener
        articleRemote = ArticleRemote(
            context,
            config.articleConfig,
            config.okHttpClient,
            ioDispatcher,
            LocaleManager(context),
            cookieProvider,
            run {
                // Builds the image-size query values handed to ArticleRemote; each pair is
                // formatted with %s, so a null first value would print as the text null.
                val resources = context.resources
                val imageSizes = HashMap<ImageType, Pair<Int?, Int>>()
                // The leading-image pair from d.h later fills the first half of thumbnailSizes.
                imageSizes[ImageType.LEADING_COMPONENT_IMAGE] = d.h(context, true)
                val recircImageSize = resources.getDimension(R.dimen.article_ui_sdk_recirc_item_image_size).toInt()
                imageSizes[ImageType.RECIRCULATION_STORY_IMAGE] = Pair(recircImageSize, recircImageSize)
                // Both values here are heights, which is why logoSizes below prefixes each with x.
                imageSizes[ImageType.PUBLISHER_LOGO] = Pair(
                    resources.getDimension(R.dimen.article_ui_sdk_header_source_image_height).toInt(),
                    resources.getDimension(R.dimen.article_ui_sdk_recirc_provider_logo_height).toInt()
                )
                // Only the height is used; the null first slot is never read, as authorImageSizes
                // formats just the second value.
                imageSizes[ImageType.AUTHOR_IMAGE] =
                    Pair(null, resources.getDimension(R.dimen.article_ui_sdk_header_author_image_size).toInt())
                val screenWidth = resources.displayMetrics.widthPixels
                // 16:9 carousel images spanning the screen width
                imageSizes[ImageType.CAROUSEL_IMAGE] = Pair(screenWidth, (screenWidth / 1.7777777777777777).toInt())
                val storyImageSize = resources.getDimension(R.dimen.article_ui_sdk_item_image_size).toInt()
                imageSizes[ImageType.STORY_IMAGE] = Pair(storyImageSize, storyImageSize)

                // The casts find values because every key read here was filled just above.
                val (thumbnailWidth, thumbnailHeight) =
                    imageSizes[ImageType.LEADING_COMPONENT_IMAGE] as Pair<Int?, Int>
                val (recircWidth, recircHeight) = imageSizes[ImageType.RECIRCULATION_STORY_IMAGE] as Pair<Int?, Int>
                val (logoWidth, logoHeight) = imageSizes[ImageType.PUBLISHER_LOGO] as Pair<Int?, Int>
                val authorHeight = (imageSizes[ImageType.AUTHOR_IMAGE] as Pair<Int?, Int>).second
                val (carouselWidth, carouselHeight) = imageSizes[ImageType.CAROUSEL_IMAGE] as Pair<Int?, Int>
                // The same logo string is sent under three different keys.
                val logoSizes = "x%s,x%s".format(logoWidth, logoHeight)
                val slideshowImageTags = "%sx,x%s".format(carouselWidth, carouselHeight)
                val storyWidth = imageSizes[ImageType.STORY_IMAGE]?.first
                // The width is used for both dimensions, so a 120 px story image becomes 120x120.
                val storyImageSizes = "%sx%s".format(storyWidth, storyWidth)
                mapOf(
                    "thumbnailSizes" to "%sx%s,%sx%s".format(thumbnailWidth, thumbnailHeight, recircWidth, recircHeight),
                    "authorImageSizes" to "x%s".format(authorHeight),
                    "logoSizes" to logoSizes,
                    "providerSizes" to logoSizes,
                    "providerLogoSizes" to logoSizes,
                    "slideshowImageTags" to slideshowImageTags,
                    "storyImageSize" to storyImageSizes
                )
            },
            UserAgent.get(context),
            eventListener
        )
        moduleRemote = ModuleRankingRemote(context, config.okHttpClient, ioDispatcher)
        articleBaseUrl = config.articleConfig.baseUrl
        // A missing caasId becomes an empty string, so getSlidesPage can still build its config.
        articleCaasId = config.articleConfig.caasId.orEmpty()
    }

    internal suspend fun getArticlesByUUID(uuids: List<String>): List<ArticleState> {
        val cachedItems = articleCache?.getAll(uuids).orEmpty()
        // Only UUIDs not found in the cache go to the network; e.g. [a, b, c] with a cached
        // fetches [b, c].
        val noCache = uuids.minus(cachedItems.map { it.id })
        getModuleRanking()
        val articleResponse = if (noCache.isEmpty()) {
            ArticleResponse(articleContentList = cachedItems)
        } else {
            // Cached items are placed before fetched ones, so result order follows cache hits
            // first, not the order of uuids. A missing remote still returns the cached items,
            // alongside an error code.
            try {
                (articleRemote?.getArticles(noCache) ?: ArticleResponse(errorCode = 700))
                    .let { it.copy(articleContentList = cachedItems.plus(it.articleContentList)) }
            } catch (e: ClassCastException) {
                ArticleResponse(errorCode = 700).also { YCrashManager.logHandledException(e) }
            }
        }
        // Every item, including those just read from the cache, is put back, and slide lists are
        // stored only when non-empty.
        articleResponse.articleContentList.forEach {
            articleCache?.put(it.id, it)
            if (it.content.slides.slideItems.isNotEmpty()) {
                slideCache?.put(it.content.slides.slideItems, it.content.slides.totalCount, it.content.id)
            }
        }
        // getAdditionalData fills moduleConfig on these states before they are returned.
        val articles = articleResponse.articleContentList.map { ArticleState(ArticleMapper.toArticleContent(it)) }
            .also { getAdditionalData(it) }
        // Per-item errors come first, then articles; if both are empty, e.g. for an empty uuids
        // list, a single state carrying the response-level error fields is returned instead.
        return articleResponse.errors.map {
            // An error without an internal code is reported as 0.
            val errorCode = it.extensions?.internalCode ?: 0
            ArticleState(requestedId = articleResponse.requestedId, errorCode = errorCode, errorMessage = it.message ?: "N/A")
        }
            .plus(articles)
            .takeIf { it.isNotEmpty() }
            ?: listOf(ArticleState(requestedId = articleResponse.requestedId, errorCode = articleResponse.errorCode, errorMessage = articleResponse.errorMessage))
    }

    /**
     * The returned states are discarded; the call is useful only for filling the caches and module
     * ranking.
     */
    internal suspend fun prefetchArticlesByUUID(uuids: List<String>) {
        getArticlesByUUID(uuids)
        getModuleRanking()
    }

    /**
     * fetchModuleConfig is called once per article that has content, inside the listener's scope;
     * articles with null content are skipped.
     */
    private suspend fun getAdditionalData(articles: List<ArticleState>) {
        listener?.run {
            articles.forEach {
                it.content?.let { content ->
                    content.moduleConfig = fetchModuleConfig()
                }
            }
        }
    }

    /**
     * URLs are fetched one after another, each bypassing the cache read.
     */
    internal suspend fun forceFetchArticlesByUrl(urlList: List<String>): List<ArticleState> =
        urlList.map { forceGetArticleByUrl(it) }

    /**
     * getArticleByUrl reads from the cache first.
     */
    internal suspend fun fetchArticlesByUrl(urlList: List<String>): List<ArticleState> =
        urlList.map { getArticleByUrl(it) }

    /**
     * The cache key is the URL's hashCode as text, so URL entries share ArticleCache with
     * UUID-keyed entries.
     */
    internal suspend fun getArticleByUrl(url: String): ArticleState {
        val cachedItem = articleCache?.get(url.hashCode().toString())
        getModuleRanking()
        val articleResponse = if (cachedItem != null) {
            ArticleResponse(articleContentList = listOf(cachedItem))
        } else {
            try {
                articleRemote?.getArticleResponse(hashMapOf("url" to url)) ?: ArticleResponse(errorCode = 700)
            } catch (e: ClassCastException) {
                YCrashManager.logHandledException(e)
                ArticleResponse(errorCode = 700)
            }
        }
        // Only the first returned item is used; any others are ignored.
        val item = articleResponse.articleContentList.firstOrNull()
        return if (item != null) {
            // A cache hit is written back too, under the same hash key.
            articleCache?.put(url.hashCode().toString(), item)
            if (item.content.slides.slideItems.isNotEmpty()) {
                slideCache?.put(item.content.slides.slideItems, item.content.slides.totalCount, item.content.id)
            }
            return ArticleState(ArticleMapper.toArticleContent(item)).also {
                getAdditionalData(listOf(it))
            }
        } else {
            ArticleState(
                requestedId = articleResponse.requestedId,
                errorCode = articleResponse.errorCode,
                errorMessage = articleResponse.errorMessage)
        }
    }

    /**
     * Same as getArticleByUrl but always goes to the network; the result still overwrites the
     * cached entry.
     */
    internal suspend fun forceGetArticleByUrl(url: String): ArticleState {
        getModuleRanking()
        val articleResponse = try {
            articleRemote?.getArticleResponse(hashMapOf("url" to url)) ?: ArticleResponse(errorCode = 700)
        } catch (e: ClassCastException) {
            YCrashManager.logHandledException(e)
            ArticleResponse(errorCode = 700)
        }
        val item = articleResponse.articleContentList.firstOrNull()
        return if (item != null) {
            articleCache?.put(url.hashCode().toString(), item)
            if (item.content.slides.slideItems.isNotEmpty()) {
                slideCache?.put(item.content.slides.slideItems, item.content.slides.totalCount, item.content.id)
            }

            return ArticleState(ArticleMapper.toArticleContent(item)).also {
                getAdditionalData(listOf(it))
            }
        } else {
            ArticleState(
                requestedId = articleResponse.requestedId,
                errorCode = articleResponse.errorCode,
                errorMessage = articleResponse.errorMessage)
        }
    }

    /**
     * Results are dropped; each URL also triggers getModuleRanking a second time after the one
     * inside getArticleByUrl.
     */
    suspend fun prefetchArticlesByUrl(urlList: List<String>) {
        urlList.forEach {
            getArticleByUrl(it)
            getModuleRanking()
        }
    }

    internal suspend fun forceGetArticlesByUUID(uuids: List<String>): List<ArticleState> {
        getModuleRanking()
        // An empty list skips the network and falls through to the single response-level state at
        // the end.
        val articleResponse = if (uuids.isEmpty()) ArticleResponse(articleContentList = emptyList())
        else try {
            articleRemote?.getArticles(uuids) ?: ArticleResponse(errorCode = 700)
        } catch (e: ClassCastException) {
            ArticleResponse(errorCode = 700).also { YCrashManager.logHandledException(e) }
        }
        articleResponse.articleContentList.forEach {
            articleCache?.put(it.id, it)
            if (it.content.slides.slideItems.isNotEmpty()) {
                slideCache?.put(it.content.slides.slideItems, it.content.slides.totalCount, it.content.id)
            }
        }
        val articles = articleResponse.articleContentList.map { ArticleState(ArticleMapper.toArticleContent(it)) }
            .also { getAdditionalData(it) }
        return articleResponse.errors.map {
            val errorCode = it.extensions?.internalCode ?: 0
            ArticleState(requestedId = articleResponse.requestedId, errorCode = errorCode, errorMessage = it.message ?: "N/A")
        }
            .plus(articles)
            .takeIf { it.isNotEmpty() }
            ?: listOf(ArticleState(requestedId = articleResponse.requestedId, errorCode = articleResponse.errorCode, errorMessage = articleResponse.errorMessage))
    }

    /**
     * Returns an empty list when the remote is missing or the response has no stream.
     */
    suspend fun getRelatedStoriesContent(
        baseUrl: String,
        relatedContentUuid: String,
        uuidBlackList: String,
        articleConfig: ArticleConfig
    ): List<ArticleContent> =
        articleRemote?.getRecirculationContent(baseUrl, relatedContentUuid, uuidBlackList, articleConfig)?.run {
            this.stream?.filter {
                // The story the recirculation is built around is removed from its own list.
                it.content.id != relatedContentUuid
            }?.map { ArticleMapper.toArticleContent(it) }
        } ?: emptyList()

    suspend fun getSlidesPage(uuid: String, first: Int, pageSize: Int): SlideViewModel? {
        // The slides endpoint config is rebuilt on every call from the values stored by
        // initialize.
        val config = ArticleConfig.Builder()
            .setBaseUrl(articleBaseUrl)
            .setCaasId(articleCaasId)
            .setType("media")
            .setResource("slides")
            .setVersion("v1")
            .build()
        // A slide cache entry holds the total count first and the slide list second; a missing
        // entry or cache reads as 0 and empty.
        val (cachedTotal, cachedSlides) = slideCache?.run {
            if (cache.snapshot().containsKey(uuid))
                cache.get(uuid).first to cache.get(uuid).second else 0 to emptyList()
        } ?: 0 to emptyList()
        getModuleRanking()
        // The cache is used when the start index falls inside the cached slides or at or past the
        // total. With 20 of 50 cached: first 10 uses the cache, first 20 goes to the network,
        // first 50 uses the cache. The cached path returns the whole cached list, not a page of
        // pageSize.
        val articleResponse = if (cachedSlides.isNotEmpty() && (first < cachedSlides.size || first >= cachedTotal)) {
            ArticleResponse(
                articleContentList = listOf(
                    NCPItem(
                        content = NCPItem.Content(slides = NCPItem.Content.Slides(slideItems = cachedSlides, totalCount = cachedTotal)),
                        uuid = uuid)))
        } else {
            try {
                articleRemote?.getSlides(uuid, first, pageSize, config)
                    ?: ArticleResponse(errorCode = 700)
            } catch (e: ClassCastException) {
                YCrashManager.logHandledException(e)
                ArticleResponse(errorCode = 700)
            }
        }
        // An empty response, including an error one, yields null rather than an error state.
        val item = articleResponse.articleContentList.firstOrNull() ?: return null
        val content = ArticleMapper.toArticleContent(item)
        // The entry is keyed by the requested uuid and replaced by this response's slides and
        // total.
        slideCache?.put(item.content.slides.slideItems, item.content.slides.totalCount, uuid)
        return content.slideViewModel
    }

    private suspend fun getModuleRanking() {
        // A new FeatureConfig is created on every call to read the flag.
        if (FeatureConfig().moduleRankingEnabled) {
            val moduleNamesBySlot = ModuleSlotRegistry.moduleNamesBySlot
            if (moduleNamesBySlot.isNotEmpty()) {
                // The shared slot map is cleared before the fetch, so while the fetch is running
                // no slot names are present.
                moduleNamesBySlot.clear()
            }
            // A failing fetch is caught here and not rethrown, so article loading continues
            // without rankings.
            try {
                moduleRemote?.fetch()
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
