package Md

/** Marks the conversation SDK's screens that Android creates from the manifest. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class d_2
