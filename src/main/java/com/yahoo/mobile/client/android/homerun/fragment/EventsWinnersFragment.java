/*
 * Shows a carousel of winners in an InfiniteViewPager, fed by a cursor loader that onCreateView
 * starts and forces to load at once. While the fragment is resumed, a local broadcast receiver
 * listens for the nominees-fetch-success action and the stream client is asked to refresh; the
 * receiver is unregistered again in onPause. Auto-scroll moves forward one page only when both
 * canAutoScroll and autoScroll are true and a next item exists. Drags, settles, onStop and
 * menu-visibility changes all clear canAutoScroll. A pending refresh waits until the pager reports
 * idle, and then the cursor is handed to winnersData, the adapter is notified and the nominees
 * callback is told.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.homerun.adapter.events.WinnersData;
import com.yahoo.mobile.client.android.homerun.adapter.events.WinnersPagerAdapter;
import com.yahoo.mobile.client.android.homerun.io.Services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.client.StreamClient;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.views.InfiniteViewPager;

public class EventsWinnersFragment extends android.support.v4.app.Fragment implements ViewPager.OnPageChangeListener, AutoScrollListener {

    View rootView;
    WinnersData winnersData;
    InfiniteViewPager winnersViewPager;
    WinnersPagerAdapter winnersPagerAdapter;
    EventsFragmentCallback winnersCallback;
    EventsFragmentCallback nomineesCallback;

    /**
     * One StreamClient per fragment, taken from ContentWriterFactory.getInstance() at
     * construction; refreshCache calls refresh on it on every resume.
     */
    private final StreamClient cacheManager = ContentWriterFactory.getInstance();

    /**
     * Null until startLoader runs; onCreateView calls forceLoad on it straight after, so
     * startLoader must come first or forceLoad throws NullPointerException.
     */
    Loader<Cursor> cursorLoader = null;
    Cursor cursor;
    /**
     * Gate for autoScroll: cleared when a drag or settle starts, in onStop and on any
     * setMenuVisibility call, and set true again only when the pager reports the idle state.
     */
    boolean canAutoScroll = true;

    /**
     * When true, the next idle state swaps the cursor field into winnersData, notifies the adapter
     * and the nominees callback, then clears the flag.
     */
    boolean pendingRefresh = false;
    Cursor pendingCursor = null;
    /**
     * Boxed flag read with && in autoScroll, so it must never be set to null or the unboxing
     * throws; while it is false the carousel never advances on its own.
     */
    Boolean autoScroll = false;

    /**
     * Created once per fragment; registered in onResume and unregistered in onPause, so it only
     * hears broadcasts while the fragment is resumed.
     */
    private final BroadcastReceiver nomineesFetchReceiver = new NomineesFetchReceiver(this);


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void refreshCache() {
        this.cacheManager.refresh();
    }

    /**
     * The nominees fragment is cast to EventsFragmentCallback and stored as nomineesCallback; a
     * fragment that does not implement that interface fails here with ClassCastException.
     */
    public static EventsWinnersFragment newInstance(EventsNomineesFragment context) {

        EventsWinnersFragment fragment = new EventsWinnersFragment();
        fragment.setNomineesCallback((EventsFragmentCallback)
                context);
        return fragment;
    }

    public void setNomineesCallback(EventsFragmentCallback context) {
        this.nomineesCallback = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_events_winners, container, false);

        winnersViewPager = (InfiniteViewPager) rootView.findViewById(R.id.winnersViewPager);

        // When the view is recreated, initLoader with id 0 hands back the loader already kept
        // under that id, and forceLoad then starts a new load on it either way.
        startLoader();
        cursorLoader.forceLoad();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterFetchReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts a new WinnersRefreshTask with argument 2, the same argument used when
        // the pager comes to rest without a pending refresh; the receiver is registered before the
        // cache refresh is requested.
        new WinnersRefreshTask(this, this).execute(2);
        registerFetchReceiver();
        refreshCache();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Cleared before the superclass call; only the idle branch of onPageScrollStateChanged
        // sets it true again.
        canAutoScroll = false;
        super.onStop();
    }

    private void startLoader() {
        cursorLoader = getLoaderManager().initLoader(0, null,
                new WinnersLoaderCallbacks(this));
    }


    private void registerFetchReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        // Only this one action is matched by the filter.
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NOMINEES_SUCCESS");

        manager.registerReceiver(nomineesFetchReceiver, intentFilter);
    }

    private void unregisterFetchReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.unregisterReceiver(nomineesFetchReceiver);
    }

    @Override
    public void autoScroll() {
        // Moves one page forward and stops at the end: with 5 items, page 3 goes to 4, while page
        // 4 stays because 4 + 1 < 5 is false. winnersData must be set before this runs.
        if (canAutoScroll && autoScroll) {
            if (winnersViewPager.getCurrentItem() + 1 < winnersData.getCount()) {
                winnersViewPager.setCarousalCurrentItem(winnersViewPager.getCurrentItem()+1);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0, 1 and 2 are the ViewPager scroll states idle, dragging and settling.
        switch (state) {
            case 0:
                // A pending refresh is applied only here, in the idle state, never during a drag
                // or settle; auto-scroll is held off while the cursor is swapped and the nominees
                // callback runs.
                if (pendingRefresh) {
                    canAutoScroll = false;
                    winnersData.setCursor(cursor);

                    winnersPagerAdapter.notifyDataSetChanged();
                    nomineesCallback.onWinnersUpdated();
                    pendingRefresh = false;
                    // After a refresh has been applied, the task gets argument 4 instead of 2.
                    new WinnersRefreshTask(this, this).execute(4);
                } else {
                    new WinnersRefreshTask(this, this).execute(2);
                }
                // Both branches reach this line, so the idle state always re-enables auto-scroll.
                canAutoScroll = true;
                break;
            case 1:
                canAutoScroll = false;
                break;
            case 2:
                canAutoScroll = false;
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Runs on both show and hide, and in each case auto-scroll stops until the pager next
        // reports idle.
        canAutoScroll = false;
        super.setMenuVisibility(menuVisible);
    }

}
