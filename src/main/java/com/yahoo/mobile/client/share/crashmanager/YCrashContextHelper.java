/*
 * Feeds values that change while the app runs into the shared YCrashContext buffer. The
 * constructor starts a StartUpdatesThread, registers activity lifecycle callbacks and schedules a
 * periodic task on a single-thread executor. Each send method gets the context from the listener
 * by casting it to YCrashContext.AppStateListener, locks that context, and writes at the fixed
 * offsets YCrashContext defines. Failures are logged and never rethrown, so a broken update leaves
 * the previous value in the buffer.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.yahoo.mobile.client.crashmanager.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A helper class that takes callbacks from various Android APIs providing the
 * opportunity to record data that is changing during the lifetime of an
 * application.
 */
public final class YCrashContextHelper {
    /**
     * Describes the possible changes in activity lifecycle.
     */
    public enum LifecycleEvent {
        /**
         * The AppStateListener counts STARTED against STOPPED and RESUMED against PAUSED to derive
         * the app state.
         */
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED
    }

    /**
     * The type of the listener that receives activity lifecycle events.
     */
    public interface LifecycleListener {}

    public final Application application;
    /**
     * Declared as LifecycleListener but cast to YCrashContext.AppStateListener by every send
     * method; any other implementation makes each update fail with a ClassCastException that is
     * logged.
     */
    public final LifecycleListener listener;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public int unusedCounter = 0;

    public YCrashContextHelper(final Application appContext,
                               final YCrashContext.AppStateListener snapshotListener,
                               final boolean includeCarrierName) {
        application = appContext;
        listener = snapshotListener;
        // A failure in either registration below is logged without stopping the other.
        new StartUpdatesThread(this, includeCarrierName).start();
        try {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(this));
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.startActivityLifecycleUpdates");
        }
        try {
            // The first run starts at once, then repeats every 10 seconds on the executor's single
            // thread.
            executor.scheduleAtFixedRate(new PeriodicUpdateTask(this), 0, 10, TimeUnit.SECONDS);
        } catch (final RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.startPeriodicUpdates");
        }
    }

    public static void startConfigurationUpdates(final YCrashContextHelper helper) {
        final ComponentCallback cc = new ComponentCallback(helper);
        final Application application = helper.application;
        application.registerComponentCallbacks(cc);
        // Pushes the current configuration at once, so locale and orientation are stored before
        // any change is reported.
        helper.sendConfigurationUpdate(application.getResources().getConfiguration());
    }

    public static void startConnectivityUpdates(final YCrashContextHelper helper) {
        final Context context = helper.application;
        final ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            final NetworkInfo info = cm.getActiveNetworkInfo();
            helper.sendConnectivityUpdate(info);
        } catch (SecurityException e) {
            // Probably missing permission.
            return;
        }

        final IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        final ConnectivityUpdateReceiver cur = new ConnectivityUpdateReceiver(helper, cm);
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one.
        context.registerReceiver(cur, networkFilter, null, new Handler());
    }

    public static void startPhoneStateUpdates(final YCrashContextHelper helper) {
        final TelephonyManager tmgr = (TelephonyManager) helper.application.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            final String networkOperator = tmgr.getNetworkOperatorName();
            helper.sendOperatorNameUpdate(networkOperator);
        } catch (SecurityException e) {
            // Probably missing permission.
            return;
        }

        // Same pattern as connectivity: one immediate write, then a listener for later
        // service-state changes.
        tmgr.listen(new OperatorNameListener(helper, tmgr), PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    public final void sendOperatorNameUpdate(final String operatorName) {
        try {
            final YCrashContext context = ((YCrashContext.AppStateListener) listener).context;
            // The lock is needed because writeString moves the buffer's shared position and then
            // writes relative to it; two unlocked writers could interleave their bytes.
            synchronized(context) {
                if (context.includeCarrierName) {
                    context.writeString(YCrashContext.operatorNameOffset, 100, operatorName);
                }
            }
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.sendOperatorNameUpdate");
        }
    }

    public final void sendConfigurationUpdate(final Configuration config) {
        try {
            final YCrashContext context = ((YCrashContext.AppStateListener) listener).context;
            synchronized(context) {
                if (context.includeLocaleName) {
                    // Locale.toString gives a value such as "en_US"; writeString truncates it to
                    // at most 100 chars.
                    final String name = config.locale.toString();
                    context.writeString(YCrashContext.localeOffset, 100, name);
                }
                // Stored as the raw Configuration int, even when the locale is excluded;
                // ContextSnapshot turns 1 into "portrait", 2 into "landscape", and so on.
                context.buffer.putInt(YCrashContext.orientationOffset, config.orientation);
            }
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.sendConfigurationUpdate");
        }
    }

    public static void sendActivityLifecycleUpdate(final YCrashContextHelper helper, final LifecycleEvent event) {
        try {
            ((YCrashContext.AppStateListener) helper.listener).onLifecycleEvent(event);
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.sendActivityLifecycleUpdate");
        }
    }

    public final void sendConnectivityUpdate(final NetworkInfo info) {
        try {
            // -1 means offline
            int state = -1;
            int type = -1;
            if (info != null) {
                // Stores the NetworkInfo.State ordinal and the raw type, such as the value of
                // ConnectivityManager.TYPE_WIFI; ContextSnapshot maps them back through
                // State.values() and typeNames.
                state = info.getState().ordinal();
                type = info.getType();
            }
            final YCrashContext context = ((YCrashContext.AppStateListener) listener).context;
            synchronized(context) {
                context.buffer.putInt(YCrashContext.connectivityStateOffset, state);
                context.buffer.putInt(YCrashContext.connectivityTypeOffset, type);
            }
        } catch (RuntimeException e) {
            Logger.logException(e, "in YCrashContextHelper.sendConnectivityUpdate");
        }
    }

    /**
     * Built once by reflection: each static final TYPE_ field maps its int to its name without the
     * prefix, so TYPE_WIFI becomes "WIFI". When two constants share a value, the one visited last
     * wins.
     */
    public static final class ConnectivityTypeNames {
        public static final SparseArray<String> typeNames;
        static {
            final SparseArray<String> names = new SparseArray<String>();
            for (final Field field : ConnectivityManager.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (!Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                final String name = field.getName();
                if (name.startsWith("TYPE_")) {
                    // A field whose value can't be read as an int is skipped and gets no name.
                    try {
                        final int value = field.getInt(null);
                        names.put(value, name.substring("TYPE_".length()));
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
            }
            typeNames = names;
        }
    }
}
