package ai.zalvilix.wire.usercontent.links.detail

/** Logs what the user does with the posts of a list; the post detail hands it on. */
class ListAnalyticsLogger
