/*
 * The number of users viewing the conversation, as RealtimeData carries it.
 */
package landaZo.core.domain.model

data class OnlineViewingUsers(val count: Int)
