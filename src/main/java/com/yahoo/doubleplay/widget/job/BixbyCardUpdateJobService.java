package com.yahoo.doubleplay.widget.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.SparseArray;

import com.yahoo.doubleplay.common.util.SubscriptionUtils;
import com.yahoo.doubleplay.common.util.JobIdGenerator;
import com.yahoo.doubleplay.widget.card.BixbyCard;
import com.yahoo.doubleplay.widget.card.registry.BixbyCardRegistry;

import h.c.b_2;
import h.e_2;
import h.m;

/**
 * Runs an update for an instance of a {@link BixbyCard} given a {@code card id}.
 */
public class BixbyCardUpdateJobService extends JobService {

  private static final String SERVICE_NAME = "BixbyCardUpdateJobService";
  private static final String EXTRA_CARD_ID_KEY = SERVICE_NAME + ".EXTRA_INT_CARD_ID";

  /**
   * Cards are looked up by id in the registry, so a job whose card is no longer registered does
   * nothing.
   */
  private final BixbyCardRegistry cardRegistry = new BixbyCardRegistry();
  private m subscription;
  private final SparseArray<m> subscriptions = new SparseArray<>();

  /**
   * Gets a job info builder to schedule an job.
   * @param context the context
   * @param cardId the card id
   * @return a {@link android.app.job.JobInfo.Builder} instance
   */
  public static JobInfo.Builder createJobBuilder(Context context, int cardId) {
    PersistableBundle extras = new PersistableBundle();
    extras.putInt(EXTRA_CARD_ID_KEY, cardId);

    // The job id is derived from the service class and card id, so scheduling again for the same
    // card replaces the pending job instead of adding one.
    return new JobInfo.Builder(JobIdGenerator.generate(BixbyCardUpdateJobService.class, cardId),
        new ComponentName(context, BixbyCardUpdateJobService.class))
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setExtras(extras);
  }

  /**
   * Returns true while the update runs in the background; jobFinished is called later from the
   * success or error callback. Returns false when no card is registered for the id, ending the job
   * at once.
   */
  @Override
  public boolean onStartJob(final JobParameters jobParams) {
    final int cardId = getCardId(jobParams);
    final BixbyCard wrappedCard = cardRegistry.getCard(cardId);
    if (wrappedCard != null) {
      // Subscribe to the card's updates
      subscription = wrappedCard.updateObservable
          .a((b_2<e_2<? super Void>>) s -> SubscriptionUtils.unsubscribe(subscriptions.get(cardId)))
          .a(
              v -> onJobSuccess(jobParams, v),
              e -> onJobError(jobParams, e)
          );
      subscriptions.put(cardId, subscription);
      // Start the update
      wrappedCard.start();
      return true;
    }
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters jobParams) {
    final int cardId = getCardId(jobParams);
    SubscriptionUtils.unsubscribe(subscriptions.get(cardId));
    subscriptions.remove(cardId);

    final BixbyCard wrappedCard = cardRegistry.getCard(cardId);
    if (wrappedCard != null) {
      wrappedCard.loader.stop();
      return true;
    }
    return false;
  }

  /**
   * Returns a job id for the given card id.
   * @param cardId The card id
   * @return A job id for the given card id
   */
  public static int getJobId(int cardId) {
    return JobIdGenerator.generate(BixbyCardUpdateJobService.class, cardId);
  }

  private void disposeSubscription(e_2 d) {
    SubscriptionUtils.unsubscribe(subscription);
  }

  private void onJobSuccess(JobParameters jobParameters, Void aVoid) {
    // A successful update does not ask for a reschedule.
    jobFinished(jobParameters, false);
  }

  private void onJobError(JobParameters jobParameters, Throwable throwable) {
    // A failed update asks the scheduler to retry under its backoff policy.
    jobFinished(jobParameters, true);
  }

  private static int getCardId(JobParameters jobParameters) {
    // Returns 0 if the extra is missing.
    return jobParameters.getExtras().getInt(EXTRA_CARD_ID_KEY);
  }
}
