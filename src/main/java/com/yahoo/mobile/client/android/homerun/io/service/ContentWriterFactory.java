package com.yahoo.mobile.client.android.homerun.io.service;

import android.content.Context;

import com.yahoo.mobile.client.android.homerun.io.storage.ContentWriter;

/** Gives the one writer that hands saves and removals to the save-for-later queue. */
public class ContentWriterFactory {
    private static final ContentWriter WRITER = new ContentWriter();

    public static void attach(Context context) {
        WRITER.attach(context);
    }

    public static ContentWriter getWriter() {
        return WRITER;
    }
}
