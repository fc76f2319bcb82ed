package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

/**
 * Process-wide singleton reached through Instance; the private constructor keeps callers from
 * creating their own registries.
 */
class AnnotationRegistry private constructor() {

    private var annotationTypeToAnnotationParserFactory: MutableMap<String, Any?> =
        mutableMapOf()

    // Fails when a parser factory is already registered for the given type.
    fun ensureNotRegistered(annotationType: String){
        if (annotationTypeToAnnotationParserFactory[annotationType] != null) {
            throw ClassCastException()
        }
    }

    /**
     * Instance is built eagerly when the companion is initialised, so every caller shares one map.
     */
    companion object {
        @JvmStatic
        val Instance = AnnotationRegistry()

        private const val TAG = "AnnotationRegistry"
    }
}
