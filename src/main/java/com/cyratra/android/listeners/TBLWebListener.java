package com.cyratra.android.listeners;

/**
 * Callbacks of a web unit, the publisher's own page that shows recommendations. It declares no
 * callback of its own; TBLWebListenerInternal adds the internal ones.
 */
public abstract class TBLWebListener {
}
