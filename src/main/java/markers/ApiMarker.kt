package markers

/** Marks a public entry of the push SDK's notification module. */
@Retention(AnnotationRetention.BINARY)
annotation class ApiMarker
