package ai.zalvilix.wire.models

/** A run of [text] with its [paragraphs]. */
class Span(val text: String, val paragraphs: List<Paragraph>)

/** A paragraph of an article's text, in its [spans]. */
class Paragraph(val spans: List<Span>)
