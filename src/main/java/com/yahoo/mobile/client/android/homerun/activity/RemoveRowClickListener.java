package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Answers the stream that opened the share strip with the story to remove (its id and position),
 * and closes the strip.
 */
class RemoveRowClickListener implements View.OnClickListener {
    private final ShareStripOverlayActivity activity;

    RemoveRowClickListener(ShareStripOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("CONTENT_ITEM_UUID", activity.contentItemUuid);
        result.putExtra("CONTENT_POSITION", activity.contentPosition);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
