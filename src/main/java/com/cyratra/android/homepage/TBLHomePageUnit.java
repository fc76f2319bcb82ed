/*
 * Manages one named unit of a home page: it keeps the fetch state, builds the recommendation
 * request, and maps absolute list positions to items held by a shared data provider.
 * fetchContent() throttles repeated calls, drops this unit's cached items, resets the state and
 * hands the unit to the provider. fetchContent(boolean, callback) sends the request through the
 * attached native unit and moves the state from INIT to PENDING_REQUEST and then to COMPLETED or
 * FAILURE, retrying up to the provider's limit. The native unit must be attached before listeners
 * are set or a fetch is made. After clear() the provider reference is null, so the unit must not
 * be fetched or queried again.
 */
package com.cyratra.android.homepage;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.cyratra.android.TBLPublisherInfo;
import com.cyratra.android.listeners.TBLHomePageListener;
import com.cyratra.android.listeners.TBLNativeListener;
import com.cyratra.android.tblnative.TBLNativeUnit;
import com.cyratra.android.tblnative.TBLPlacement;
import com.cyratra.android.tblnative.TBLRecommendationRequestCallback;
import com.cyratra.android.tblnative.TBLRecommendationsResponse;
import com.cyratra.android.tblnative.TBLRequestData;
import com.cyratra.android.utils.TBLLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Contains all needed data for creating a Taboola Home Page Unit
 */
public class TBLHomePageUnit {

