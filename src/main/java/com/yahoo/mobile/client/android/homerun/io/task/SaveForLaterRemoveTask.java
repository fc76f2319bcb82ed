package com.yahoo.mobile.client.android.homerun.io.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.homerun.provider.StreamProvider;

/** Takes the stored article of the intent's uuid off the saved-for-later list (articles.saved). */
public class SaveForLaterRemoveTask implements IntentTask {
    @Override
    public void execute(Context context, Intent intent) {
        ContentValues values = new ContentValues();
        values.put("saved", 0);
        context.getContentResolver().update(StreamProvider.articleUri, values, "uuid = ?",
                new String[] {intent.getStringExtra("uuid")});
    }
}
