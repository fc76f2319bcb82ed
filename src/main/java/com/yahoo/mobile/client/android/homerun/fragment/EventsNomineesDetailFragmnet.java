/*
 * Shows one nominee's detail page. The factory packs every nominee field into the argument bundle
 * as strings, including JSON documents, and onCreate parses them back into fields. onCreateView
 * builds a NomineesContentView and binds the nominee. It then binds the detail content at once
 * when a summary came with the arguments, or otherwise starts DetailLoadTask with the detail uuid.
 * The host activity must implement NomineesListener, which is passed to the view for share-image
 * clicks. Scroll callbacks move the background at half speed and log one analytics event when the
 * view first leaves the top.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.analytics.tracker.Analytics;
import com.yahoo.analytics.tracker.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.view.content.NomineesContentView;
import com.yahoo.mobile.common.preferences.Preferences;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ScrollViewListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nominees detail fragment
 */
public class EventsNomineesDetailFragmnet extends Fragment implements
		ScrollViewListener {

	/**
	 * Created in onCreateView and null before it, so the public setters below check it before use.
	 */
	NomineesContentView contentView;

	/**
	 * Parsed from the "video" argument and null when that argument is missing or not a JSON
	 * object; it feeds both the nominee header and the detail content.
	 */
	JSONObject videoJson;
    private JSONObject movieJson;
    private JSONObject actorJson;
    private String nomineeId;
    private String title;
    String contentType;
    private String nomineeName;
    private String nominatedFor;
    private String movieTitle;
    private JSONArray detailVideoArray;
    private JSONArray castsArray;
    private JSONArray slideshowArray;
    private String summary;
    private String detailUuid;
    private String winner;

	private NomineesListener shareImageClickListener;

	/**
	 * Each value is stored under a fixed key that parseArguments reads back. movie, video and
	 * actor must be JSON object text, and detailVideo, casts and slideshow JSON array text;
	 * anything else ends up as a null field.
	 */
	public static EventsNomineesDetailFragmnet newInstance(String id,
			String title, String contentType, String nomineeImage,
            String nominatedFor, String nomineeName, String movie, String video,
            String actor, String movieTitle, String detailVideo, String casts,
            String slideshow, String summary, String detailUuid, String winner)  {

		Bundle args = new Bundle();
		args.putString("key_image_url", nomineeImage);
		args.putString("key_title", title);
		args.putString("key_id", id);
		args.putString("key_type", contentType);
		args.putString("nominated_for", nominatedFor);
		args.putString("nominee_name", nomineeName);
		args.putString("movie", movie);
		args.putString("video", video);
		args.putString("actor", actor);
		args.putString("movie_title", movieTitle);
        args.putString("detail_video", detailVideo);
        args.putString("casts", casts);
        args.putString("slideshow", slideshow);
        args.putString("summary", summary);
        args.putString("detail_uuid", detailUuid);
        args.putString("winner", winner);

		EventsNomineesDetailFragmnet fragment = new EventsNomineesDetailFragmnet();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parsing here, before onCreateView, guarantees the fields are filled when the view is
		// bound.
		parseArguments(getArguments());
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails on attach when the host cannot receive share-image clicks, rather than later when
		// the view needs the listener.
		if (activity instanceof NomineesListener) {
			shareImageClickListener = (NomineesListener) activity;
		} else {
			throw new ClassCastException(
					"Must implement OnShareImageClickListener interface");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the detached activity.
		shareImageClickListener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        contentView = new NomineesContentView(getActivity());

        contentView.bindNominee(nomineeId, title, contentType, nomineeName, nominatedFor,
                movieJson, videoJson, actorJson, movieTitle, winner);
        // A non-null summary means the detail content arrived with the arguments. A null summary
        // sends only the detail uuid to DetailLoadTask.
        if (summary != null) {
            contentView.bindContent(contentType, detailVideoArray, castsArray,
                    slideshowArray, summary, videoJson);
        } else {
            new DetailLoadTask(this).execute(detailUuid);
        }

		// Falls back to 0 when no font size preference has been stored.
		int fontSizePreference = Preferences.getInstance().getInt(
				"PREFERENCE_FONT_SIZE_KEY", 0);
		contentView.setFontSize(fontSizePreference);

		contentView.setOnScrollListener(this);
		contentView.setShareImageClickListener(shareImageClickListener);
		bindListeners();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Does nothing until onCreateView has created the view.
	 */
	public void setContentScrollOffset(int offset) {
		if (null != contentView) {
			contentView.parallaxBackground(offset);
		}
	}

	public void setFontSize(int fontSize) {
		if (null != contentView) {
			contentView.setFontSize(fontSize);
		}
	}
	
	// Parse bundle extras
	private void parseArguments(Bundle args) {
		nomineeId = args.getString("key_id");
		title = args.getString("key_title");
        contentType = args.getString("key_type");
        nomineeName = args.getString("nominee_name");
        nominatedFor = args.getString("nominated_for");
        movieTitle = args.getString("movie_title");

        // A missing or malformed string makes the constructor throw, and the catch turns any such
        // exception into a null field. Every parsed JSON field can therefore be null downstream.
        try {
            movieJson = new JSONObject(args.getString("movie"));
        } catch (Exception e) {
            // Ignore
            movieJson = null;
        }

        try {
            videoJson = new JSONObject(args.getString("video"));
        } catch (Exception e) {
            // Ignore
            videoJson = null;
        }

        try {
            actorJson = new JSONObject(args.getString("actor"));
        } catch (Exception e) {
            // Ignore
            actorJson = null;
        }

        try {
            detailVideoArray = new JSONArray(args.getString("detail_video"));
        } catch (Exception e) {
            // Ignore
            detailVideoArray = null;
        }

        try {
            castsArray = new JSONArray(args.getString("casts"));
        } catch (Exception e) {
            // Ignore
            castsArray = null;
        }

        try {
            slideshowArray = new JSONArray(args.getString("slideshow"));
        } catch (Exception e) {
            // Ignore
            slideshowArray = null;
        }

        // May be null; onCreateView uses that to choose between binding now and loading.
        summary = args.getString("summary");
        detailUuid = args.getString("detail_uuid");
        winner = args.getString("winner");
	}

	private void bindListeners() {
        ReadMoreClickListener readMoreClickListener = new ReadMoreClickListener(this);
        contentView.setOnReadMoreClickListener(readMoreClickListener);

        ArticleClickListener articleClickListener = new ArticleClickListener(this);
        contentView.setOnArticleClickListener(articleClickListener);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int l, int t,
			int oldl, int oldt) {
        // The background moves at half the scroll distance. A vertical offset t of 300 moves it
        // 150 pixels.
        float parallaxAmount = 0.5f;
		contentView.scrollBackgroundY((int) (t * parallaxAmount));

		// Fires only when the view leaves the top (oldt 0, t positive). It does not fire again
		// until a scroll starts from 0 once more.
		if (0 == oldt && t > 0) {
			AnalyticsParams params = new AnalyticsParams();
			params.put("content", "detail");
			params.put("type", "swipe");
			Analytics.getInstance().logEvent("sedetail_nav", params);
		}
	}

	@Override
	public void onScrollIdle(int offset) {
		// Ignore		
	}

	@Override
	public boolean shouldInterceptScroll(int origX, int origY, int x, int y,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isContinue) {
		// Ignore		
		return false;
	}
}
