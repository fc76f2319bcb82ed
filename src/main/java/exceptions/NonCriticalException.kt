package exceptions

/**
 * Marks an exception that is only logged as a warning.
 */
interface NonCriticalException
