/*
 * Works on widget cards by id: every method looks up each id's BixbyCard in its own registry and
 * skips ids that have none. The first a records the update time in widgetState, then schedules a
 * BixbyCardUpdateJobService job on API 21 and up, or starts the card directly on older versions.
 * a(int[]) unregisters each card with true. b cancels the job under the same derived id and
 * unregisters with false.
 */
package com.yahoo.doubleplay.widget.presentation;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import com.c.a.a.a.a.c_2;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.widget.state.BixbyWidgetState;
import com.yahoo.doubleplay.widget.card.BixbyCard;
import com.yahoo.doubleplay.widget.card.registry.BixbyCardRegistry;
import com.yahoo.doubleplay.widget.job.BixbyCardUpdateJobService;

import java.util.Arrays;

/**
 * Bixby Card Provider for the widget.
 */

public class BixbyWidgetCardProvider extends c_2 {
    private static final String LOG_TAG = "BixbyWidgetCardProvider";

    private final BixbyCardRegistry cardRegistry = new BixbyCardRegistry();

    /**
     * Not final, so injection can assign it; it stays null until the constructor's inject call
     * returns.
     */
    BixbyWidgetState widgetState;

    public BixbyWidgetCardProvider() {
        // Injecting in the constructor sets widgetState before any card method can write
        // lastUpdatedMillis.
        AppComponent.getInstance().inject(this);
    }

    @Override
    public final void a(Context context, int[] cardIds) {
        // Get the card id's to be updated and have a scheduled job perform those updates
        // For each card Id to be updated, get its respective BixbyCard instance and start its update
        new StringBuilder("Received onUpdate for cardIds: ").append(Arrays.toString(cardIds));
        // An empty array does nothing, and a null array throws NullPointerException.
        for (int cardId : cardIds) {
            final BixbyCard card = cardRegistry.getCard(cardId);
            if (card != null) {
                // This is written once for each card found, so after the loop it holds the time
                // for the last card found. It is also written before the job is scheduled.
                widgetState.lastUpdatedMillis = System.currentTimeMillis();
                if (isJobSchedulingSupported()) {
                    // The job id is derived from the card id, so scheduling the same card again
                    // replaces its pending job instead of adding a second one.
                    JobInfo.Builder builder = BixbyCardUpdateJobService.createJobBuilder(context, cardId);
                    final JobInfo job = builder.build();
                    ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);

                    new StringBuilder("Scheduled card update job for cardId: ").append(Arrays.toString(cardIds));
                } else {
                    // Without JobScheduler, the update runs at once in this process, with no
                    // network requirement.
                    card.start();
                }
            }
        }
    }

    @Override
    public final void a(int[] cardIds) {
        // Unregister the BixbyCard data subscriptions
        for (int cardId : cardIds) {
            BixbyCard card = cardRegistry.getCard(cardId);
            if (card != null) {
                // This passes true; b passes false after it cancels the job.
                card.unregister(true);
            }
        }
    }

    @Override
    public final void b(Context context, int[] cardIds) {
        // Cancel the scheduled jobs and unregister the BixbyCard data subscriptions
        for (int cardId : cardIds) {
            BixbyCard card = cardRegistry.getCard(cardId);
            if (card != null) {
                // getJobId calls the same generator as createJobBuilder, so this cancels the job
                // that a scheduled for this card.
                if (isJobSchedulingSupported()) {
                    ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(BixbyCardUpdateJobService.getJobId(cardId));
                }
                card.unregister(false);
            }
        }
    }

    private static boolean isJobSchedulingSupported() {
        // JobScheduler was added in API 21.
        return Build.VERSION.SDK_INT >= 21;
    }
}
