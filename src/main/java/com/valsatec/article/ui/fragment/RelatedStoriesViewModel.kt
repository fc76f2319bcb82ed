package com.valsatec.article.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The related stories that an article's modules load, by key: the keys loading and loaded, the
 * content of each, and [liveData], which tells the loaded keys.
 */
internal open class RelatedStoriesViewModel : ViewModel() {
    val contentCache = HashMap<String, Any?>()
    val loadingKeys = HashSet<String>()
    val loadedKeys = HashMap<String, String>()
    val liveData = MutableLiveData<Map<String, String>>()
}
