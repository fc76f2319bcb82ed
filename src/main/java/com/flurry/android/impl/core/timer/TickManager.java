/*
 * Runs a repeating Timer with a 100 ms interval only while listeners for the tick event are
 * registered with the shared EventManager. getInstance lazily creates one shared instance.
 * destroyInstance removes the tick listeners, stops that instance's timer and clears the
 * reference, so the next getInstance call builds a new manager. The listener methods are
 * synchronized on the instance, so starting and stopping the timer follows the listener count.
 */
package com.flurry.android.impl.core.timer;

import com.flurry.android.impl.core.event.EventListener;
import com.flurry.android.impl.core.event.EventManager;

public class TickManager
{
    private final Timer fTimer;
    private static long kTickManagerIntervalMS = 100L;
    private static TickManager sInstance = null;

    public TickManager()
    {
        fTimer = new Timer();

        fTimer.setIntervalMS(kTickManagerIntervalMS);
        fTimer.setRepeat(true);
    }

    public static synchronized TickManager getInstance()
    {
        if (sInstance == null)
            sInstance = new TickManager();

        return sInstance;
    }

    public static synchronized void destroyInstance()
    {
        if (sInstance != null)
        {
            sInstance.removeAllListeners();
            sInstance = null;
        }
    }

    public synchronized void addListener(EventListener<TickEvent> listener)
    {
        EventManager.getInstance().addListener("com.flurry.android.sdk.TickEvent", listener);

        // The count is read from EventManager after registering, so it includes every listener
        // under the tick event name.
        if (EventManager.getInstance().getListenerCount("com.flurry.android.sdk.TickEvent") > 0)
            fTimer.start();
    }

    public synchronized void removeListener(EventListener<TickEvent> listener)
    {
        EventManager.getInstance().removeListener("com.flurry.android.sdk.TickEvent", listener);

        // The timer stops only when no tick listener remains; while others are still registered,
        // it keeps running.
        if (EventManager.getInstance().getListenerCount("com.flurry.android.sdk.TickEvent") == 0)
            fTimer.stop();
    }

    public synchronized void removeAllListeners()
    {
        // This form of removeListener gets only the event name, with no listener.
        EventManager.getInstance().removeListener("com.flurry.android.sdk.TickEvent");
        fTimer.stop();
    }
}
