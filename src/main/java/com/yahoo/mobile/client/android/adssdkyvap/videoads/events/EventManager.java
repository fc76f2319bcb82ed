/*
 * Queues string events and passes them to a Dispatcher one batch at a time, waiting for an
 * acknowledgement before it sends the next batch. processEvent adds events to the shared static
 * pending list and calls dispatchEvent. dispatchEvent sends a copy of the whole list and sets the
 * waiting flag when the dispatcher accepts it. acknowledgeEvent then drops the sent count from the
 * head of the list, clears the flag and dispatches whatever is left. initialize must run before a
 * dispatch, because dispatchEvent calls mDispatcher directly; processEvent does this on first use.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.CollectionUtil;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.util.LinkedList;

public class EventManager {
    public static Context sContext;
    public static EventManager sInstance;
    /**
     * Events stay here from when they are queued until they are acknowledged, so a batch the
     * dispatcher refuses is sent again on the next dispatch.
     */
    public static LinkedList<String> sPendingEventsList = new LinkedList<>();
    /**
     * True while a sent batch waits for acknowledgement; while it is set, dispatchEvent sends
     * nothing and new events only pile up in the pending list.
     */
    public static boolean sIsAckPendingConsolidatible = false;

    public static Boolean sIsInitialised = false;

    public Dispatcher mDispatcher = null;

    public static EventManager getInstance() {
        // Locks on the class so that concurrent first callers create only one instance.
        synchronized (EventManager.class) {
            if (sInstance == null) {
                YLog.i("videoadsdk_",
                        "EventManager:getInstance: No instance of EventManager found. " +
                                "Creating one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                sInstance = new EventManager();
            }
        }
        return sInstance;
    }

    private boolean isInitialized() {
        return sIsInitialised;
    }

    /**
     * The count must not exceed the pending list size, because get(0) on an empty LinkedList
     * throws IndexOutOfBoundsException.
     */
    public synchronized void acknowledgeEvent(int numOfEventsDispatched) {
        // The flag is cleared before the dispatch below; otherwise dispatchEvent would still see a
        // batch outstanding and send nothing.
        if (sIsAckPendingConsolidatible) {
            sIsAckPendingConsolidatible = false;
        } else {
            YLog.e("videoadsdk_", "EventManager:acknowledgeEvent: " +
                    "Dispatcher is violating the protocol set by the event manager!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }

        // Removal is from the head because batches are copied from the head and new events are
        // appended at the tail; e.g. pending [a, b, c] with 2 acknowledged leaves [c].
        while (numOfEventsDispatched > 0) {
            YLog.i("videoadsdk_",
                    "EventManager:acknowledgeEvent: DistpatchedBeacon Removing event "
                            + sPendingEventsList.get(0), Constants.LogSensitivity.YAHOO_SENSITIVE);
            sPendingEventsList.remove(0);
            numOfEventsDispatched--;
        }

        // An acknowledgement triggers the next dispatch while the manager is initialised.
        if (isInitialized()) {
            YLog.i("videoadsdk_",
                    "EventManager:acknowledgeEvent: It seems dispatcher have been shutdown, " +
                            " initiating a dispatch!", Constants.LogSensitivity.YAHOO_SENSITIVE);
            dispatchEvent();
        }
    }

    public void dispatchEvent() {
        if (!sIsAckPendingConsolidatible) {
            // A copy is sent so that events appended after this point do not change the batch the
            // dispatcher holds; the originals stay pending until acknowledged.
            LinkedList<String> dispatchableEvents = new LinkedList<>();
            for (String localEvent: sPendingEventsList) {
                dispatchableEvents.add(localEvent);
            }
            if (CollectionUtil.isNullOrEmpty(dispatchableEvents)) {
                YLog.i("videoadsdk_", "EventManager:dispatchEvent: " +
                                "EventManagerDispatcher has no events to dispatch: " +
                                dispatchableEvents,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                return;
            }

            YLog.i("videoadsdk_", "EventManager:dispatchEvent: " +
                            "EventManagerDispatcher is dispatching these events: " +
                            dispatchableEvents,
                    Constants.LogSensitivity.YAHOO_SENSITIVE);

            // When sendEvent returns false the flag stays clear, so the same events are offered
            // again by the next dispatch.
            if(mDispatcher.sendEvent(dispatchableEvents)) {
                sIsAckPendingConsolidatible = true;
            }
        } else {
            YLog.v("videoadsdk_", "EventManager:dispatchEvent: Event Manager is still " +
                            "waiting for the acknowledgement from dispatcher before sending further" +
                            " events!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    }

    /**
     * An existing dispatcher is kept, so repeated calls only refresh the stored context.
     */
    public synchronized void initialize(Context context) {
        if (mDispatcher == null) {
            mDispatcher = Dispatcher.getInstance(context);
        }
        sContext = context;
        sIsInitialised = true;
    }

    /**
     * Returns false and queues nothing for a null or empty list, or when neither a stored nor a
     * passed context exists; otherwise it queues, dispatches and returns true even when a batch is
     * still outstanding.
     */
    public synchronized boolean processEvent(@NonNull Context context, LinkedList<String> events) {

        if (CollectionUtil.isNullOrEmpty(events)) {
            YLog.w("videoadsdk_", "EventManager:processEvent: " +
                    "events set is null or empty", Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        }

        if (sContext == null) {
            if (context == null) {
                YLog.w("videoadsdk_", "EventManager:processEvent: " +
                        "context is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
                return false;
            }
            sContext = context;
        }

        if (!isInitialized()) {
            initialize(context);
        }
        YLog.i("videoadsdk_",
                "EventManager:processEvent: EventManagerProcessEvent is dispatching these events: "
                        + events, Constants.LogSensitivity.YAHOO_SENSITIVE);

        sPendingEventsList.addAll(events);

        YLog.i("videoadsdk_",
                "EventManager:processEvent: EventManagerProcessPendingEvents is " +
                        "currently having these events: " + sPendingEventsList,
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        dispatchEvent();

        return true;
    }
}
