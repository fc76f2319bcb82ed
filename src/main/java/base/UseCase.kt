package base

/**
 * The base of the conversation SDK's use cases.
 */
abstract class UseCase
