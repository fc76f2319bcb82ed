/*
 * Runs background content jobs by turning each incoming intent's action into an IntentTask and
 * executing it with this service and the intent. createTask is a chain of exact string
 * comparisons, and an unknown action yields null, so the intent is ignored. A fresh task object is
 * built for each intent, so no task state carries over between intents. getPriority returns 2 to
 * the PriorityIntentService base, against 1 in SaveForLaterService.
 */
package com.yahoo.mobile.client.android.homerun.io.service;

import android.content.Intent;

import com.yahoo.mobile.client.android.homerun.io.task.FetchContentDetailTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchContentIdsTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchContentsTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchTentpoleEventsFeedTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchTentpoleEventsNomineesDetailsTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchTentpoleEventsNomineesTask;
import com.yahoo.mobile.client.android.homerun.io.task.FetchUserInterestsTask;
import com.yahoo.mobile.client.android.homerun.io.task.InflateContentsTask;
import com.yahoo.mobile.client.android.homerun.io.task.IntentTask;
import com.yahoo.mobile.client.android.homerun.io.task.RefreshStreamTask;
import com.yahoo.mobile.client.android.homerun.io.task.SaveUserInterestsTask;
import com.yahoo.mobile.client.share.logging.DebugLog;

/**
 * Content processor intent service that handles individual intent data.
 *
 */
public class ProcessorService extends PriorityIntentService
{
    private static final String TAG = ProcessorService.class.getSimpleName();

    @Override
    protected void handleIntent(final Intent intent)
    {
        IntentTask task = createTask(intent.getAction());

        // A null task means the action matched no known task; such intents are dropped with
        // nothing logged beyond the debug line in createTask.
        if (task != null)
        {
            // The task receives this service and the full intent, so it can read whatever extras
            // the sender attached.
            task.execute(this, intent);
        }
    }

    @Override
    protected int getPriority()
    {
        // The PriorityIntentService base class decides how this value ranks against other
        // services.
        return 2;
    }

    /**
     * The method is protected, so a subclass can override it to add or replace action mappings.
     * The action must not be null, since equals is called on it.
     */
    protected IntentTask createTask(final String intentAction)
    {
        DebugLog.debug(TAG,
                String.format("Handling intent action: %s.", intentAction));
        IntentTask task = null;

        if (intentAction.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_REFRESH_STREAM"))
        {
            task = new RefreshStreamTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_INFLATE_CONTENTS"))
        {
            task = new InflateContentsTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT_DETAIL"))
        {
            task = new FetchContentDetailTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT_IDS"))
        {
            task = new FetchContentIdsTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_USER_INTERESTS"))
        {
            task = new FetchUserInterestsTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_USER_INTERESTS"))
        {
            // The save-interests and fetch-contents tasks are built without the service, but they
            // still receive it through execute.
            task = new SaveUserInterestsTask();
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENTS"))
        {
            task = new FetchContentsTask();
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_REFRESH_ENTITY_STREAM"))
        {
            // The entity-stream action reuses RefreshStreamTask, and the task gets the intent,
            // action included, when execute runs.
            task = new RefreshStreamTask(this);
        }
        else if (intentAction
                .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_TENTPOLE_EVENTS_FEED"))
        {
            task = new FetchTentpoleEventsFeedTask(this);
        }
        else if (intentAction
            .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_TENTPOLE_EVENTS_NOMINEES"))
        {
            task = new FetchTentpoleEventsNomineesTask(this);
        }
        else if (intentAction
            .equals("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_TENTPOLE_EVENTS_NOMINEES_DETAILS"))
        {
            task = new FetchTentpoleEventsNomineesDetailsTask(this);
        }

        return task;
    }
}
