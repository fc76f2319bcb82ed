package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.models.Author
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The models that a session has loaded, kind by kind, for its screens to share. */
class DataContainer {
    val writers = ModelCache<Author>()
}

/** Models of one kind that a session has loaded, in the order they came. */
class ModelCache<T> {
    private val items = MutableStateFlow<List<T>>(emptyList())

    val all: StateFlow<List<T>> get() = items

    fun update(item: T) {
        items.value = items.value.filterNot { it == item } + item
    }
}
