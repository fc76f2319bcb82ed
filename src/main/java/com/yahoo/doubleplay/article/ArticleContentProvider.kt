/*
 * Supplies article content to the article UI by implementing ArticleHostListener: slide pages come
 * from ArticleRepository behind two switches, and full articles are loaded either by UUID or by
 * URL. Both article paths build PostDetailsArguments, fetch the post and its related posts through
 * injected interactors with a timeout taken from yConfigParameters, and pass the results to
 * ArticleViewModelMapper. Every fetch failure is caught and turned into null or an empty list, so
 * a missing post ends as an ArticleState with error code 600 rather than an exception.
 * Dependencies are pulled from the injection graph in the constructor, so every field is set
 * before any method runs.
 */
package com.yahoo.doubleplay.article

import android.os.Bundle
import android.text.TextUtils
import com.valsatec.article.Config
import com.valsatec.article.core.repository.ArticleRepository
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.viewmodel.ArticleState
import com.valsatec.article.ui.viewmodel.SlideViewModel
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.article.inject.module.ArticleModule
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.common.util.StreamItemUtils
import com.yahoo.doubleplay.common.util.UrlUtil
import com.yahoo.doubleplay.consumption.domain.PostDetailsInteractor
import com.yahoo.doubleplay.deeplink.DeepLinkConstants.DeepLinkType
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.postdetails.presentation.RelatedPostsInteractor
import com.yahoo.doubleplay.postdetails.presentation.model.PostDetailsArguments
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingle
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

