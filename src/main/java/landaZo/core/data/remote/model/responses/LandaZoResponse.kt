package landaZo.core.data.remote.model.responses

/**
 * The outcome of one SDK call: the data it produced, or the error that ended it.
 */
sealed class LandaZoResponse<out T> {
    data class Success<out T>(val data: T) : LandaZoResponse<T>()
    data class Error(val error: Throwable) : LandaZoResponse<Nothing>()
}
