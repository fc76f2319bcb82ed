/*
 * Log levels declared from VERBOSE through ERROR, then NONE.
 */
package logging

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE
}
