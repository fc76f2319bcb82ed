/*
 * Runs the request's transport in place and branches on its error. With no error, the machine
 * moves to HandlingFetchResult. Otherwise the error is logged, reported as a timed analytics
 * event, passed to the scheduler when a refresh is allowed, and the machine moves to
 * WaitingNextRetry.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.ConfigError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequest;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import java.util.HashMap;

import labrom.stateside.noandr.State;

public class Fetching implements State {
    @Override
    public final Object a(Object model, labrom.stateside.rt.MachineRun stateMachine) {
        if (!(model instanceof NetworkRequest)) {
            return null;
        }
        NetworkRequest oinstance = NetworkRequest.class.cast(model);

        // call network request
        oinstance.transport.run();
        // Read only after run returns, so it reflects this fetch.
        ConfigError error = oinstance.transport.error;

        if (error == null) {
            // process fetch result
            stateMachine.a(HandlingFetchResult.class, oinstance);
            return null;
        }

        // fetch errors
        YConfigLog.warn("fetch error:" + error.toString());
        if (ConfigManagerImpl.getAnalytics() != null) {
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("exp_det", error.toString());
            // Duration counts from the request's timestamp: a request created at 1000 ms that
            // fails at 1750 ms reports 750.
            ConfigManagerImpl.getAnalytics().logTimedEvent(error.getCode(), System.currentTimeMillis() - oinstance.timestampMillis, errorMap);
        }

        if (ConfigDataStore.isRefreshAllowed(oinstance) && oinstance.scheduler != null) {
            oinstance.scheduler.k(error);
        }

        stateMachine.a(WaitingNextRetry.class, oinstance);
        return null;
    }

    @Override
    public final String toString() {
        return "FETCHING";
    }
}
