package model

/** An article's author: name, byline title and picture. */
data class Author(val name: String?, val title: String?, val image: ImageData?)
