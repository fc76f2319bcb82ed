package com.yahoo.mobile.client.android.sdk.finance.database;

import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background unit of database work that can be cancelled. Cancelling only takes effect if it
 * happens before run starts.
 */
public abstract class DbTask implements Runnable {

    public AtomicBoolean canceled = new AtomicBoolean(false);

    public Object tag;

    public DbTask() {
    }

    public void cancel() {
        DebugLog.d("task cancel");
        canceled.set(true);
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public final void run() {

        if (canceled.get()) {
            DebugLog.d("task was canceled, can't run");
            // A cancelled task still reports done, so its tag entry is released.
            onPostExecute();
            return;
        }

        try {
            // execute a task on a thread
            execute();
        } finally {
            // execute after task is finish or canceled
            onPostExecute();
        }
    }

    // execute the task. called on the working thread.
    protected abstract void execute();

    // execute after task is finished
    // it can be called if task was canceled or task was successful
    protected final void onPostExecute() {

        DebugLog.d("task done");

        DbHelper.sharedInstance.onDbTaskDone(this, tag);
    }
}
