package com.yahoo.mobile.client.android.homerun.io.service;

import android.content.Context;

import com.yahoo.mobile.client.android.homerun.provider.ContentReader;

/**
 * Gives the one reader of the stream's stored content. A screen that reads it hands on the
 * application's context first.
 */
public class ContentReaderFactory {
    private static final ContentReader READER = new ContentReader();

    public static void attach(Context context) {
        READER.attach(context);
    }

    public static ContentReader getReader() {
        return READER;
    }

    public static ContentReader getInstance() {
        return READER;
    }
}
