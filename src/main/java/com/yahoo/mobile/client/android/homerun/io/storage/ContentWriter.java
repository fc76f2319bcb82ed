package com.yahoo.mobile.client.android.homerun.io.storage;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a story saved for later, or taken off that list, to the save-for-later queue
 * (SaveForLaterService) with the story's uuid and content id.
 */
public class ContentWriter {
    private static final String SERVICE = "com.yahoo.mobile.client.android.homerun.io.service.SaveForLaterService";
    private Context context;

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public void save(String uuid, String id) {
        send("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_ADD", uuid, id);
    }

    public void unsave(String uuid, String id) {
        send("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_REMOVE", uuid, id);
    }

    private void send(String action, String uuid, String id) {
        context.startService(new Intent(action).setClassName(context, SERVICE)
                .putExtra("uuid", uuid).putExtra("id", id));
    }
}
