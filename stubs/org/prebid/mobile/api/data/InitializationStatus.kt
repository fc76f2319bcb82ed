// Stand-in for the Prebid Mobile SDK (not served): how the SDK start-up ended.
package org.prebid.mobile.api.data

enum class InitializationStatus {
    SUCCEEDED,
    SERVER_STATUS_WARNING,
    FAILED;

    var description: String? = null
}
