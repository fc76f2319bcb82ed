package landaZo.core.domain.exceptions

/**
 * The service answered without the user that was asked for.
 */
class EmptyUserException : Exception("The user is empty")
