package model

/** A module slot of an article's body, by its id. */
data class Slot(val id: String)
