package com.yahoo.doubleplay.stream.presentation.presenter

/**
 * The local news section's presenter, as its stream actions read it: which posts the user has
 * read, and the account state whose feed section tags the positions of the stream's items.
 */
internal class LocalNewsPresenter(val readStatus: ReadStatus, val account: Account) {

    /** The ids of the posts that the user has read. */
    class ReadStatus(private val readIds: Set<String>) {
        fun isRead(id: String): Boolean = id in readIds
    }

    class Account(var currentState: State)

    class State(val feed: Feed)

    /** The feed that the account shows, counted under its section number. */
    class Feed(val section: Int)
}
