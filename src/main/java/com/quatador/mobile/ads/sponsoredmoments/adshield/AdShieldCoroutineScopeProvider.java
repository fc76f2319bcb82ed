/*
 * Kotlin Function0 that builds a new coroutine scope on every call, running on the IO dispatcher
 * taken from SponsoredMomentsComponents. Because each call creates its own job, cancelling one
 * returned scope leaves the other scopes running.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

public final class AdShieldCoroutineScopeProvider implements Function0
{
    @Override
    public final Object invoke()
    {
        CoroutineDispatcher ioDispatcher = SponsoredMomentsComponents.Companion.getInstance().getIoDispatcher();
        // The job has no parent, so a failure or cancellation in this scope does not reach any
        // outer job.
        CompletableJob job = JobKt.Job(null);
        ioDispatcher.getClass();
        // The context joins the new job, the shared IO dispatcher and the ad-shield exception
        // handler.
        return CoroutineScopeKt.CoroutineScope(job.plus(ioDispatcher).plus(AdShieldRecoveryManager.INSTANCE.getDispatcher()));
    }
}
