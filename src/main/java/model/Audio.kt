package model

/** An audio version of an article, by its id. */
data class Audio(val id: String)
