package com.yahoo.ynews.nativeconsent

/**
 * Whose consent the consent UI follows (the store's scope): [SignedInState] with the account's
 * GUID, or [SignedOutState].
 */
abstract class ConsentTrapState

/** The signed-out scope; [ReflectionAdapter] is its one instance. */
internal val SignedOutState: ConsentTrapState
    get() = ReflectionAdapter.INSTANCE
