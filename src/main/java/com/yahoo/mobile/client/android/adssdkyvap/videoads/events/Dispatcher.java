/*
 * Delivers batches of beacon URLs by HTTP GET on the single scheduled worker thread of a shared
 * instance. sendEvent queues a task that makes the batch current and runs delivery. Delivery nulls
 * each sent URL in place, retries the rest once after three seconds, and then acknowledges the
 * batch size to the event manager even if some were dropped. When no network is found, the batch
 * is parked with a waiting flag, and the connectivity receiver registered at construction
 * resubmits it from its callback. mCurrentEvents, mErrorCount and the waiting flag carry the state
 * between these steps.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *      Dispatcher - handles the dispatching of Events on a single scheduled thread;
 *      getInstance returns a shared instance
 *
 */

public class Dispatcher {
    
    /**
     * Created lazily under the class lock in getInstance. The public constructor can still make
     * more instances, each with its own receiver and worker thread.
     */
    public static Dispatcher sInstance = null;
    
    
    /**
     * The batch being delivered. Entries are set to null as they are sent, and the object is the
     * caller's own list, so clearing it empties the caller's list too.
     */
    public volatile LinkedList<String> mCurrentEvents = null; 
    
    /**
     * Set when delivery finds no network; the connectivity callback checks it and clears it before
     * resubmitting.
     */
    public volatile boolean mIsWaitingForNetwork = false;
    
    public Context mContext;
    
    public YHttpHandler mHttpHandler;
    
    public static final String DISPATCHER_NAME = "videoAdsSDK";
    
    /**
     * Retries used by the current batch. A value of 0 still allows one delayed retry, and 1 means
     * the next failure drops the batch; any successful send resets it to 0.
     */
    public int mErrorCount;
    
    public ScheduledExecutorService mExecutor = null;
    
    public Boolean isInitialised= false;
    
    public NotificationReceiver mNotificationReceiver = null;
    
    public EventManager eventManager = null;

    /**
     * Dispatcher Constructor
     * context is used to register receiver on connectivity change
     *      param - Context
     */
    public Dispatcher(Context context) {
        mContext = context;
        initialize();

    }

    /**
     * getInstance
     * - Returns the shared Dispatcher, creating it on first use
     *      param - Context
     *      return - instance of Dispatcher
     */
    public static Dispatcher getInstance(Context context) {
        // The class lock makes concurrent first calls share one instance; the context passed after
        // creation is ignored.
        synchronized(Dispatcher.class) {
            if(sInstance == null) {
                YLog.i("videoadsdk_","No instance of Dispatcher found. Creating one...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                sInstance = new Dispatcher(context);
            }
        }
        return sInstance;
        
    }

    /**
     * initialize
     *   Sets up, once, the YHttpHandler,
     *   NotificationReceiver and
     *   ScheduledExecutorService
     */
    private synchronized void initialize() {
        if(isInitialised == true) {
            return;
        }
        mHttpHandler = YHttpHandler.getInstance();
        mNotificationReceiver = new NotificationReceiver("videoAdsSDKNotifier", mContext, new NotificationListener() {

            @Override
            public void onPhoneLockStateChanged(boolean isPhoneLocked) {
            }

            @Override
            public void onNetworkStateChanged(boolean isNetworkLost) {
                // Resubmits only when the callback flag is true and a batch is waiting. The
                // waiting flag is cleared first, so one callback causes one resubmission.
                if(isNetworkLost == true && mIsWaitingForNetwork == true) {
                    if(mIsWaitingForNetwork == true) {
                        mIsWaitingForNetwork = false;
                        submitEventDispatchRunnable(false);
                    }
                }
            }
            
        });
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNotificationReceiver, intentFilter);
        // A single worker thread runs submitted and scheduled deliveries one at a time, in order.
        // Its name is the dispatcher name plus the factory's running number.
        mExecutor = Executors.newScheduledThreadPool(1, new AdSDKThreadFactory(DISPATCHER_NAME+"ScheduledThreadPool"));       
        isInitialised = true;
    }

