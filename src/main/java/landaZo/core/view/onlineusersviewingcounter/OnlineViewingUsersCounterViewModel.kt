package landaZo.core.view.onlineusersviewingcounter

/**
 * The model of the conversation's online viewing users counter; its set-up coroutine asks nothing
 * of it.
 */
class OnlineViewingUsersCounterViewModel
