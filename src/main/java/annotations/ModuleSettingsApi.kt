package annotations

/** Marks the push SDK's module constructors and factories that take explicit module settings. */
@Retention(AnnotationRetention.BINARY)
annotation class ModuleSettingsApi
