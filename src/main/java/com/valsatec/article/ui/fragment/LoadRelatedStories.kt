package com.valsatec.article.ui.fragment

import com.valsatec.article.ui.config.NcpRequestConfig
import com.valsatec.article.ui.interfaces.ContentProvider

internal suspend fun RelatedStoriesViewModel.loadRelatedStories(
    contentProvider: ContentProvider?,
    moduleType: String,
    uuid: String,
    listId: String,
    ncpRequestConfig: NcpRequestConfig?,
    keyStr: String
) {
    // ncpRequestConfig is forced non-null only when a provider exists; a null provider caches null
    // for this key without touching the config.
    contentCache.put(keyStr, contentProvider?.fetchContent(moduleType, uuid, listId, ncpRequestConfig!!))
    loadingKeys.remove(keyStr)
    loadedKeys.put(keyStr, keyStr)
    liveData.postValue(loadedKeys)
}
