// Replacement for Expo's record marker annotation (npm-only, see README), which the app's records
// carry; the registry needs nothing from it.
package expo.modules.kotlin.types

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class OptimizedRecord
