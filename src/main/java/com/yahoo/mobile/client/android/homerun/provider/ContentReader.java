package com.yahoo.mobile.client.android.homerun.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stream's stored articles through StreamProvider: an article by its content id, with
 * the topics (entities) that it names, and marks an article saved or not by its uuid.
 */
public class ContentReader {
    private Context context;

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The stored article of that content id, or null when none is stored. */
    public Content getContent(String id) {
        ContentResolver resolver = context.getContentResolver();
        Content content = null;
        try (Cursor c = resolver.query(StreamProvider.articleUri,
                new String[] {"type", "metadata"}, "cid = ?", new String[] {id}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            content = new Content(c.getString(0), c.getString(1));
        }
        List<Topic> topics = new ArrayList<Topic>();
        try (Cursor c = resolver.query(StreamProvider.articleEntityUri,
                new String[] {"article_entities.term", "entities.name"}, "article_entities.cid = ?", new String[] {id},
                "article_entities._id")) {
            while (c != null && c.moveToNext()) {
                topics.add(new Topic(c.getString(0), c.isNull(1) ? c.getString(0) : c.getString(1)));
            }
        }
        content.setTopics(topics);
        return content;
    }

    public void setSaved(String uuid, boolean saved) {
        ContentValues values = new ContentValues();
        values.put("saved", saved ? 1 : 0);
        context.getContentResolver().update(StreamProvider.articleUri, values, "uuid = ?", new String[] {uuid});
    }
}
