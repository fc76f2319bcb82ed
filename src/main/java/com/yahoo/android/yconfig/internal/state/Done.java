/*
 * Final state of a fetch run. For a network request, it hands the transport's last change index to
 * the tracking listener on the manager's executor. Then, when a refresh is allowed and a scheduler
 * exists, it applies the fetched configuration, notifies config listeners and schedules the next
 * refresh. It returns null in every case.
 */
package com.yahoo.android.yconfig.internal.state;

import com.google.android.gms.measurement.internal.n2;
import com.google.android.material.snackbar.e;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequest;
import com.yahoo.android.yconfig.internal.data.ConfigDataStore;
import com.yahoo.mobile.client.share.logging.YConfigLog;

import labrom.stateside.noandr.State;

public class Done implements State {
    @Override
    public final Object a(Object model, labrom.stateside.rt.MachineRun stateMachine) {
        if (model instanceof NetworkRequest) {
            NetworkRequest oinstance = NetworkRequest.class.cast(model);
            if (oinstance != null) {
                // tracking listener
                if (oinstance.listener != null) {
                    // Stays empty when the request has no transport.
                    String changeIndex = "";
                    if (oinstance.transport != null) {
                        changeIndex = oinstance.transport.lastChangeIndex;
                    }
                    e callback = (e) oinstance.listener;
                    ConfigManagerImpl.getExecutor((ConfigManagerImpl) callback.a_6).execute(new n2(19, callback, changeIndex));
                }

                // fetching listener
                if (ConfigDataStore.isRefreshAllowed(oinstance) && oinstance.scheduler != null) {
                    ConfigManagerImpl manager = (ConfigManagerImpl) oinstance.scheduler.c_2;
                    if (ConfigManagerImpl.peekMeta(manager).debugEnabled) {
                        YConfigLog.debug("YCONFIG", "Fetch finished");
                    }
                    // Both branches apply the fetched config first; when b is set, the pending
                    // config is applied after it, and in both cases before listeners are notified
                    // and the next refresh is scheduled.
                    if (!oinstance.scheduler.b) {
                        ConfigManagerImpl.applyFetchedConfig(manager);
                    } else {
                        ConfigManagerImpl.applyFetchedConfig(manager);
                        ConfigManagerImpl.applyPendingConfig(manager);
                    }
                    ConfigManagerImpl.notifyConfigListeners(manager);
                    ConfigManagerImpl.scheduleNextRefresh(manager);
                }
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return "DONE";
    }
}
