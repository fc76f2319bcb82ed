package com.quatador.mobile.privacy;

import io.didomi.sdk.events.EventListener;

/**
 * Has no members of its own; subclasses override the listener callbacks they need.
 */
public abstract class PrivacyEventListener extends EventListener {
}
