/*
 * Callback interface with one path that receives a PrivacyLink and one that receives an Exception.
 */
package com.quatador.mobile.privacy;

import com.google.android.exoplayer2.PrivacyLink;

public interface PlayerCallback {

    public void onReady(PrivacyLink player);

    public void onError(Exception e);
}
