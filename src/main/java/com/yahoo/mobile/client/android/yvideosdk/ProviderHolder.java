/*
 * Keeps one shared ProvidedObjectFactory, created when this class is first initialized.
 */
package com.yahoo.mobile.client.android.yvideosdk;

public abstract class ProviderHolder {

    public static final ProvidedObjectFactory factory = new ProvidedObjectFactory();
}
