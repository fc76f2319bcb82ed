package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

import java.util.Date;

/**
 * Display Count down time for events 
 */
public class EventsTimerFragment extends Fragment {

	/**
	 * The host activity must implement EventsTitleListener; the cast in onAttach throws otherwise.
	 */
	private EventsTitleListener dataProvider;
	String eventTime;
	
	//Time for countdown timer
	EventsCountDownTimer countDownTimer;
	
	//Value of target time in UTC format
	Long targetTime;
	RelativeLayout timerLayout;

	//Countdown text views  finds specific child info for painting gradient
	TextView daysView;
	TextView hoursView;
	TextView minutesView;

	//Timer listener
	TimerListener timerListener;

	//Timer layouts
	private LinearLayout containerLayout ;
	private TextView titleView;


	public static EventsTimerFragment newInstance() {
		return new EventsTimerFragment();
	}

	public void setTimerListener(TimerListener listener) {
		timerListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataProvider = (EventsTitleListener) activity;
		// The event time is read once at attach; a later change in the host is not picked up.
		eventTime = dataProvider.getEventTime();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_event_timer, container,
				false);

		timerLayout = (RelativeLayout) v.findViewById(R.id.Timer);

		//Apply custom typeface for the views
		titleView = (TextView) v.findViewById(R.id.TimerTitle);
		FontUtils.applyFont(getActivity(), titleView, FontFace.ROBOTO_LIGHT);
		containerLayout = (LinearLayout) v.findViewById(R.id.TimerContainer);
		// Sets the thin face on every TextView inside the container, reaching nested groups too.
		applyTypeface(containerLayout);

		//Add Gradient to smartphone
		titleView = (TextView) v.findViewById(R.id.TimerTitle);
		daysView = (TextView) v.findViewById(R.id.DaysCountDownTimer);
		hoursView = (TextView) v.findViewById(R.id.HourCountDownTimer);
		minutesView = (TextView) v.findViewById(R.id.MinuteCountDownTimer);
		
		applyGradients();
		
		return v;
	}	

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Cancel timer when view is no longer focused
	 */
	@Override
	public void onPause() {
		super.onPause();		

		if(countDownTimer!=null)
			countDownTimer.cancel();
	}

	/**
	 * Subtract current sys time from event time to give count down time
	 */
	@Override
	public void onResume() {
		super.onResume();
		//Timer Implementation 
		//Event time is in milliseconds
		final Date eventDate = new Date(Long.parseLong(eventTime));
		targetTime = eventDate.getTime();

		//Add a one-minute buffer
		targetTime=targetTime+60000;{
			
			final Long currentTime = System.currentTimeMillis();

			// The count uses milliseconds, so the 60 here is 60 ms; anything shorter hides the
			// timer header.
			if((targetTime-currentTime)>60){
				countDownTimer = new EventsCountDownTimer(this,targetTime, 1000); 
				countDownTimer.start();
			} else {
				timerListener.hideTimerHeader();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}

	/**
	 * Helper function to apply gradient to text views
	 */
	private void applyGradients(){

		applyGradient(daysView);
		applyGradient(hoursView);
		applyGradient(minutesView);
	}

	//Helper function for applying gradients
	private void applyGradient(TextView viewName){

		// Vertical gradient as tall as the text size, with three color stops at 25%, 60% and 100%
		// of that height, mirrored beyond it.
		LinearGradient LGShade = new LinearGradient(0,0,0,viewName.getPaint().getTextSize(), 
				new int[] { Color.parseColor("#FFD162"),Color.parseColor("#BE7B37"),Color.parseColor("#AA6225")},
				new float[] {0.25f, 0.60f, 1.0f}, 
				Shader.TileMode.MIRROR);
		viewName.getPaint().setShader(LGShade);	
	}

	/**
	 * Helper function for applying Roboto Thin Typeface
	 */
	private void applyTypeface(View v) {

		// Any failure, such as a missing font asset, is ignored and leaves the default typeface.
		try {        	

			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)v;
				for (int i = 0; i < vg.getChildCount(); i++) {

					View child = vg.getChildAt(i);

					applyTypeface(child);
				}
			} 

			else if (v instanceof TextView) {

				// The font file is loaded again for every TextView visited.
				final Typeface robotoFont = Typeface.createFromAsset(
						getActivity().getAssets(), "Roboto-Thin.ttf");
				((TextView) v).setTypeface(robotoFont);
			}
		}catch (Exception e) {
		}
	}
}
