package exceptions

/**
 * A value the service sent that this SDK has no type for.
 */
class UnsupportedTypeException(type: String) : Exception("Unsupported type: $type")
