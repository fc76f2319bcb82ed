package com.yahoo.mobile.client.android.adssdkyvap.videoads.events;

import android.util.Log;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.utils.YLog;

import java.util.concurrent.ThreadFactory;

/**
 *      AdSDKThreadFactory - creates threads where necessary , this class is needed
 *      to set the Name of Thread and exceptions handler
 */
public class AdSDKThreadFactory implements ThreadFactory {
    
    /**
     * Not synchronized; threads created at the same time from several callers could get the same
     * number.
     */
    public int mThreadNumber = 0;
    public String mFactoryName;
    
    /**
     * @param factoryName prefix of the names of the created threads
     */
    public AdSDKThreadFactory(String factoryName) {
        mFactoryName = factoryName;
    }

    /**
     * newThread - Creates a new Thread named after the factory and a running number,
     * with an UncaughtExceptionHandler that logs the exception
     */
    @Override
    public Thread newThread(Runnable r) {
        YLog.i("videoadsdk_","AdSDKThreadFactory:newThread: Created Thread: "+mFactoryName,
                Constants.LogSensitivity.YAHOO_SENSITIVE);
        // Names are the prefix plus a count starting at 1, e.g. "videoAdsSDKScheduledThreadPool1".
        Thread t = new Thread(r, mFactoryName+(++mThreadNumber));
        t.setUncaughtExceptionHandler(new YAdSDKUncaughtExceptionHandler());
        return t;
    }
    
    /**
     * YAdSDKUncaughtExceptionHandler Class
     *   logs exceptions thrown in the threads of the factory
     */
    public static class YAdSDKUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler 
    { 
        /**
         * Private constructor; only code inside AdSDKThreadFactory creates instances.
         */
        private YAdSDKUncaughtExceptionHandler() {  
        }
        
        @Override  
        public void uncaughtException(Thread thread, Throwable ex) {
            // Only logs; the exception is not rethrown.
            YLog.e("videoadsdk_","AdSDKThreadFactory:YAdSDKUncaughtExceptionHandler:uncaughtException" +
                    " Caught Exception: "+Log.getStackTraceString(ex)+ex.getCause(),
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
        }
    };

}
