package com.yahoo.doubleplay.annotations

/**
 * Annotation used for explicitly marking class fields
 * that are deserialized from the server response
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiSerializable
