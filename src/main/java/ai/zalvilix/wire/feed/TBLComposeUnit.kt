package ai.zalvilix.wire.feed

/** The impression tracker of a feed's list: whether the user has scrolled the list past its first item. */
class TBLComposeUnit {
  var hasScrolled = false
}
