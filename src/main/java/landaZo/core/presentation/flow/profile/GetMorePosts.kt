/*
 * Loads the next page of posts, setting isLoadingMore and posting start and finish events around
 * the request.
 */
package landaZo.core.presentation.flow.profile

internal suspend fun ProfileViewModel.getMorePosts() {
    isLoadingMore = true
    loadingMoreEvent.postValue(Unit)
    val posts = getMorePostsRequest()
    isLoadingMore = false
    loadingMoreFinishedEvent.postValue(Unit)
    // This replaces posts with only the new page, and a failed request posts an empty list.
    this.posts.postValue(posts)
}
