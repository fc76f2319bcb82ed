/*
 * Holds the event stores, environment, log level and Flurry key for the analytics library, and
 * pushes global parameters into every store. The constructor sets the library's own globals on the
 * calling thread at once. It hands partner setup to a task that goes either to the main looper or
 * to a new thread. That task creates the shared static PartnerManager and then sets the partner
 * globals. The task and getPartnerManager both lock on the class object, so a reader waits while
 * setup runs.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEnvironment;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNLogLevel;
import com.yahoo.mobile.client.android.snoopy.partner.PartnerManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

/**
 * Manages analytics library state across the app.
 */
@Deprecated
public class YSNSnoopyEnvironment {
    private static final String YSN_CAMPAIGN_ID = "prtr_cpn";
    private static final String YSN_PARTNER_ID = "prtr";
    
    public static final String YSN_FLURRY_API_KEY = "flurry";
    public static final String YSN_DOWNLOAD_REFERRER = "_pnr";
    public static final String YSN_DOWNLOAD_DISTRIBUTOR = "_dtr";
    public static final String YSN_DOWNLOAD_PARTNER = "tsrc";
    public static final String YSN_INSTALL_REFERRER = "referrer";
    public static final String YSN_ONE_TRACK_PROPERTY = "prop";
    
    private static final String TAG = "$NPYEnvironment";
    
    private static PartnerManager partnerManager;

	List <YSNEventStore> mStores;
	YSNEnvironment environment;
	YSNLogLevel mLogLevel;
	String mFlurryApiKey;
	
	/**
	 * Public entry point; it passes isMainProcess as false, so partner setup always runs on a new
	 * thread.
	 */
	public YSNSnoopyEnvironment(Context context, List<YSNEventStore> stores, YSNEnvironment environment, YSNLogLevel logLevel, String flurryApiKey) {
		this(context, stores, environment, logLevel, flurryApiKey, false);
	}
	/**
     * Sets up the stores and global parameters and initializes the partner SDK,
     * either on the main looper or on a separate thread.
     * @param context Android application context
     * @param environment Specifies the environment
     */
    YSNSnoopyEnvironment(Context context, List <YSNEventStore> stores, YSNEnvironment environment, YSNLogLevel logLevel, String flurryApiKey, boolean isMainProcess) {
        this.environment = environment;
        mLogLevel = logLevel;
        mStores = stores;
        mFlurryApiKey = flurryApiKey;
        final Context c = context;
        Runnable r = new Runnable() {
            public void run() {
                // Holding the class lock across both steps means getPartnerManager cannot see the
                // manager between creation and the parameter push, and two environments built at
                // once run their setups one after the other.
                synchronized (YSNSnoopyEnvironment.class) {
                    initializePartnerSDK(c, logLevel);
                    setPartnerSDKGlobalParameters();
                }
            }
        };
        // When true, the task is only posted, so if the constructor itself runs on the main
        // thread, partner setup happens after the constructor returns.
        if (isMainProcess) {
            // Initialize the partner SDK on the main thread
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            // Use additional thread to avoid blocking the main thread
            new Thread(r, "YInitPartnerSDK").start();
        }
        // Runs right away on the constructor's thread, not inside the task, so these globals do
        // not wait for partner setup.
        setSnoopyGlobalParameters();
    }
    
    public static PartnerManager getPartnerManager() {
        synchronized (YSNSnoopyEnvironment.class) {
            return partnerManager;
        }
    }
    
    private void initializePartnerSDK(Context context, YSNLogLevel logLevel) {
        try {
            // Static field shared by all instances; if getInstance throws, it keeps its previous
            // value, which is null unless an earlier call succeeded.
            partnerManager = PartnerManager.getInstance(context, logLevel);
        } catch (Exception e) {
            Log.e(TAG, "Error while initializing the Partner Manager. Default to no partner.");
        }
    }
    
    private void setSnoopyGlobalParameters(){
    	setGlobalParameter("at", environment.toString());
    	setGlobalParameter("snsdkver", "9.6.0");
    	if (mFlurryApiKey != null) {
    		setGlobalParameter(YSN_FLURRY_API_KEY, mFlurryApiKey);
    	}
    }
    
    /**
     * Fans one name/value pair out to each store in list order; a store that throws stops the
     * remaining stores from receiving it.
     */
    private void setGlobalParameter(String name, String value) {
    	for (YSNEventStore store: mStores) {
    		store.setGlobalParameter(name, value);
    	}
    }
    
    private void setPartnerSDKGlobalParameters(){
        if (partnerManager != null) {
            // Partner and campaign IDs are sent only for partner-installed or preinstalled apps,
            // while the install referrer below is sent whenever it is present.
            if(partnerManager.isCurrentApplicationInstalledByPartner() || partnerManager.isCurrentApplicationPreInstalled())
            {
                String partnerId = partnerManager.getPartnerId();
                if(partnerId != null){
                    setGlobalParameter(YSN_PARTNER_ID,partnerId);
                }
                String campaignId = partnerManager.getCampaignId();
                if(campaignId != null){
                    setGlobalParameter(YSN_CAMPAIGN_ID,campaignId);
                }
            }
            
            String referrerURL = partnerManager.getInstallReferrer();
            if(referrerURL != null){
                setGlobalParameter(YSN_INSTALL_REFERRER, referrerURL);
            }
        }
    }    
}
