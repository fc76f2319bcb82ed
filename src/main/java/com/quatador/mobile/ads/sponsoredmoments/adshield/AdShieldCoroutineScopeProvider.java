package com.quatador.mobile.ads.sponsoredmoments.adshield;

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents;

import kotlin.coroutines.h;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.d0;
import kotlinx.coroutines.w1;

/**
 * Supplies the coroutine scope used for ad-shield work. Each call builds a new scope with a fresh
 * job, so cancelling one scope leaves the others running.
 */
public final class AdShieldCoroutineScopeProvider implements Function0
{
    @Override
    public final Object invoke()
    {
        kotlinx.coroutines.scheduling.d ioDispatcher = SponsoredMomentsComponents.instance.ioDispatcher;
        w1 job = d0.f();
        ioDispatcher.getClass();
        // The context joins the new job, the shared IO dispatcher and the ad-shield context
        // element.
        return d0.c(h.d(job, ioDispatcher).plus(AdShieldCoroutineContext.element));
    }
}
