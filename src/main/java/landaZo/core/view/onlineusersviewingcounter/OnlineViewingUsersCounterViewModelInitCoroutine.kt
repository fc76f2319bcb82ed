/*
 * A private suspend extension on the counter view model whose body only reads the receiver's
 * class.
 */
package landaZo.core.view.onlineusersviewingcounter

private suspend fun OnlineViewingUsersCounterViewModel.initCoroutine() {
    this.javaClass
}
