package com.yahoo.doubleplay.io.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the stream of the intent's stream_id: fetches its feed from the SDK's API (its first
 * contents whole, and the ids of the rest) and keeps it in the stream database: the stream's
 * content ids in order, in place of the stream kept before, and the contents that came whole.
 * A failed fetch keeps the stream as it was.
 */
public class RefreshStreamHandler implements ActionHandler {
    private final Context context;

    public RefreshStreamHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Context context, Intent intent) {
        NewsFeed feed = NewsFeed.fromJson(InflateContentsHandler.get(
                "api/v1/newsfeed/" + Uri.encode(intent.getStringExtra("stream_id"))));
        if (feed == null) {
            return;
        }
        List<ContentValues> stream = new ArrayList<ContentValues>();
        for (Content content : feed.getContents()) {
            stream.add(streamRow(content.getUuid()));
        }
        for (ContentId id : feed.getContentIdList()) {
            stream.add(streamRow(id.getUuid()));
        }
        InflateContentsHandler.store(this.context, feed.getContents());
        this.context.getContentResolver().delete(StreamProvider.streamUri, null, null);
        this.context.getContentResolver().bulkInsert(StreamProvider.streamUri, stream.toArray(new ContentValues[0]));
    }

    private static ContentValues streamRow(String uuid) {
        ContentValues row = new ContentValues();
        row.put("cid", uuid);
        return row;
    }
}
