package landaZo.core.data.api.interceptor

/** Picks the canned response for a request's URI and method; null when it has none. */
internal typealias ResponseMatcher = (uri: String, method: String) -> MockResponse?

/** A canned response: the name of the file that holds its body. */
internal data class MockResponse(val fileName: String)
