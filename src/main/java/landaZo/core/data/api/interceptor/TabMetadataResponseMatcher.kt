/*
 * Maps any request URI containing the tab-metadata path to the filter_tabs_response mock, and
 * returns null for every other URI.
 */
package landaZo.core.data.api.interceptor

import kotlin.text.contains

internal val TabMetadataResponseMatcher: ResponseMatcher = { uri, _ ->
    when {
        "conversation/tab/metadata" in uri -> MockResponse("filter_tabs_response")
        else -> null
    }
}
