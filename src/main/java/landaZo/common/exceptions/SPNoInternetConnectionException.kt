package landaZo.common.exceptions

import landaZo.common.SpotException

/**
 * A request could not reach the server because the device is offline.
 */
class SPNoInternetConnectionException : SpotException("No internet connection")
