/*
 * Marker interface that adds nothing to PrivacyMapProvider; listeners and callbacks receive it as
 * the entry type.
 */
package com.yahoo.data.bcookieprovider;

import com.quatador.mobile.privacy.PrivacyMapProvider;

public interface CookieEntry extends PrivacyMapProvider {}
