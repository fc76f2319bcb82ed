// Replacement for expo-modules-core's optimized-record marker, under the shrunk name the app's
// records carry; the registry fills a record from its @Field properties with or without it.
package expo.modules.kotlin.types

@Target(AnnotationTarget.CLASS)
annotation class d0
