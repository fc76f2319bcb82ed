// Stand-in for the consent platform SDK's injection marker (the SDK is not served).
package io.didomi.sdk.core.injection.annotation

/** Marks a field that the SDK component sets. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class Inject
