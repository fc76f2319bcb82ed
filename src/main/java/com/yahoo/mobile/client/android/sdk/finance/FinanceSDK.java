/*
 * Sets up the finance SDK's shared services at construction: a file-backed cache, device info, the
 * shared FinanceClient, and the database helper. The helper is told which record classes to manage
 * based on the chosen SDKType. cleanDb later queues clean-up tasks for the News and NewsContent
 * records through DbHelper.sharedInstance, the same helper the constructor registers classes on.
 */
package com.yahoo.mobile.client.android.sdk.finance;

import android.content.Context;

import com.yahoo.mobile.client.android.sdk.finance.cache.Cache;
import com.yahoo.mobile.client.android.sdk.finance.database.CleanDbTask;
import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.model.Feed;
import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.model.NewsContent;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetail;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;
import com.yahoo.mobile.client.android.sdk.finance.network.FinanceClient;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;
import com.yahoo.mobile.client.android.sdk.finance.util.DeviceInfo;

public class FinanceSDK {
    public final Cache cache;

    public FinanceSDK(Context context, SDKType type) {
        this.cache = new Cache(context);

        DeviceInfo.init(context);
    	// This is a static field, so each new FinanceSDK replaces the client seen by all other
    	// code.
    	FinanceClient.sharedInstance = new FinanceClient(context);

        DbHelper.init(context);
        // CARDS registers only Quote and Watchlist, while ALL registers all seven record classes.
        for (Class<? extends DbRecord> c : type.classes) {
        	DbHelper.sharedInstance.addClass(c);
        }

        // Debug logging turns on only when the environment resource equals "dev" ignoring case, so
        // "DEV" enables it and "prod" does not.
        DebugLog.enabled = context.getString(R.string.FINANCE_SDK_ENVIRONMENT).equalsIgnoreCase("dev");
    }

    public static void cleanDb() {
    	// News and NewsContent get separate tasks, one per record class, submitted in that order.
    	CleanDbTask<News> newsCleanTask =
    			new CleanDbTask<News>(News.class);
    	DbHelper.sharedInstance.runDbTask(newsCleanTask , null);
    	CleanDbTask<NewsContent> newsContentCleanTask =
    			new CleanDbTask<NewsContent>(NewsContent.class);
    	DbHelper.sharedInstance.runDbTask(newsContentCleanTask, null);
    }

	public enum SDKType {
		ALL(
			Portfolio.class,
			Quote.class,
	        QuoteDetail.class,
			Watchlist.class,
			News.class,
			NewsContent.class,
			Feed.class),
		CARDS(
			Quote.class,
			Watchlist.class),
		;

		/**
		 * The varargs array is stored as given and is public, so every caller shares and can see
		 * the same array.
		 */
		public final Class<? extends DbRecord>[] classes;
		private SDKType(Class<? extends DbRecord>... classes) {
			this.classes = classes;
		}

	}
}
