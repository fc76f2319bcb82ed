/*
 * Holds a final reference to a NativeConsentModule, set once at construction.
 */
package com.yahoo.ynews.nativeconsent;

public final class NativeConsentModuleRef {
    public final NativeConsentModule module;

    public NativeConsentModuleRef(NativeConsentModule nativeConsentModule) {
        this.module = nativeConsentModule;
    }
}
