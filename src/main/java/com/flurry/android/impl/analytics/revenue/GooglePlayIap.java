package com.flurry.android.impl.analytics.revenue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.a.a.a_2;
import com.flurry.android.impl.core.log.Flog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets SKU Details for an Android Product ID via the Google Play In App Billing
 * Service.
 */
public class GooglePlayIap
{
    private static final String TAG = GooglePlayIap.class.getSimpleName();

    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 1;

    /**
     * Get IAP details by SKU. In-app items are queried first, subscriptions
     * second.
     * 
     * @param context
     *            Application Context
     * @param sku
     *            The Product ID (SKU) to retrieve details for
     * @param callback
     *            The callback to be invoked with results
     */
    public static void getSkuDetails(final Context context, final String sku, final GetSkuDetailsCallback callback)
    {
        doServiceCall(context, new ServiceCallback()
        {
            @Override
            public void action(final int responseCode, final a_2 service)
            {
                // A billing failure skips both queries, so the callback then gets only the error
                // code and null details.
                if (responseCode == RESULT_SUCCESS)
                {
                    // Returns null if the SKU is not found as a one-time product, and the same
                    // product ID is then looked up as a subscription.
                    SkuDetails rs = getSkuDetail(service, context, "inapp", sku);
                    if (rs == null)
                    {
                        // try subscription
                        rs = getSkuDetail(service, context, "subs", sku);
                    }
                    // return what we got from them
                    callback.gotDetails(responseCode, rs);
                }
                else
                {
                    // return error
                    callback.gotDetails(responseCode, null);
                }
            }
        });
    }

    // We use a list to hold all of the callbacks received during service setup
    // and execution.
    // Guarded by sLock.
    private static List<ServiceCallback> sQueuedCallbacks = new ArrayList<ServiceCallback>();

    // We use this to store the IAB service so that we don't have to repeatedly
    // query IAB on
    // every IAB callback invocation. Null until initialized.
    // Guarded by sLock.
    private static a_2 sIapService;

    // The connection used to bind the service; null until a bind is attempted
    // or after the service disconnects.
    // Guarded by sLock.
    private static ServiceConnection sServiceConnection;

    // Guards the static service state.
    private static Object sLock = new Object();

