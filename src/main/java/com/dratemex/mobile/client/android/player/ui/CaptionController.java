/*
 * Contract for handing over a raw list of caption tracks and switching captions.
 */
package com.dratemex.mobile.client.android.player.ui;

import java.util.List;

public interface CaptionController {
    void setCaptionTracks(List list);

    void setCaptionsEnabled(boolean z);

}
