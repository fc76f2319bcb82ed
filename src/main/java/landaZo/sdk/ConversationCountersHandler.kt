/*
 * Passes a response holding conversation counters keyed by String to a ResponseCallback. It hands
 * over the map on success and a SpotException on failure.
 */
package landaZo.sdk

import callbacks.ResponseCallback
import landaZo.common.SpotException
import landaZo.common.model.ConversationCounters
import landaZo.core.data.remote.model.responses.LandaZoResponse

internal class ConversationCountersHandler(
    private val callback: ResponseCallback<Map<String, ConversationCounters>>
) : (LandaZoResponse<Map<String, ConversationCounters>>) -> Unit {

    override fun invoke(response: LandaZoResponse<Map<String, ConversationCounters>>) {
        when (response) {
            is LandaZoResponse.Success -> {
                // The map is forwarded exactly as received, and an empty map still counts as
                // success.
                callback.onSuccess(response.data)
            }
            is LandaZoResponse.Error -> {
                val error = response.error
                callback.onError(if (error is SpotException) error else SpotException(error))
            }
        }
    }
}
