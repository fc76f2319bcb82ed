/*
 * Queues save-for-later work: each intent's action selects an add, remove or sync task, which then
 * runs with this service and the intent. Unrecognised actions are logged as warnings and skipped.
 * getPriority returns 1, against 2 in ProcessorService.
 */
package com.yahoo.mobile.client.android.homerun.io.service;

import android.content.Intent;

import com.yahoo.mobile.client.android.homerun.io.task.IntentTask;
import com.yahoo.mobile.client.android.homerun.io.task.SaveForLaterAddTask;
import com.yahoo.mobile.client.android.homerun.io.task.SaveForLaterRemoveTask;
import com.yahoo.mobile.client.android.homerun.io.task.SaveForLaterSyncTask;
import com.yahoo.mobile.client.share.logging.DebugLog;

/**
 * Implements the queue to process save to and remove from save-for-later
 * content stream.
 *
 */
public class SaveForLaterService extends PriorityIntentService
{

    private static final String TAG = SaveForLaterService.class.getSimpleName();

    @Override
    protected void handleIntent(final Intent intent)
    {
        // createTask returns null for any action outside the three, which is why the call to
        // execute is guarded.
        IntentTask task = createTask(intent.getAction());

        if (task != null)
        {
            task.execute(this, intent);
        }
    }

    @Override
    protected int getPriority()
    {
        return 1;
    }

    /**
     * The action is matched by exact string equality, so it must be non-null.
     */
    protected IntentTask createTask(final String intentAction)
    {
        IntentTask task = null;

        DebugLog.debug(TAG,
                String.format("Handling intent action: %s.", intentAction));

        if (intentAction.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_ADD"))
        {
            task = new SaveForLaterAddTask();
        }
        else if (intentAction.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_REMOVE"))
        {
            task = new SaveForLaterRemoveTask();
        }
        else if (intentAction.equals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_SYNC"))
        {
            // Each task is built with no arguments and gets its context and data only through
            // execute.
            task = new SaveForLaterSyncTask();
        }
        else
        {
            DebugLog.warn(TAG, String.format("Unhandled intent: %s.", intentAction));
        }

        return task;
    }
}
