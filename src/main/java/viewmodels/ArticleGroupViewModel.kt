package viewmodels

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.await
import ai.zalvilix.wire.models.ArticleGroup
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.apiRequest
import app.AppProvider
import kotlinx.coroutines.launch

/**
 * The article group that the screen was opened on (its "article_group_id" argument), loaded from
 * the social feed's API once the model is made.
 */
class ArticleGroupViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val articleGroupId: String = savedStateHandle.get<String>("article_group_id").orEmpty()

    /** The group, once the API answered with it. */
    val group = mutableStateOf<ArticleGroup?>(null)

    /** Whether the group is still being asked for. */
    val isLoading = mutableStateOf(true)

    init {
        viewModelScope.launch {
            val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
            val request = apiRequest(session).get("/article_groups/$articleGroupId").responseClass(ArticleGroup::class.java).build()
            when (val response = request.await()) {
                is ApiSuccess -> group.value = response.data
                is ApiFailure -> group.value = null
            }
            isLoading.value = false
        }
    }
}
