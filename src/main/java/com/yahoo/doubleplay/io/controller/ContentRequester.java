package com.yahoo.doubleplay.io.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.doubleplay.io.service.SportsProcessorService;

/** Asks the stream processor service for the SDK's stream work. */
public class ContentRequester {
    private static ContentRequester instance;

    private final Context context;

    private ContentRequester(Context context) {
        this.context = context;
    }

    public static synchronized ContentRequester getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ContentRequester(app);
        }
        return instance;
    }

    /** Refreshes the stream of that id, the caller's extras (if any) going with the request. */
    public void refresh(String streamId, Bundle extras) {
        Intent intent = new Intent("com.yahoo.doubleplay.action.ACTION_REFRESH_STREAM")
                .setClass(context, SportsProcessorService.class).putExtra("stream_id", streamId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }
}