class ArticleContentProvider(val notificationCategoryRepository: NotificationCategoryRepository) :
    ArticleHostListener {

    /**
     * All five are assigned in init below, so they are initialized by the time any override is
     * called.
     */
    lateinit var yConfigParameters: YConfigParameters
    lateinit var postDetailsInteractor: PostDetailsInteractor
    lateinit var relatedPostsInteractor: RelatedPostsInteractor
    lateinit var logging: Logger
    lateinit var featureFlags: NewsFeatureFlags

    init {
        // A child component built with ArticleModule supplies the article-level interactors, while
        // config, logging and feature flags come from its parent app component.
        val articleComponent = DependencyInjector.component().plus(ArticleModule())
        val appComponent = articleComponent.appComponent

        yConfigParameters = appComponent.yConfigParametersProvider.get()
        postDetailsInteractor = articleComponent.postDetailsInteractorProvider.get()
        relatedPostsInteractor = articleComponent.relatedPostsInteractorProvider.get()
        logging = appComponent.loggingProvider.get()
        featureFlags = appComponent.featureFlagsProvider.get()
    }

    /**
     * Returns null rather than an empty model unless both the carousel feature flag and
     * Config.enabled are true.
     */
    override suspend fun getSlidesPage(id: String, page: Int, pageSize: Int): SlideViewModel? {
        return if (featureFlags.articleCarouselViewEnabled.value() && Config.enabled) {
            ArticleRepository.instance.getSlidesPage(id, page, pageSize)
        } else null
    }

    /**
     * Reads optional values from the bundle (a missing bundle or key gives false, null or an empty
     * title), then fetches the post, related posts and navigation categories and maps them into
     * one ArticleState.
     */
    override suspend fun getArticleByUUID(uuid: String, bundle: Bundle?): ArticleState {
        val isBreakingNews = bundle?.getBoolean(ARG_IS_BREAKING_NEWS) ?: false
        val isLocalPush = bundle?.getBoolean(ARG_IS_LOCAL_PUSH) ?: false
        val navigationCategoryId = bundle?.getString(ARG_NAV_CATEGORY_ID)
        val notificationModuleTitle = bundle?.getString(ARG_NAV_MODULE_TITLE) ?: ""
        val deeplinkTypeFromBundle = bundle?.getString(ARG_DEEP_LINK_TYPE)
        // DeepLinkType.valueOf throws IllegalArgumentException for a name that matches no
        // constant; this runs before the coroutine scope and outside every try, so such an
        // exception reaches the caller.
        val deepLinkType = deeplinkTypeFromBundle?.let {
            DeepLinkType.valueOf(it)
        }

        val postDetailsArguments = PostDetailsArguments.Builder(isBreakingNews, uuid)
            .uuid(uuid)
            .isLocalPush(isLocalPush)
            .deepLinkType(deepLinkType)
            .build()

        // coroutineScope waits for both async children, and a failure in one would cancel the
        // other; the try block inside each child returns null instead, so neither fails the scope.
        return coroutineScope {
            val articleRequest = async {
                try {
                    // The Rx timeout operator errors with a TimeoutException if no item arrives
                    // within yConfigParameters.timestampMillis, and the catch turns that into
                    // null.
                    postDetailsInteractor.fetchPostRx(postDetailsArguments)
                        .timeout(yConfigParameters.timestampMillis, TimeUnit.MILLISECONDS).awaitSingle()
                } catch (e: Exception) {
                    logging.log(
                        Throwable(
                            "ArticleContentProvider getArticleByUUID failed to loadPost",
                            e
                        )
                    )
                    null
                }
            }

            val relatedArticleRequest = async {
                try {
                    relatedPostsInteractor.fetchRelatedPostsRx(uuid)
                        .timeout(yConfigParameters.timestampMillis, TimeUnit.MILLISECONDS).await()
                } catch (e: Exception) {
                    logging.log(
                        Throwable(
                            "ArticleContentProvider getArticleByUUID failed to loadRelatedPosts", e
                        )
                    )
                    null
                }
            }

            // Runs in the scope's own coroutine while the two async requests are in flight, so
            // this load overlaps with them. Categories are loaded only when deep links are enabled
            // and the bundle supplied a category id; otherwise, or on failure, the list is empty.
            val navigationCategories =
                if (yConfigParameters.deepLinksEnabled && navigationCategoryId != null) {
                    try {
                        notificationCategoryRepository.loadNavigationCategoriesRx(navigationCategoryId).await()
                    } catch (e: Exception) {
                        logging.log(
                            Throwable(
                                "ArticleContentProvider getArticleByUUID failed to fetch Notification Categories",
                                e
                            )
                        )
                        emptyList()
                    }
                } else {
                    emptyList()
                }

            val articleResponse = articleRequest.await()
            // The breaking-news flag passed to the mapper is derived from the response itself, not
            // from the bundle value used to build the arguments.
            val isBreakingNewsItem = StreamItemUtils.isBreakingNews(articleResponse)
            val podItem = articleResponse as? PostStreamItem
            val relatedPostsResponse = relatedArticleRequest.await()
            // A null response and a null items list both yield an empty list, so a failed
            // related-posts call never prevents the article from being shown.
            val relatedPostItems =
                relatedPostsResponse?.items?.toList() ?: emptyList<PostStreamItem>()

            if (podItem != null) {
                ArticleViewModelMapper.map(
                    podItem = podItem,
                    yConfigParameters = yConfigParameters,
                    relatedPostItems = relatedPostItems,
                    isBreakingNews = isBreakingNewsItem,
                    navigationCategory = navigationCategories,
                    notificationModuleTitle = notificationModuleTitle
                )
            } else {
                // Reached when the post request failed, timed out or returned something that is
                // not a PostStreamItem.
                ArticleState(errorCode = 600, errorMessage = "Network Connection Error")
            }
        }
    }

    /**
     * Unlike the UUID path, the bundle is read only for the deep link type, and related posts are
     * fetched after the post because their request needs the post's uuid.
     */
    override suspend fun getArticleByUrl(url: String, bundle: Bundle?): ArticleState {
        // For canonicalUrl, an empty URL passes through unchanged, a URL with a scheme is
        // canonicalized directly, and one without a scheme gets one added first so canonicalize
        // receives a full URL.
        val postDetailsArguments = PostDetailsArguments.Builder()
            .url(url)
            .canonicalUrl(
                if (TextUtils.isEmpty(url)) url
                else if (UrlUtil.hasScheme(url)) UrlUtil.canonicalize(url)
                else UrlUtil.canonicalize(UrlUtil.addScheme(url))
            )
            .originalUrl(url)
            .deepLinkType(bundle?.getString(ARG_DEEP_LINK_TYPE)?.run {
                // As in getArticleByUUID, an unknown type name makes valueOf throw here, before
                // any request starts.
                DeepLinkType.valueOf(this)
            })
            .build()

        // The whole load runs on the RxJava IO scheduler wrapped as a coroutine dispatcher.
        val article = withContext(Schedulers.io().asCoroutineDispatcher()) {
            val articleResponse = try {
                // withTimeout throws TimeoutCancellationException, which is an Exception, so a
                // timeout lands in the catch below and yields null just like a failed request.
                withTimeout(yConfigParameters.timestampMillis) {
                    postDetailsInteractor.fetchPostRx(postDetailsArguments).awaitSingle()
                }
            } catch (e: Exception) {
                null
            }

            val isBreakingNews = StreamItemUtils.isBreakingNews(articleResponse)
            // Related posts are requested only when the response is a PostStreamItem with a
            // non-blank uuid; any other case, a failure or a null items list gives an empty list.
            val relatedPostItems = (articleResponse as? PostStreamItem)?.uuid?.let { uuid ->
                if (uuid.isNotBlank()) {
                    val relatedPostsResponse = try {
                        withTimeout(yConfigParameters.timestampMillis) {
                            relatedPostsInteractor.fetchRelatedPostsRx(uuid).await()
                        }
                    } catch (e: Exception) {
                        logging.log(
                            Throwable(
                                "ArticleContentProvider getArticleByUrl failed to loadRelatedPosts",
                                e
                            )
                        )
                        null
                    }
                    relatedPostsResponse?.items?.toList()
                } else null
            } ?: emptyList()

            if (articleResponse is PostStreamItem) {
                // URL loads carry no navigation category or notification title, so empty values
                // are passed to the mapper.
                ArticleViewModelMapper.map(
                    podItem = articleResponse,
                    yConfigParameters = yConfigParameters,
                    isBreakingNews = isBreakingNews,
                    relatedPostItems = relatedPostItems,
                    navigationCategory = emptyList(),
                    notificationModuleTitle = ""
                )
            } else {
                ArticleState(errorCode = 600, errorMessage = "Network Connection Error")
            }
        }
        return article
    }

    /**
     * Bundle keys a caller must use for the values read in getArticleByUUID and getArticleByUrl.
     */
    private companion object {
        const val ARG_IS_BREAKING_NEWS = "IS_BREAKING_NEWS_ARG"
        const val ARG_IS_LOCAL_PUSH = "IS_LOCAL_PUSH_ARG"
        const val ARG_NAV_CATEGORY_ID = "CATEGORY_NOTIF_ID_ARG"
        const val ARG_NAV_MODULE_TITLE = "NOTIF_MODULE_TITLE_ARG"
        const val ARG_DEEP_LINK_TYPE = "DEEP_LINK_TYPE_ARG"
    }
}
