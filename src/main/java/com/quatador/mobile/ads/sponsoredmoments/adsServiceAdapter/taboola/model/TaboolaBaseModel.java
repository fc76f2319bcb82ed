/*
 * Abstract base with no members of its own; subclasses inherit only from its superclass.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

public abstract class TaboolaBaseModel extends com.datadog.android.okhttp.internal.utils.a {

}
