/*
 * Background service that maps an intent's action to a handler and runs it, either saving user
 * interests or fetching current news notifications. A new handler is built for each intent, with
 * this service passed as its argument. Intents with any other action are dropped without doing any
 * work.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.handler.ActionHandler;
import com.yahoo.doubleplay.io.handler.FetchNotificationsHandler;
import com.yahoo.doubleplay.io.handler.SaveUserInterestsHandler;

public class ProcessorService extends BaseProcessorService {

    @Override
    protected void onHandleIntent(Intent intent) {

        // createHandler returns null for unknown actions, which is why the null check follows.
        ActionHandler handler = createHandler(intent.getAction());
        if (handler != null) {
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
        if (action.equals("com.yahoo.doubleplay.action.ACTION_SAVE_USER_INTERESTS")) {
            handler = new SaveUserInterestsHandler(this);
        } else if (action.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CURRENT_NEWS_NOTIFICATIONS")) {
            handler = new FetchNotificationsHandler(this);
        }
        return handler;
    }
}
