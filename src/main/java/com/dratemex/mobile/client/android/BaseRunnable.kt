package com.dratemex.mobile.client.android

/**
 * A task that the player SDK posts to a handler and may cancel by identity before it runs (the
 * player repository's pending releases).
 */
abstract class BaseRunnable : Runnable
