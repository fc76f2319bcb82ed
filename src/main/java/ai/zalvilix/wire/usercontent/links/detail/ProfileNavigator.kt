package ai.zalvilix.wire.usercontent.links.detail

/** Opens the profiles of the posts' users; the post detail hands it on. */
class ProfileNavigator
