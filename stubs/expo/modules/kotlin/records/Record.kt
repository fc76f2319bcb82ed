// Replacement for Expo's records: a class whose @Field properties the host fills from a
// JavaScript object passed to a module function.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val key: String = "")
