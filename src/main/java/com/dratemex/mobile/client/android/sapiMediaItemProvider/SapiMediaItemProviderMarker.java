/*
 * Declares an empty final class whose only member is a public no-argument constructor.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

public final class SapiMediaItemProviderMarker { public SapiMediaItemProviderMarker () {} }
