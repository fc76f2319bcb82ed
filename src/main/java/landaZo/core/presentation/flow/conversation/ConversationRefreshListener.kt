/*
 * Declares a listener interface with one no-argument, no-result method named refresh.
 */
package landaZo.core.presentation.flow.conversation

interface ConversationRefreshListener {
    fun refresh()
}
