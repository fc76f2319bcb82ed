package com.quatador.mobile.privacy

/** The success result that the CMP delegate's initialization hands to its callback. */
class PrivacyResult<T>(val result: T)

/**
 * Adapts a callback that takes whether the CMP delegate is initialized to the delegate's callback,
 * which gets a [PrivacyResult], a Boolean or a Throwable.
 */
internal fun ((Boolean) -> Unit).asCmpCallback(): (Any?) -> Unit =
    { this(it == true || (it as? PrivacyResult<*>)?.result == true) }
