package annotations

/** Marks the ADM module factories that take explicit module settings. */
@Retention(AnnotationRetention.BINARY)
annotation class SettingsApi
