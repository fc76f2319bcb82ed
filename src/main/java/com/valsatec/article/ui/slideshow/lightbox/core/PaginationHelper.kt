/*
 * Loads slide items in pages and an article's image detail, and hands each result to the callback.
 * Both fetches run in the lifecycle scope of the AppCompatActivity found from the context, so when
 * none is found neither call does anything. The bundle supplies the current list size and slide
 * index, which set the page offset and size. The ArticleViewModel built in init supplies the
 * listener and the article state used for the requests.
 */
package com.valsatec.article.ui.slideshow.lightbox.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.internal.client.ActivityContextHelper
import com.valsatec.article.ui.fragment.ArticleViewModel
import com.valsatec.article.ui.fragment.ArticleViewModelFactory
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.PaginationCallbackListener
import com.valsatec.article.ui.slideshow.utils.PaginationHelperCallType
import com.valsatec.article.ui.viewmodel.SlideViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PaginationHelper(
    context: Context,
    private val bundle: Bundle?,
    hostListener: WeakReference<ArticleHostListener>?,
    private val slideItems: MutableList<SlideViewModel.SlideItem>,
    private val callback: PaginationCallbackListener
) {

    /**
     * Built once in init from the activity's store, so calls from the same activity share one
     * instance; without an activity a fresh store with no owner is used.
     */
    private val viewModel: ArticleViewModel
    private val activity = ActivityContextHelper.findActivity(context) as? AppCompatActivity

    init {
        val application = (context as Activity).application
        viewModel = ViewModelProvider(
            activity?.viewModelStore ?: ViewModelStore(),
            ArticleViewModelFactory(application, hostListener)
        ).get(ArticleViewModel::class.java)
    }

    internal fun fetchSlideItems(articleUuid: String, type: PaginationHelperCallType) {
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            var offset = 0
            var limit = 25
            // A missing key reads as 0, and so does a null bundle.
            val listSize = bundle?.getInt("current_pagination_list_size") ?: 0
            val currentSlideItemIndex = bundle?.getInt("current_slide_item_index") ?: 0
            // Only a pagination call continues from the current list size, so a size of 25 gives
            // offset 25; every other call type starts at offset 0.
            if (type == PaginationHelperCallType.PAGINATION_CALL && bundle != null) {
                offset = bundle.getInt("current_pagination_list_size")
            }
            // Index below 20 always asks for 25 items. Otherwise the limit is pages times 25:
            // index 60 gives 60/25+1 = 3 pages, so 75 items; index 21 to 37 fails the page test
            // and gives 2 pages, so 50 items.
            limit = if(currentSlideItemIndex < 20 && listSize ==0 || currentSlideItemIndex < 20) 25 else {
                val pages = if ((currentSlideItemIndex > 25 && !((currentSlideItemIndex - 25) < 12.5))) {
                    (currentSlideItemIndex / 25) + 1
                } else 2
                pages * 25
            }
            // Empty hop to the IO dispatcher before the request
            withContext(Dispatchers.IO) {
            }
            // Any exception from the request is caught here. On failure, or when the listener, the
            // result or its items are null, the callback is never called.
            runCatching {
                viewModel.actionListener?.get()?.getSlideItems(articleUuid, offset, limit)
            }.onSuccess {
                it?.slideItems?.let { items ->
                    callback.onSlideItemsFetched(type, it.totalCount, items.toMutableList())
                }
            }
        }
    }

    /**
     * When the fetched content has no image, no callback is made.
     */
    internal fun fetchImageDetail(articleUuid: String) {
        activity?.lifecycleScope?.launch {
            val result = viewModel.fetchArticleState(articleUuid)
            result.content?.image?.let(callback::onImageDetailFetched)
        }
    }
}
