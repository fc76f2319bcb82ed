package ai.zalvilix.wire.models

/** A highlight of an article, as the highlights response lists them: a passage, [text], known by [id]. */
class Highlight(val id: String = "", val text: String = "")
