/*
 * Search bar that sets up its clearable edit text after inflation, sends keyboard editor actions
 * to a search listener, and listens for local broadcasts with the action "LocalBroadcast". The
 * receiver is created and registered in onFinishInflate, unregistered when the view leaves the
 * window, and registered again on reattach; receiverRegistered keeps registration and
 * unregistration paired. Back and Enter presses are intercepted before the input method sees them:
 * Back clears edit focus and Enter submits the search. updateState and onClick are overridden
 * without calling the parent, so the parent's versions do not run.
 */
package com.yahoo.mobile.client.android.homerun.view.search;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.search.ui.SearchBarView;
import com.yahoo.mobile.client.share.search.ui.view.ClearableEditText;
import com.yahoo.mobile.client.share.search.util.ScreenTracker;

/**
 * Search bar used by the search screen.
 */
public class HomerunSearchBarView extends SearchBarView {
	final static String TAG = HomerunSearchBarView.class.getSimpleName();

	ScreenTracker screenTracker = null;
	/**
	 * Screen name passed to the ScreenTracker created in the constructors.
	 */
	String screenName = "mssdk_search_screen";

	/** Given Context for the class. */
	private final Context context;

	private LocalBroadcastReceiver lbr;
	/**
	 * True while lbr is registered; it stops a second registration in onAttachedToWindow and stops
	 * onDetachedFromWindow from unregistering a receiver that is not registered.
	 */
	private boolean receiverRegistered = false;

	public HomerunSearchBarView(Context con, AttributeSet attrs) {
		super(con, attrs);
		// Stored for the LocalBroadcastManager calls in the lifecycle methods.
		this.context = con;

		screenTracker = new ScreenTracker(screenName, context);
	}

	public HomerunSearchBarView(Context con) {
		this(con, null);

		screenTracker = new ScreenTracker(screenName, context);

	}

	/**
	 * Sets the listener for editor actions of the search text.
	 */
	private void setOnEditorActionListener(TextView.OnEditorActionListener mListener) {
		searchText.setOnEditorActionListener(mListener);
	}

	@Override
	protected void onFinishInflate() {

		// searchText and clearableEdit are inherited fields, looked up here because the child
		// views exist only once inflation has finished.
		searchText = (ClearableEditText) findViewById(R.id.search_text);
		searchText.setup();
		searchText.clearEditFocus();
		searchText.setEditTextOnFocusChangedListener(this);
		searchText.setEditTextTextWatcher(this);
		clearableEdit = findViewById(R.id.clearable_edit);
		initSearchBar();
		setFocusable(true);
		setFocusableInTouchMode(true);

		updateState();

		// keyboard search button listener
		setOnEditorActionListener(new SearchEditorActionListener(this));
		finishSetup();

		lbr = new LocalBroadcastReceiver(this);
		// First registration happens here, so onAttachedToWindow registers again only after a
		// detach has cleared receiverRegistered.
		LocalBroadcastManager.getInstance(context).registerReceiver(lbr,
				new IntentFilter("LocalBroadcast"));
		receiverRegistered = true;

	}

	private void initSearchBar() {

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null lbr means onFinishInflate has not run yet, so there is nothing to register.
		if (lbr != null && !receiverRegistered) {
			LocalBroadcastManager.getInstance(context).registerReceiver(lbr,
					new IntentFilter("LocalBroadcast"));
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(lbr);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Called when a key is pressed, before the input method sees it.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(final KeyEvent event) {
		// Only ACTION_DOWN events are examined; key-up events always fall through to return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

				// Returning true consumes Back so it only drops focus and hides the keyboard; with
				// no focus, Back still clears edit focus but is not consumed.
				if (searchText.hasFocus()) {
					requestFocus();
					searchText.clearEditFocus();
					searchText.hideKeyboard();

					return true;
				} else {
					requestFocus();
					searchText.clearEditFocus();

				}

			} else if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

				// Enter submits the search but still returns false, so the event keeps being
				// dispatched.
				submitSearch();

			}

		}
		return false;
	}

	/**
	 * Does nothing in this view.
	 */
	@Override
	public void updateState() {
	}

	/**
	 * Clicks are ignored in this view.
	 */
	@Override
	public void onClick(final View v) {
	}

}
