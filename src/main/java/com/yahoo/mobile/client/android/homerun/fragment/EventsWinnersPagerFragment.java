/*
 * Shows one winner page. newInstance packs the thumbnail URL, nominee name, nominee title,
 * category and position into the fragment arguments, and onCreate copies them into fields through
 * readArguments. onCreateView then binds those fields to the inflated views, applies fonts, starts
 * the thumbnail load and attaches a click listener. Because the values live in the arguments, they
 * are restored whenever the fragment is recreated.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.util.ImageLoader;

public class EventsWinnersPagerFragment extends android.support.v4.app.Fragment {

    private String thumbnailUrl;
    private String nomineeName, nomineeTitle;
    private ImageView thumbnailView;
    private TextView nameView, titleView, movieTitleView;
    String category;
    int position;

    public static EventsWinnersPagerFragment newInstance(String image, String name, String nomineeTitle, String category, int position) {

        // Build bundle
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in readArguments.
        arguments.putString("THUMBNAIL", image);
        arguments.putString("NOMINEE_NAME", name);
        arguments.putString("NOMINEE_TITLE", nomineeTitle);
        arguments.putString("CATEGORY", category);
        arguments.putInt("POSITION", position);

        EventsWinnersPagerFragment eventsWinnersPagerFragment = new EventsWinnersPagerFragment();
        eventsWinnersPagerFragment.setArguments(arguments);

        return eventsWinnersPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        readArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_events_winners_item, container, false);
        nameView = (TextView)rootView.findViewById(R.id.winnerName);
        titleView = (TextView)rootView.findViewById(R.id.winnerTitle);
        thumbnailView = (ImageView)rootView.findViewById(R.id.winnerImage);
        movieTitleView = (TextView)rootView.findViewById(R.id.movieTitle);

        // The winnerName view shows the category, winnerTitle shows the nominee name and
        // movieTitle shows the nominee title.
        nameView.setText(category);
        FontUtils.applyFont(getActivity(), nameView, FontFace.ROBOTO_LIGHT);
        titleView.setText(nomineeName);
        FontUtils.applyFont(getActivity(), titleView, FontFace.ROBOTO_LIGHT);
        movieTitleView.setText(nomineeTitle);
        FontUtils.applyFont(getActivity(), movieTitleView, FontFace.ROBOTO_THIN);

        // The view is tagged with its URL before loadImage is called, and the same URL is passed
        // to the loader both as the source and as the third argument.
        thumbnailView.setTag(thumbnailUrl);
        thumbnailView.setBackgroundColor(getResources().getColor(R.color.black));


        ImageLoader.getInstance().loadImage(thumbnailUrl, thumbnailView, thumbnailUrl);
        thumbnailView.setVisibility(View.VISIBLE);

        thumbnailView.setOnClickListener(new WinnerClickListener(this));

        return rootView;
    }

    private void readArguments(Bundle arguments) {

        thumbnailUrl = arguments.getString("THUMBNAIL");
        nomineeName = arguments.getString("NOMINEE_NAME");
        nomineeTitle = arguments.getString("NOMINEE_TITLE");
        category = arguments.getString("CATEGORY");
        // Falls back to 0 when no position was stored.
        position = arguments.getInt("POSITION", 0);
    }

}
