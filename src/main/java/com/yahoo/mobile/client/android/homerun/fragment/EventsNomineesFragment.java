/*
 * Shows the nominees list, whose header holds two child fragments: a countdown timer and a winners
 * panel. onCreate asks the stream client to refresh. onCreateView builds the header, adds the
 * child fragments, starts the nominees loader and attaches a NomineesAdapter. While resumed, a
 * local broadcast receiver listens for the nominees-fetch success action. Scrolling sets the tab
 * header title from the category at the top of the list, and clicking a tagged view opens
 * EventsNomineesActivity at that view's position and category. The timer fragment calls
 * hideTimerHeader through TimerListener once its target time has passed.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.analytics.tracker.Analytics;
import com.yahoo.analytics.tracker.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.activity.EventsNomineesActivity;
import com.yahoo.mobile.client.android.homerun.adapter.events.NomineesAdapter;
import com.yahoo.mobile.client.android.homerun.io.services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.stream.StreamClient;
import com.yahoo.mobile.client.android.homerun.model.content.ContentItem;
import com.yahoo.mobile.client.android.homerun.model.content.ContentList;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays a list of nominees for events.
 */
public class EventsNomineesFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener, TimerListener, EventsFragmentCallback {
	
	//Events Timer
	EventsTimerFragment timerFragment;
	
	//Winners fragment
	EventsWinnersFragment winnersFragment;
	
    ListView nomineesList;    
    NomineesAdapter adapter;
    /**
     * Set only in setMenuVisibility; onScroll follows category titles only while it is true.
     */
    private Boolean menuVisible;
	Loader<ContentList> nomineesLoader = null;
	/**
	 * Loader id within this fragment's LoaderManager; initLoader returns the existing loader for
	 * this id when one exists.
	 */
	private final int loaderId = 0; 
    
    private View timerHeader;
    
    private FrameLayout timerContainer;
    private FrameLayout winnersContainer;
    
    private Context context;
    /** Streaming service handler */
    private final StreamClient streamManager = ContentWriterFactory
    		.getInstance();
    