    /**
     * Source-only int constants for the fetch state: INIT allows a new request, PENDING_REQUEST
     * marks one in flight, COMPLETED means a response arrived, and FAILURE means the retries ran
     * out.
     */
    @Keep
    @IntDef({FETCHING_STATE.INIT, FETCHING_STATE.PENDING_REQUEST, FETCHING_STATE.COMPLETED, FETCHING_STATE.FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FETCHING_STATE {
        int INIT = 0;
        int PENDING_REQUEST = 1;
        int COMPLETED = 2;
        int FAILURE = 3;
    }

    private static final String TAG = "TBLHomePageUnit";
    private final AtomicInteger mFetchingStatus; // this value will have the fetching status from FETCHING_STATE enums
    private final String mUnitName; // represent unit name
    private final String mViewId; // view id for publishers metrix
    private final int mReqCount; // represent req count for fetching recommendations
    private final HomePageEventsHelper mHomePageEventsHelper;
    private TBLNativeUnit mTBLNativeUnit; // tbl native unit
    private TBLRequestData mTBLRequestData; // represent TBL request data, contains all info about the fetching request
    private Integer mStartPositionIndex = null; // relative start position that was defined in the config, null if not defined
    private String mLastRequestId; // after received response, we can extract the request id
    private TBLHomePageListener mTBLHomePageListener; // listener that was provided by publisher for listening at home page events
    private TBLHomePageDataProvider mTBLHomePageDataProvider; // provider for retrieving data of the home page;
    private TBLNativeListener mTBLNativeListener;
    /**
     * Counts failed requests since the last reset; compared with the provider's maximum to decide
     * whether to retry.
     */
    private final AtomicInteger mNumberOfRetryAttempts = new AtomicInteger(0);
    private String mTargetType;
    /**
     * Set once a duplication event has been sent and cleared when a response arrives, so at most
     * one event goes out per response.
     */
    private boolean mDuplicationWasSend;
    private final TBLPublisherInfo mTBLPublisherInfo;
    /**
     * Window in which a second fetchContent() call is ignored while a request is still pending;
     * after 40 seconds a pending request no longer blocks a new fetch.
     */
    private final long MAX_INTERVAL_BETWEEN_FETCH_CONTENT_IN_MILLISECONDS = 40000L;
    private String mUnifiedId;
    /**
     * Time of the last fetchContent() call that was allowed through, used by the throttle check.
     */
    private long mLastFetchContentTimestamp;

    public TBLHomePageUnit(TBLHomePageDataProvider tblHomePageDataProvider, TBLPublisherInfo tblPublisherInfo,
                           HomePageEventsHelper homePageEventsHelper, String unitName, int reqCount, String viewId) {
        mTBLHomePageDataProvider = tblHomePageDataProvider;
        mTBLPublisherInfo = tblPublisherInfo;
        mUnitName = unitName;
        mReqCount = reqCount;
        mViewId = viewId;
        mFetchingStatus = new AtomicInteger(FETCHING_STATE.INIT);
        mHomePageEventsHelper = homePageEventsHelper;
    }

    /**
     * Releases the native unit, the listeners and this unit's cached items, then drops the
     * provider; the items are read from the provider before the provider reference is cleared.
     */
    public void clear() {
        if (mTBLNativeUnit != null) {
            mTBLNativeUnit.clear();
            mTBLNativeUnit = null;
        }
        mTBLHomePageListener = null;

        ArrayList<TBLHomePageItem> currentTblHomePageItems = mTBLHomePageDataProvider.getAllHomePageItemsForPageUnit(this);
        for (TBLHomePageItem item : currentTblHomePageItems) {
            item.clear();
        }
        mTBLHomePageDataProvider.clearHomePageItemsForUnitFromCache(mUnitName, currentTblHomePageItems);

        mTBLHomePageDataProvider = null;

        mTBLNativeListener = null;
    }

    /**
     * The throttle check comes first so that a blocked call leaves the cached items and the retry
     * state untouched.
     */
    public void fetchContent() {
        if (isAlreadyFetching()) {
            return;
        }
        clearingTBLHomePageItemsOfThisUnitOnTBLHomePageDataProvider();
        resetUnitToDefault();
        mTBLHomePageDataProvider.downloadDataForUnit(this);
    }

    private void clearingTBLHomePageItemsOfThisUnitOnTBLHomePageDataProvider() {
        ArrayList<TBLHomePageItem> currentTblHomePageItems = mTBLHomePageDataProvider.getAllHomePageItemsForPageUnit(this);
        if (!currentTblHomePageItems.isEmpty()) {
            for (TBLHomePageItem item : currentTblHomePageItems) {
                item.clear();
            }
            mTBLHomePageDataProvider.clearHomePageItemsForUnitFromCache(mUnitName, currentTblHomePageItems);
        }
    }

    private void setRequestId(String currentRequestId) {
        mLastRequestId = currentRequestId;
    }

    /**
     * Blocks only when a request is pending and less than the window has passed. Example: last
     * allowed call at 1000 ms, pending, now 30000 ms gives a difference of 29000, which is not
     * above 40000, so it returns true; at 42000 ms the difference is 41000, so the call passes and
     * the timestamp becomes 42000.
     */
    private boolean isAlreadyFetching() {
        long currentChecking = System.currentTimeMillis();
        TBLLogger.d(TAG, "trying fetchContent of unit \"" + mUnitName + "\" execute time " + currentChecking);
        if (mFetchingStatus.get() == FETCHING_STATE.PENDING_REQUEST && !didPassEnoughTimeFromLastFetchContent(currentChecking)) {
            TBLLogger.d(TAG, "fetchContent of unit \"" + mUnitName + "\" already in fetching mode");
            return true;
        }
        mLastFetchContentTimestamp = currentChecking;
        TBLLogger.d(TAG, "fetchContent of unit \"" + mUnitName + "\" execute time " + currentChecking);
        return false;
    }

    private boolean didPassEnoughTimeFromLastFetchContent(long currentChecking) {
        return (currentChecking - mLastFetchContentTimestamp) > MAX_INTERVAL_BETWEEN_FETCH_CONTENT_IN_MILLISECONDS;
    }

    /**
     * Clearing the request data makes the next fetch build a fresh TBLRequestData, and INIT lets
     * fetchContent(boolean, callback) proceed.
     */
    private void resetUnitToDefault() {
        mNumberOfRetryAttempts.set(0);
        mTBLRequestData = null;
        mFetchingStatus.set(FETCHING_STATE.INIT);
    }

    /**
     * Retrieve item that needs to be shown at a given position.
     * This method is used by the tblNativeUnit to retrieve the HomePage item that will be used at this given position
     */
    public TBLHomePageItem getHomePageItem(int position) {
        if (mStartPositionIndex == null) {
            TBLLogger.d(TAG, "Can't retrieve HomePageItem because start position isn't set yet");
            if (mTBLHomePageListener != null) {
                mTBLHomePageListener.onHomePageError("SWAP_FAILED_DUE_TO_MISSING_START_POSITION_ON_UNIT", mUnitName);
            }
            return null;
        }

        TBLLogger.d(TAG, "getHomePageItem unit \"" + mUnitName + "\" absolutePosition is " + position);
        // Converts the absolute position to an index within the unit; with a start index of 5,
        // position 7 becomes item 2.
        TBLHomePageItem tblHomePageItem = mTBLHomePageDataProvider.getHomePageItem(position - mStartPositionIndex, this);
        if (tblHomePageItem != null) {
            // Listeners are set again on each retrieval, so an item always carries the listeners
            // currently set on the unit.
            tblHomePageItem.setNativeListener(mTBLNativeListener);
            tblHomePageItem.setHomePageListener(mTBLHomePageListener);
        } else {
            TBLLogger.d(TAG, "Unable to set listener, tblHomePageItem is null");
        }
        return tblHomePageItem;
    }

    public String getPublisherName() {
        return mTBLPublisherInfo.getPublisherName();
    }

    public String getRequestId() {
        return mLastRequestId;
    }

    public Integer getStartPositionIndex() {
        return mStartPositionIndex;
    }

    public TBLNativeUnit getTBLNativeUnit() {
        return mTBLNativeUnit;
    }

    public String getViewId() {
        return mViewId;
    }

    /**
     * The previous request id is passed along with the current one so the event relates the two
     * requests.
     */
    public void sendDuplicationEvent(String currentRequestId) {
        if (!mDuplicationWasSend) { // send the event only once until the flag is reset
            mDuplicationWasSend = true;
            mHomePageEventsHelper.sendDuplicationEvent(currentRequestId, mLastRequestId, mViewId);
        }
    }

    public void setStartPositionIndex(Integer startPosition) {
        mStartPositionIndex = startPosition;
    }

    public void setTBLHomePageListener(TBLHomePageListener listener) {
        mTBLHomePageListener = listener;
    }

    /**
     * The listener is kept only when a native unit is already attached; if none is attached, the
     * call is dropped and items later get a null native listener.
     */
    public void setTBLNativeListener(@NonNull TBLNativeListener listener) {
        if (mTBLNativeUnit != null) {
            mTBLNativeListener = listener;
            mTBLNativeUnit.setTBLNativeListener(listener);
        }
    }

    public void setTBLNativeUnit(TBLNativeUnit mTBLNativeUnit) {
        this.mTBLNativeUnit = mTBLNativeUnit;
    }

    public void setTargetType(String targetType) {
        mTargetType = targetType;
    }

    public void setUnifiedId(String unifiedId) {
        mUnifiedId = unifiedId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    /**
     * Cancels unless the request count is positive and the state is INIT, so a pending, completed
     * or failed unit needs fetchContent() or a retry reset before it can fetch again.
     */
    public void fetchContent(boolean prefetch, final TBLHomePageRecommendationRequestCallback tblRecommendationRequestCallback) {
        TBLLogger.d(TAG, "Fetching recommendation for " + "unitName " + "\"" + mUnitName + "\"" + " with recCount of " + mReqCount);

        if (mReqCount <= 0 || mFetchingStatus.get() != FETCHING_STATE.INIT) {
            TBLLogger.d(TAG, "Fetching recommendation for " + "unitName " + mUnitName + " canceled because request count is " + mReqCount + " or the state " + getFetchStateAsString(mFetchingStatus.get()) + " is not supporting of fetching");
            if (tblRecommendationRequestCallback != null) {
                tblRecommendationRequestCallback.onRequestCanceled();
            }
            return;
        }

        // Marked pending before the request is sent, so a second call made while it runs is
        // cancelled by the check above.
        mFetchingStatus.set(FETCHING_STATE.PENDING_REQUEST);

        // Only if it's the first initial fetchContent we should build TBLRequestData,
        // if TBLHomePageProvider will want to retry we not creating a new one
        if (mTBLRequestData == null) {
            // A prefetch request is marked as not available; only the first batch is requested.
            mTBLRequestData = new TBLRequestData()
                    .setAvailable(!prefetch)
                    .setRecCount(mReqCount)
                    .setViewId(mViewId)
                    .setShouldExecuteFirstBatchOnly();
            // Target type and unified id are added only when non-empty, so null or "" leaves the
            // request without them.
            if (!TextUtils.isEmpty(mTargetType)) {
                mTBLRequestData.setTargetType(mTargetType);
            }

            if (!TextUtils.isEmpty(mUnifiedId)) {
                mTBLRequestData.setUserUnifiedId(mUnifiedId);
            }
        }

        if (mTBLNativeUnit != null) {
            mTBLNativeUnit.setRequestData(mTBLRequestData);
            // Both callbacks run against the unit's current fields, so a clear() during the
            // request is seen through the null checks on the native unit and the provider.
            mTBLNativeUnit.fetchRecommendations(new TBLRecommendationRequestCallback() {
                @Override
                public void onRecommendationsFetched(TBLRecommendationsResponse response) {
                    // reset the flag when the response returns
                    mDuplicationWasSend = false;

                    mFetchingStatus.set(FETCHING_STATE.COMPLETED);
                    if (mTBLNativeUnit != null) {
                        // The request id is taken from the placement named by the native unit; it
                        // is stored before the caller's callback runs, so the callback can read it
                        // through getRequestId().
                        String requestId = extractRequestIdFromResponse(response, mTBLNativeUnit.getPlacementName());
                        setRequestId(requestId);
                    }

                    tblRecommendationRequestCallback.onRecommendationsFetched(response);
                    if (mTBLNativeUnit != null) {
                        // Sends an event from the response together with the requested count and
                        // the request id just stored.
                        mHomePageEventsHelper.sendEventWhenLessRecommendationsAreReceived(response,
                                mTBLPublisherInfo,
                                mTBLNativeUnit.getPlacementName(),
                                mLastRequestId,
                                mViewId,
                                mReqCount);
                    }
                }

                @Override
                public void onRecommendationsFailed(Throwable error) {
                    // The caller hears about every failed attempt, including the ones that are
                    // retried.
                    tblRecommendationRequestCallback.onRecommendationsFailed(error);
                    // getAndAdd returns the count before the increment. With a maximum of 2, the
                    // checks are 0<2 and 1<2, which trigger two retries, and 2<2, which ends in
                    // FAILURE, so three requests are made in all. A cleared unit (null provider)
                    // never retries.
                    if (mTBLHomePageDataProvider != null
                            && mNumberOfRetryAttempts.getAndAdd(1) < mTBLHomePageDataProvider.getMaxFetchingRetryAttempts()) {
                        // The state goes back to INIT because the recursive call cancels in any
                        // other state; the existing request data is reused.
                        mFetchingStatus.set(FETCHING_STATE.INIT);
                        // The counter is already incremented here, so the first retry logs attempt
                        // 1.
                        TBLLogger.d(TAG, String.format("Retry fetch recommendation, attempt number #%s,for unitName %s", mNumberOfRetryAttempts, mUnitName));
                        fetchContent(prefetch, tblRecommendationRequestCallback);
                        return;
                    }

                    // The provider is notified before the listener, and only while the unit has
                    // not been cleared.
                    mFetchingStatus.set(FETCHING_STATE.FAILURE);
                    // the provider is null once the unit was cleared
                    if (mTBLHomePageDataProvider != null) {
                        mTBLHomePageDataProvider.notifyFailedToRetrieveNewData(mUnitName);
                    }

                    if (mTBLHomePageListener != null) {
                        mTBLHomePageListener.onHomePageError("FAILED_TO_RETRIEVE_RECOMMENDATION", mUnitName);
                    }
                }
            });
        } else {
            TBLLogger.toLogOrNotToLog(TAG, "Tried to fetchContent but TBLHomePageUnit doesn't have TBLNativeUnit. Unit name = " + mUnitName);
        }
    }

    /**
     * The start position must already be set, since unboxing a null index throws a
     * NullPointerException. A position the config does not swap is rejected first; for a swapped
     * position, INIT or PENDING_REQUEST answers true before data exists, COMPLETED answers true
     * only when the provider holds an item with a recommendation set, and FAILURE answers false.
     */
    public boolean shouldPositionBeSwapped(TBLHomePageConfig config, int position) {
        int positionIndexRelativeToUnitStartPosition = position - mStartPositionIndex;
        if (!config.shouldWeSwapPosition(mUnitName, positionIndexRelativeToUnitStartPosition)) {
            return false;
        }

        int fetchingStatus = mFetchingStatus.get();
        if (fetchingStatus == FETCHING_STATE.INIT || fetchingStatus == FETCHING_STATE.PENDING_REQUEST) {
            return true;
        } else if (fetchingStatus == FETCHING_STATE.COMPLETED) {
            TBLHomePageItem homePageItem = mTBLHomePageDataProvider.getHomePageItem(positionIndexRelativeToUnitStartPosition, this);
            return (homePageItem != null && homePageItem.isRecommendationSet());
        }
        return false;
    }

    /**
     * A helper method that will convert the fetching status to String, for logger
     */
    private String getFetchStateAsString(int fetchingState) {
        // Used only in the log message for a cancelled fetch; any value outside the four states
        // prints UNKNOWN.
        switch (fetchingState) {
            case FETCHING_STATE.INIT:
                return "INIT";
            case FETCHING_STATE.PENDING_REQUEST:
                return "PENDING_REQUEST";
            case FETCHING_STATE.COMPLETED:
                return "COMPLETED";
            case FETCHING_STATE.FAILURE:
                return "FAILURE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Try to extract the request id from given response.
     * The request id is taken from the placement with the given placement name.
     *
     * @param tblRecommendationsResponse - The response itself
     * @param placementName              - Placement name that was defined in the config
     * @return Request ID, if request id doesn't exists then return empty string.
     */
    private String extractRequestIdFromResponse(@NonNull TBLRecommendationsResponse tblRecommendationsResponse, String placementName) {
        // The response's placement map is keyed by placement name, so a name that is missing from
        // the response yields no placement.
        TBLPlacement tblPlacement = tblRecommendationsResponse.getPlacementsMap().get(placementName);
        if (tblPlacement == null) {
            return "";
        }
        return tblPlacement.getRequestId();
    }
}
