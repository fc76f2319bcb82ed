package com.yahoo.doubleplay.io.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.doubleplay.YConfigParameters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Inflates the stream's contents of the intent's uuids: fetches them whole from the SDK's API
 * and keeps them in the stream database's articles, by uuid, with their type and JSON.
 */
public class InflateContentsHandler implements ActionHandler {
    private final Context context;

    public InflateContentsHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(Context context, Intent intent) {
        String[] uuids = intent.getStringArrayExtra("uuids");
        if (uuids == null || uuids.length == 0) {
            return;
        }
        BatchedContents batch = BatchedContents.fromJson(get("api/v1/contents?uuids=" + TextUtils.join(",", uuids)));
        if (batch != null) {
            store(this.context, batch.getContents());
        }
    }

    /** The body of the SDK's API answer to a GET of that path, or null when it fails. */
    static String get(String path) {
        Request request = new Request.Builder().url(new YConfigParameters(null).baseUrl + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps the contents in the stream database's articles; a content already kept is replaced. */
    static void store(Context context, List<Content> contents) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        List<String> uuids = new ArrayList<String>();
        for (Content content : contents) {
            ContentValues row = new ContentValues();
            row.put("cid", content.getUuid());
            row.put("uuid", content.getUuid());
            row.put("type", content.getType());
            try {
                row.put("metadata", LoganSquare.serialize(content));
            } catch (IOException e) {
                continue;
            }
            rows.add(row);
            uuids.add(content.getUuid());
        }
        if (rows.isEmpty()) {
            return;
        }
        String[] args = uuids.toArray(new String[0]);
        context.getContentResolver().delete(StreamProvider.articleUri,
                "cid IN (" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args);
        context.getContentResolver().bulkInsert(StreamProvider.articleUri, rows.toArray(new ContentValues[0]));
    }
}
