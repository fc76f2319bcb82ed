/*
 * Background service that maps an intent's action to a handler and runs it, either refreshing the
 * stream or inflating contents. Each intent gets a newly built handler that is passed this
 * service. Intents with any other action are ignored.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.handler.ActionHandler;
import com.yahoo.doubleplay.io.handler.InflateContentsHandler;
import com.yahoo.doubleplay.io.handler.RefreshStreamHandler;

public class SportsProcessorService  extends BaseProcessorService {

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null handler means the action was not recognised, so the intent is dropped.
        ActionHandler handler = createHandler(intent.getAction());
        if(handler != null) {
            handler.handle(this, intent);
        }
    }

    @Override
    protected int getThreadCount() {

        // Value reported to the base service; nothing in this class reads it.
        return 2;
    }

    @Override
    protected ActionHandler createHandler(String action){

        ActionHandler handler = null;
        if (action.equals("com.yahoo.doubleplay.action.ACTION_REFRESH_STREAM")) {
            handler = new RefreshStreamHandler(this);
        } else if(action.equals("com.yahoo.doubleplay.action.ACTION_INFLATE_CONTENTS")) {
            handler = new InflateContentsHandler(this);
        }
        return handler;
    }
}
