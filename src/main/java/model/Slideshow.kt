package model

/** An article's slides and how many the whole slideshow holds. */
data class Slideshow(val slides: List<Slide>, val totalCount: Int) {
    /** One slide: its image with the slide's texts. */
    data class Slide(
        val id: String,
        val contentType: String,
        val caption: String,
        val headline: String,
        val image: ImageData
    )
}
