package landaZo.core.domain.exceptions

/**
 * The SDK was asked for something before it was initialized for a spot.
 */
class SdkDisabledException : Exception("The SDK is not initialized")