    /**
     * sendEvent
     * takes a list of Beacon event URLs and submits them for delivery
     */ 
    public boolean sendEvent(LinkedList<String> eventList) {
        YLog.v("videoadsdk_","Dispatcher:sendEvent: Received a request for dispatching a Beacon event!",
                Constants.LogSensitivity.WHOLE_WORLD);
        final LinkedList<String> newEvents = eventList;
        try {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Stored on the dispatch thread, so a batch that is still being sent is not replaced.
                    mCurrentEvents = newEvents;
                    new DeliverEventRunnable().run();
                }
            });
        } catch (Exception ex) {
            YLog.e("videoadsdk_","Dispatcher:sendEvent: Following exception occured while submitting task for delivering events: ",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
        }
        // Returns true whether or not submission succeeded; a rejected submission is only logged.
        return true;
    }

    private void acknowledge(int numEvents) {
        YLog.i("videoadsdk_", "Dispatcher:acknowledge: Clearing the current events!!!",
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        // Clears the shared list in place. The event manager is looked up lazily and told the
        // count only if it is available.
        mCurrentEvents.clear();
        //Sending an EventAcknowledgement to EventManager
        if (eventManager == null) {
            eventManager = EventManager.getInstance();
        }
        if (eventManager != null) {
            eventManager.acknowledgeEvent(numEvents);
        }

    }
    
    /**
     * sendEventAndAcknowledge
     * Sends the Event and Acknowledges to EventManager
     */
    public void sendEventAndAcknowledge() throws IOException {
        YLog.i("videoadsdk_", "Dispatcher:sendEventAndAcknowledge: Submitting the events!!!",
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        // A null or empty batch, such as one already cleared by acknowledge, makes the run a
        // no-op.
        if ((mCurrentEvents == null) || !(mCurrentEvents.size() > 0)) {
            YLog.i("videoadsdk_", "Dispatcher:sendEventAndAcknowledge: No events found to be sent!!!",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            return;
        }

        // With no receiver or no connection, nothing is sent; the batch stays current and waits
        // for the connectivity callback.
        if (mNotificationReceiver != null && mNotificationReceiver.isNetworkConnectionAvailableNow(mContext)) {
            ListIterator<String> iterator = mCurrentEvents.listIterator();
            Boolean sentStatus = false;
            // Count of events to be sent
            Integer pendingEventsToBeSend = mCurrentEvents.size();

            String eventUrl;
            while (iterator.hasNext()) {
                eventUrl = iterator.next();
                if (eventUrl == null) {
                    // Already sent on an earlier attempt
                    pendingEventsToBeSend--;
                    continue;
                }
                if (eventUrl.contains("[timestamp]")) {
                    // The placeholder is filled with the current epoch seconds. Only the local
                    // copy changes, so a retried URL gets a fresh time.
                    eventUrl = eventUrl.replace("[timestamp]", Long.toString((new GregorianCalendar().getTimeInMillis() / 1000)));
                }
                sentStatus = notifyURL(eventUrl);
                //Counting down the events that have been sent successfully
                if (sentStatus.booleanValue() == true) {
                    pendingEventsToBeSend--;
                    // Sent entries become null in the list, so a retry skips them instead of
                    // sending them again.
                    iterator.set(null);
                }
            }
            // For example, three URLs with one failure leave a count of 1 and schedule a retry. If
            // all three are sent, the count is 0 and acknowledge(3) is called; the size includes
            // the nulled entries.
            if (pendingEventsToBeSend > 0) {
                submitEventDispatchRunnable(true);
            } else {
                //Clearing the current events and sending an event acknowledgement
                acknowledge(mCurrentEvents.size());
            }
        } else {
            YLog.w("videoadsdk_", "Dispatcher:sendEventAndAcknowledge: Events can not be sent due to no data network!!!",
                    Constants.LogSensitivity.WHOLE_WORLD);
            // The batch is kept as is; only the flag records that a network callback should
            // restart delivery.
            mIsWaitingForNetwork = true;
        }
    }

    /**
     * DeliverEventRunnable - Class for Dispatching the Events
     *   Implements Runnable calls sendEventAndAcknowledge for delivering the event of Thread
     */
    public class DeliverEventRunnable implements Runnable {

        private DeliverEventRunnable() {
        }

        @Override
        public void run() {
            try {
                sendEventAndAcknowledge();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * submitEventDispatchRunnable - Submits the Runnable to ScheduledExecutorService
     *      param - boolean
     */
    private void submitEventDispatchRunnable(boolean isRetry) {
        try {
            if(isRetry == true) {
                // Each batch gets one delayed retry. The first failure schedules a run in 3
                // seconds and sets the count to 1. If that run still leaves URLs unsent, the batch
                // is dropped by acknowledging its full size, and the count is reset.
                if (mErrorCount < 1) {
                    YLog.v("videoadsdk_", "Dispatcher: Would retry after 3 seconds!!!",
                            Constants.LogSensitivity.WHOLE_WORLD);
                    mExecutor.schedule(new DeliverEventRunnable(), (3), TimeUnit.SECONDS);
                    mErrorCount++;
                } else {
                    YLog.w("videoadsdk_", "Dispatcher:notifyURL: All the retries have been exhausted for the event, dropping the event!",
                            Constants.LogSensitivity.WHOLE_WORLD);
                    acknowledge(mCurrentEvents.size());
                    mErrorCount = 0;
                }
            } else {
                YLog.i("videoadsdk_","Dispatcher:notifyURL: Submitting a runnable to fire event!",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                // A non-retry run is submitted at once and does not touch the error count.
                mExecutor.submit(new DeliverEventRunnable());
            }
        } catch (Exception ex) {
            YLog.e("videoadsdk_","Dispatcher:notifyURL: Following exception occured while submitting task for delivering events: ",
                    Constants.LogSensitivity.YAHOO_SENSITIVE, ex);
        }
    }

    /**
     * notifyURL
     * 	  Sends the Event to server , returns Status
     * 		param - String	
     */
    private Boolean notifyURL(String url) throws IOException {
        YLog.i("videoadsdk_", "Dispatcher:notifyURL:" + url, Constants.LogSensitivity.YAHOO_SENSITIVE);
        // An empty URL counts as not sent, so it stays pending until the retry limit drops it.
        if (url == null || url.length() == 0) {
            return false;
        }
        Boolean status = false;
        YHttpResponse response = null;

        URI rtbUri = null;
        try {
            rtbUri = new URI(url);
        } catch (URISyntaxException ex) {
            ex.getMessage();
        }

        response = mHttpHandler.fetchResponseFromURL(rtbUri, null, mContext, "GET", null);
        // If the worker was interrupted during the request, the send counts as failed whatever the
        // response was.
        if (Thread.currentThread().isInterrupted()) {
            YLog.i("videoadsdk_","Dispatcher:notifyURL: The last thread for the Dispatcher was interuppted...Exiting Gracefully...",
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            return false;
        } else {
            // A null response and a non-success response both return false and leave the URL
            // pending for the retry.
            if (response == null) {
                YLog.w("videoadsdk_","Dispatcher:notifyURL: Unable to send the current event! May be connection is lost. Would retry when the network is available...",
                        Constants.LogSensitivity.WHOLE_WORLD);
            } else if (!response.isSuccess()) {
                YLog.i("videoadsdk_", "Dispatcher: UnableToDispatch:" + url,
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
            } else {
                //Reset error count to 0 if the event is sent successfully
                mErrorCount = 0;
                YLog.i("videoadsdk_", "Dispatcher:notifyURL: Event sent successfully!",
                        Constants.LogSensitivity.WHOLE_WORLD);
                status = true;
                YLog.i("videoadsdk_", "Dispatcher:notifyURL: Current event is sent successfully! Sending an event acknowledgement to EventManager...",
                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                return status;
            }
            return status;
        }
    }

}
