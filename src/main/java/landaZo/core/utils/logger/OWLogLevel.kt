/*
 * Log severities, declared from most verbose to most severe.
 */
package landaZo.core.utils.logger

enum class OWLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
