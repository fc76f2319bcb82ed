/*
 * Reports either a loaded Uri through onUriLoaded or an Exception through onError.
 */
package com.quatador.mobile.privacy;

import android.net.Uri;

public interface UriCallback {

    public void onUriLoaded(Uri uri);

    public void onError(Exception e);
}
