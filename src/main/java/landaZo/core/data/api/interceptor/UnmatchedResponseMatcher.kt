/*
 * A matcher that ignores both arguments and never supplies a mock response.
 */
package landaZo.core.data.api.interceptor

internal val UnmatchedResponseMatcher: ResponseMatcher = { _, _ ->
    null
}
