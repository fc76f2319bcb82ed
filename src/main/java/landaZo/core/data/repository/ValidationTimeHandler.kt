package landaZo.core.data.repository

/**
 * How long, in seconds, a cached ad config stays valid.
 */
internal class ValidationTimeHandler(val validationTime: Long)
