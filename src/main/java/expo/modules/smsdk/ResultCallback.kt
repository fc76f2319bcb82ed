package expo.modules.smsdk

/**
 * How the sponsored ads bridge hands an outcome back to the module:
 * the ad or view on success, or the failure.
 */
typealias ResultCallback = (Result<Any?>) -> Unit