	private EventsHeaderListener tabListener;
    /**
     * Subtracted from the list position to get the adapter index, matching the single header view
     * added in onCreateView. List position 3 is adapter item 2.
     */
    int lastFirstVisible = 1;
    /**
     * onScroll takes the category-title path only while this is true.
     */
    boolean hasMore = false;
	
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before context is set and before any view exists; it only touches the stream
        // client.
        refresh();
        context = getActivity();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_nominees,
                container, false);
        
        //Show timer header view
        timerHeader = inflater.inflate(R.layout.timer_header_view, null);
        // The two containers live in the header view, which is later added to the list.
        timerContainer = (FrameLayout)timerHeader.findViewById(R.id.flTimer);
        winnersContainer = (FrameLayout)timerHeader.findViewById(R.id.flWinners);
        
        timerFragment = EventsTimerFragment.newInstance();
        timerFragment.setTimerListener(this);
        // The child fragment manager ties the timer and winners fragments to this fragment's
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
        .replace(R.id.flTimer, timerFragment).commit();
        
		//Winners Fragment
        winnersFragment = EventsWinnersFragment.newInstance(this);
        fragmentManager.beginTransaction().replace(R.id.flWinners, winnersFragment).commit();
        
        nomineesList = (ListView) v.findViewById(R.id.nominees);        
        nomineesList.addHeaderView(timerHeader);
    	
        initNomineesLoader();
		// forceLoad starts a fresh load whether initLoader created the loader or returned an
		// existing one.
		nomineesLoader.forceLoad();
		
		//get list
        adapter = new NomineesAdapter(getActivity(), R.id.nominees);
        nomineesList.setAdapter(adapter);    			          
        nomineesList.setOnScrollListener(this);
		return v;
    }
    
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
    	super.setMenuVisibility(menuVisible);
    	// Requires setTabListener to have been called first. On becoming visible, the tab installs
    	// its own TabSelectListener on the header, shows the header and logs a tab click.
    	if (menuVisible) {
    		this.menuVisible = true;
    		this.tabListener.setListener(new TabSelectListener(this));
    		tabListener.setHeaderVisible(true);
    		AnalyticsParams analyticsParams = new AnalyticsParams();
            analyticsParams.put("content", "nominees");
            Analytics.getInstance().logEvent("click_tab",
                    analyticsParams);
    	} else {
    		this.menuVisible = false;
    	}
    }
    
    private void initNomineesLoader() {
		nomineesLoader = getLoaderManager().initLoader(loaderId, null,
				new NomineesLoaderCallbacks(EventsNomineesFragment.this));
	}    
    
	/**
	 * Delegates to the shared stream client and touches no view state, so it is callable from
	 * onCreate.
	 */
	public void refresh() {
		this.streamManager.refresh();
	}

	public void setTabListener(EventsHeaderListener listener){
		tabListener = listener;
	}
    
	//Register broadcast receivers for updating the adapter when data is ready
	private void registerReceivers() {
		// Paired with unregisterReceivers in onPause, so the receiver gets the success action only
		// while the fragment is resumed.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NOMINEES_SUCCESS");
		localBroadcastManager.registerReceiver(fetchReceiver, intentFilter);
		
	}
	

    private void unregisterReceivers() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(fetchReceiver);
	}
	
	private final BroadcastReceiver fetchReceiver = new NomineesFetchReceiver(this);
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		// Only request 700 with result 200 carries a changed category position, defaulting to 0.
		// Other results for 700 are dropped rather than passed to super.
		case 700:
			if (resultCode == 200) {
				final int categoryPosition = data
						.getIntExtra("key_category_changed", 0);
				// Posting queues CategoryChangeTask on the list's message queue instead of running
				// it inside the result callback.
				nomineesList.post(new CategoryChangeTask(EventsNomineesFragment.this,
						categoryPosition));
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    public void onPause() {
		super.onPause();
		unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}
    
	/** Click listener for starting EventsNomineesActivity  **/

	@Override
	public void onClick(View view) {
		// Start nominees activity
		if (view != null){
		// The tag is expected to be a JSON object with "position" and "category_name". A failed
		// read keeps position 0 and an empty name.
		final JSONObject data = (JSONObject) view.getTag();
		int position_start=0;
		String categoryName="";    	
		
		try{
			position_start = JsonHelper.getInt(data, "position");
			categoryName = JsonHelper.getString(data, "category_name");
		} catch(JSONException ex){
			
		}
    	
        // No activity starts for a view without a tag.
        if (data != null) {
            Intent i = new Intent(getActivity(),
                    EventsNomineesActivity.class);
            //the arguments we need to pass - <position start and Category Name>
            Bundle arguments = new Bundle();
            arguments.putInt("position_start", position_start);
            arguments.putString("category_name", categoryName);
            i.putExtras(arguments);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.scale_small_to_full, R.anim.slide_left_out);
        }
		}
    }
	
	//Get Adapter Item at the visible top of screen
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		String categoryTitle="";
		
		// Requires the tab to be visible, more data to be flagged and the header to have scrolled
		// off (firstVisibleItem at least 1). For example, firstVisibleItem 3 asks the adapter
		// about item 2. If that item's view type is 0, the row at list position 3 gives the title.
		// Otherwise the default title is shown.
		if (menuVisible && hasMore && (firstVisibleItem-lastFirstVisible)>=0 ){
			//Get current item type at adapter
			final int itemType =  adapter.getItemViewType(firstVisibleItem-lastFirstVisible);
			// 0 is the list item view type
			if (itemType == 0) {
				// getItemAtPosition takes the list position, which counts the header, so no offset
				// is subtracted here.
				ContentItem item = (ContentItem) nomineesList.getItemAtPosition(firstVisibleItem);
				categoryTitle = item.getTitle().toString();
				tabListener.setTitle(categoryTitle);
			}
		} else {
			tabListener.setTitle("Oscars Coverage");
		}
	} 

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ignore
    }

	@Override
	public void hideTimerHeader() {
		// GONE also removes the timer's space from the header layout.
		timerContainer.setVisibility(View.GONE);
	}
	
	@Override
	public void showWinners() {
		winnersContainer.setVisibility(View.VISIBLE);		
	}

	@Override
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}    
}
