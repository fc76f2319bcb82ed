package ai.zalvilix.wire.common.navigation

/** The feed's navigator, made once for the application and given to the feed's screens. */
class FeedNavigator
