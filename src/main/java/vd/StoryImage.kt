package vd

/** A related story's image: its address and its size in pixels. */
data class StoryImage(val url: String?, val size: Int)
