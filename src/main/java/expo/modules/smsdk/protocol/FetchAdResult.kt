/*
 * Holds an ad ref together with its ad unit path.
 */
package expo.modules.smsdk.protocol

data class FetchAdResult(
    val adRef: String,
    val adUnitPath: String,
)