    /**
     * If the service is already available, the callback is executed directly;
     * otherwise it is added to sQueuedCallbacks and run once the service
     * connects. If no service connection exists yet, the service is bound.
     * 
     * @param context
     *            The context which will be used to bind to the service
     * @param callback
     *            The callback that should be invoked when the service is bound
     *            and ready to be invoked
     */
    private static void doServiceCall(final Context context, final ServiceCallback callback)
    {
        // Binding is started only after the callback has been queued or run, so a connection that
        // arrives at once still finds it in the queue.
        boolean doBind = false;
        synchronized (sLock)
        {
            if (sServiceConnection == null)
            {
                // Only the first caller while no connection exists creates one and binds; later
                // callers wait in sQueuedCallbacks until onServiceConnected drains it.
                sServiceConnection = new ServiceConnection()
                {
                    @Override
                    public void onServiceConnected(final ComponentName componentName, final IBinder service)
                    {
                        synchronized (sLock)
                        {
                            // Every callback waiting since the bind runs against this one service
                            // instance, and later callers get it directly until a disconnect
                            // clears it.
                            sIapService = a_2.a_3.a(service);

                            // Tell everyone that they can invoke the service.
                            for (final ServiceCallback callback : sQueuedCallbacks)
                            {
                                callback.execute(BILLING_RESPONSE_RESULT_OK, sIapService);
                            }
                            // Each queued callback must run exactly once, so the list is emptied
                            // while the lock is still held.
                            sQueuedCallbacks.clear();
                        }
                    }

                    @Override
                    public void onServiceDisconnected(final ComponentName componentName)
                    {
                        synchronized (sLock)
                        {
                            // Clearing both fields makes the next doServiceCall create a new
                            // connection and bind again.
                            sServiceConnection = null;
                            sIapService = null;

                            // Our next invocation will bind again.

                            for (final ServiceCallback callback : sQueuedCallbacks)
                            {
                                // Callbacks still waiting when the service drops get
                                // RESULT_BILLING_UNAVAILABLE and a null service, and must not use
                                // the service.
                                callback.execute(GooglePlayIap.RESULT_BILLING_UNAVAILABLE, null);
                            }
                            sQueuedCallbacks.clear();
                        }
                    }
                };
                doBind = true;
            }

            // A connection can exist while the service is still null during binding, so the
            // callback waits in the queue instead of running.
            if (sIapService == null)
            {
                sQueuedCallbacks.add(callback);
            }
            else
            {
                callback.execute(BILLING_RESPONSE_RESULT_OK, sIapService);
            }

            if (doBind)
            {
                // Bind the service.
                final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");

                final List<ResolveInfo> intentServices = context.getPackageManager().queryIntentServices(serviceIntent, 0);
                // With no matching billing service on the device, binding is skipped and the
                // connection is cleared so that a later call will try again.
                if (intentServices == null || intentServices.isEmpty())
                {
                    // Only the current callback is failed here, because it is the only one queued
                    // under the lock; it is still in sQueuedCallbacks.
                    callback.execute(RESULT_BILLING_UNAVAILABLE, null);
                    sServiceConnection = null;
                }
                else
                {
                    context.bindService(serviceIntent, sServiceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    /**
     * The interface around the pending call to Google Play In App Billing
     * Service to get SKU details.
     */
    public static abstract class GetSkuDetailsCallback
    {
        public abstract void gotDetails(int result, SkuDetails details);
    }

    /**
     * Represents an internal callback used to invoke a remote call to Google
     * Play In-App Billing.
     */
    abstract static class ServiceCallback
    {

        /**
         * execute is called while sLock is held, so action runs on a new thread and never blocks
         * the lock or the binder thread that delivers the connection.
         */
        public void execute(final int responseCode, final a_2 iapService)
        {
            // The action runs on a separate thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    action(responseCode, iapService);
                }
            }).start();
        }
        
        public abstract void action(final int responseCode, final a_2 iapService);
    }

    /**
     * Returns null when Google returns no details list, when the list is empty, on a
     * RemoteException, or when the JSON cannot be parsed.
     */
    private static SkuDetails getSkuDetail(final a_2 iapService, final Context context, final String itemType, final String sku)
    {
        // Create the query
        final Bundle querySkus = new Bundle();
        final ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(sku);
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);

        SkuDetails rs = null;
        try
        {
            // Query Google
            final Bundle skuDetails = iapService.a(3, context.getPackageName(), itemType, querySkus);
            if (skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST))
            {
                final ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
                // Only one SKU is queried, so only the first entry in the returned list is used.
                if (skuDetailsJsonList.size() >= 1)
                {
                    final String skuDetailsJsonString = skuDetailsJsonList.get(0);
                    rs = new SkuDetails(itemType, skuDetailsJsonString);
                }
            }
        }
        catch (RemoteException e)
        {
            Flog.e(TAG, "RemoteException getting SKU Details", e);
            rs = null;
        }
        catch (JSONException e)
        {
            Flog.e(TAG, "JSONException parsing SKU Details", e);
            rs = null;
        }

        return (rs);
    }

    /**
     * Represents Google Play In-App Billing SKU Details.
     */
    public static class SkuDetails
    {
        private final String mItemType;
        private final String mJson;

        private final String mSku;
        private final String mType;
        private final String mPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;
        private final String mTitle;
        private final String mDescription;

        /**
         * Fields missing from the JSON become "" for strings and 0 for price_amount_micros because
         * optString and optLong are used. Malformed JSON throws.
         */
        public SkuDetails(final String itemType, final String jsonSkuDetails) throws JSONException
        {
            mItemType = itemType;
            mJson = jsonSkuDetails;
            final JSONObject o = new JSONObject(mJson);
            mSku = o.optString("productId");
            mType = o.optString("type");
            mPrice = o.optString("price");
            // The price is given in millionths of the currency unit. For example, 1990000 means
            // 1.99.
            mPriceAmountMicros = o.optLong("price_amount_micros");
            mPriceCurrencyCode = o.optString("price_currency_code");
            mTitle = o.optString("title");
            mDescription = o.optString("description");
        }

        public String getSku()
        {
            return mSku;
        }

        @SuppressWarnings("unused")
        public String getType()
        {
            return mType;
        }

        @SuppressWarnings("unused")
        public String getPrice()
        {
            return mPrice;
        }

        public long getPriceAmountMicros()
        {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode()
        {
            return mPriceCurrencyCode;
        }

        @SuppressWarnings("unused")
        public String getTitle()
        {
            return mTitle;
        }

        @SuppressWarnings("unused")
        public String getDescription()
        {
            return mDescription;
        }

        @Override
        public String toString()
        {
            // The raw JSON is printed as returned by the service.
            return "SkuDetails:" + mJson;
        }
    }
}
