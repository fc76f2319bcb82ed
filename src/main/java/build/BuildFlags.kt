package build

/** Flags of this build of the social feed: a release build. */
object BuildFlags {
    const val debug = false
}
