/*
 * Two categories of error: network failures and every other error.
 */
package landaZo.core.sample.usecase

enum class ErrorType {
    NETWORK_ERROR,
    ANOTHER_ERROR
}
