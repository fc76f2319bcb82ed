/*
 * Shows the details of one LocalData item taken from the fragment arguments: onCreateView looks up
 * every view and then bindData fills them and wires the click listeners. Many getters feed fields
 * unrelated to their names, such as getPhone supplying today's hours and getImageUrl the first
 * address line, so changes must follow what each view receives. The hours toggle expands and
 * collapses the weekly hours with a rotating icon. When sharing is enabled, the share view
 * finishes the host activity and returns the item as the result. A scroll listener is added to the
 * ScrollView's tree observer in onCreateView and removed in onDestroyView.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.helpers.ImageLoaders;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.util.FontUtils;
import com.yahoo.mobile.client.share.search.util.LocalFormatter;
import com.yahoo.mobile.client.share.search.util.SourceFormatter;
import com.yahoo.mobile.client.share.search.util.TextFormatter;

import java.util.ArrayList;

public class LocalPreviewFragment extends Fragment {
    private static final String TAG = LocalPreviewFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate; it stays null when there are no arguments.
     */
    LocalData localData;

    private com.yahoo.mobile.client.share.search.interfaces.ImageLoader imageLoader;

    private View rootView;
    private TextView titleView;
    private TextView reviewCountView;
    private RatingView ratingView;
    private ImageView sourceImage;
    private TextView isOpenView;
    private TextView distanceView;
    private TextView address1View;
    private TextView address2View;
    private TextView typeView;
    private TextView todayHoursView;
    private TextView hoursLabelView;
    private TextView hoursView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private TextView sundayView;
    private TextView moreView;
    private TextView websiteView;
    private TextView websiteLabelView;
    private TextView priceView;
    private TextView dotSeparatorView;
    private Button callButton;
    private Button directionsButton;
    private Button menuButton;
    TextView hoursToggleView;
    private LinearLayout hoursToggleContainer;
    LinearLayout fullHoursLayout;
    private View shareView;
    private View metadataView;
    ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    boolean loaded = false;
    ImageView detailImage;
    /**
     * Read in onCreate, before onCreateView uses it to show or hide the share view.
     */
    private boolean shareEnabled = false;
    /**
     * 0 before the first toggle, 1 after it, and 3 after any later toggle, so only the first
     * expansion scrolls the page.
     */
    int hoursExpanded = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments(savedInstanceState);
    }

    /**
     * Arguments are read on every create, including a recreate with saved state; with no
     * arguments localData stays null and bindData draws nothing.
     */
    private void loadArguments(Bundle bdl) {
        Bundle args = getArguments();
        if (args != null) {
            localData = args.getParcelable("localdataitem");
            shareEnabled = args.getBoolean("local_share_boolean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view must be looked up before bindData at the end of this method writes to them.
        rootView = inflater.inflate(R.layout.yssdk_local_preview, container, false);

        metadataView = rootView.findViewById(R.id.local_metadata);
        detailImage = (ImageView) rootView.findViewById(R.id.local_detail_image);
        detailImage = (ImageView) rootView.findViewById(R.id.local_detail_image);
        titleView = (TextView) rootView.findViewById(R.id.local_title);
        ratingView = (RatingView) rootView.findViewById(R.id.local_rating);
        sourceImage = (ImageView) rootView.findViewById(R.id.local_review_source);
        isOpenView = (TextView) rootView.findViewById(R.id.local_isopen);
        distanceView = (TextView) rootView.findViewById(R.id.local_distance);
        address1View = (TextView) rootView.findViewById(R.id.local_address1);
        address2View = (TextView) rootView.findViewById(R.id.local_address2);
        typeView = (TextView) rootView.findViewById(R.id.local_type);
        hoursLabelView = (TextView) rootView.findViewById(R.id.local_hours_textView);
        hoursView = (TextView) rootView.findViewById(R.id.local_hours);
        fullHoursLayout = (LinearLayout) rootView.findViewById(R.id.local_hours_full);
        hoursToggleContainer = (LinearLayout) rootView.findViewById(R.id.local_hours_toggle_container);
        todayHoursView = (TextView) rootView.findViewById(R.id.local_hours_todayTextView);
        mondayView = (TextView) rootView.findViewById(R.id.local_monday_hours);
        tuesdayView = (TextView) rootView.findViewById(R.id.local_tuesday_hours);
        wednesdayView = (TextView) rootView.findViewById(R.id.local_wednesday_hours);
        thursdayView = (TextView) rootView.findViewById(R.id.local_thursday_hours);
        fridayView = (TextView) rootView.findViewById(R.id.local_friday_hours);
        saturdayView = (TextView) rootView.findViewById(R.id.local_saturday_hours);
        sundayView = (TextView) rootView.findViewById(R.id.local_sunday_hours);
        priceView = (TextView) rootView.findViewById(R.id.local_symbolic_price);
        dotSeparatorView = (TextView) rootView.findViewById(R.id.local_dot_separator);
        websiteLabelView = (TextView) rootView.findViewById(R.id.local_website_textView);
        websiteView = (TextView) rootView.findViewById(R.id.local_website);
        moreView = (TextView) rootView.findViewById(R.id.local_view_more);
        reviewCountView = (TextView) rootView.findViewById(R.id.local_review_count);
        hoursToggleView = (TextView) rootView.findViewById(R.id.local_hours_toggle);
        menuButton = (Button) rootView.findViewById(R.id.local_menu);
        callButton = (Button) rootView.findViewById(R.id.local_call);
        directionsButton = (Button) rootView.findViewById(R.id.local_directions);

        // The icon typeface lets the hours toggle and the send icon render glyphs from the icon
        // font.
        Typeface TFontHandler = FontUtils.getIconTypeface(getActivity().getApplicationContext());

        hoursToggleView.setTypeface(TFontHandler);
        TextView iconFont = (TextView) rootView.findViewById(R.id.tv_send_icon);
        iconFont.setTypeface(TFontHandler);
        shareView = rootView.findViewById(R.id.local_share);
        if (shareEnabled) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(Activity.RESULT_OK);
                }
            });
        } else {
            shareView.setVisibility(View.GONE);
        }

        // Two listener instances, but both read and flip the fragment's shared fields, so tapping
        // either one toggles the same state.
        hoursView.setOnClickListener(new OpenHoursListener());
        hoursToggleContainer.setOnClickListener(new OpenHoursListener());

        scrollView = (ScrollView) rootView.findViewById(R.id.local_scrollView);
        scrollChangedListener = new PreviewScrollChangedListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        // Must be set before bindData, which uses it to load the header image.
        imageLoader = ImageLoaders.getInstance().getImageLoader(getActivity().getApplicationContext());

        getActivity().getActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.yssdk_transparent_background));

        bindData();

        return rootView;
    }

    private void bindData() {
        if (localData != null) {

            // The getOwner value is treated as an image URI. The listener field is set at
            // construction time, so it exists by the time this runs.
            if (!TextUtils.isEmpty(localData.getOwner())) {
                Uri uri = Uri.parse(localData.getOwner());
                imageLoader.loadImage(uri, this.imageLoadListener);
            }
            titleView.setText(Html.fromHtml(localData.getSnippet()));
            if (!TextUtils.isEmpty(localData.getSubtitle())) {
                // The rating widget is filled only for exact score values "yahoo" or "yelp"; any
                // other value leaves it as laid out.
                if("yahoo".equals(localData.getScore())) {
                    LocalFormatter.setYahooRating(ratingView, localData.getSubtitle(), getActivity().getApplicationContext());
                } else if ("yelp".equals(localData.getScore())) {
                    LocalFormatter.setYelpRating(ratingView, localData.getSubtitle(), getActivity().getApplicationContext());
                }
            }
            // Red is the default color; setOpenStatus below may change it based on the getRating
            // value.
            isOpenView.setTextColor(getResources().getColor(R.color.yssdk_local_red));

            String score = localData.getScore();
            String tag = localData.getTag();
            if (tag != null && score != null) {

                // The text is the tag, a localized "on", then the formatted source name only when
                // the score is yahoo (case-insensitive). For yelp the text ends with the space,
                // and the source image shown below stands in for the name.
                String reviewCount = tag + " " + getActivity().getResources().getString(R.string.yssdk_local_on) + " ";
                if (score.equalsIgnoreCase("yahoo")) {
                    reviewCount += SourceFormatter.formatSourceName(score);
                }
                reviewCountView.setText(reviewCount);

            }

            if (score != null && score.equalsIgnoreCase("yelp")) {
                sourceImage.setVisibility(View.VISIBLE);
            }
            String rating = localData.getRating();
            LocalFormatter.setOpenStatus(isOpenView, rating, getActivity().getApplicationContext());
            typeView.setText(localData.getDisplayUrl());
            // The distance text comes from getType followed by the miles unit string.
            distanceView.setText(localData.getType() + " " + getActivity().getResources().getString(R.string.yssdk_local_mi));
            address1View.setText(localData.getImageUrl());
            String standardTime = localData.getAuthor() + " " + localData.getDate() + " " + localData.getCategory();
            address2View.setText(standardTime);
            if (!TextUtils.isEmpty(localData.getSourceName())) {
                String result = TextFormatter.formatWebsite(localData.getSourceName());
                websiteView.setText(result);
                websiteView.setOnClickListener(new WebsiteClickListener(this));
            } else {
                websiteView.setVisibility(View.GONE);
                websiteLabelView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(localData.getRank())) {
                // getRank must hold an integer; a non-numeric value throws NumberFormatException
                // here.
                int symbolRank = Integer.parseInt(localData.getRank());
                priceView.setText(LocalFormatter.formatPrice(symbolRank));
            } else {
                dotSeparatorView.setVisibility(View.GONE);
            }

            // Today's hours come from getPhone. Monday through Sunday come from getAddress,
            // getWebsite, getHours, getPrice, getDistance, getLanguage and getRegion, in that
            // order.
            hoursView.setText(LocalFormatter.formatHours(localData.getPhone()));
            mondayView.setText(LocalFormatter.formatHours(localData.getAddress()));
            tuesdayView.setText(LocalFormatter.formatHours(localData.getWebsite()));
            wednesdayView.setText(LocalFormatter.formatHours(localData.getHours()));
            thursdayView.setText(LocalFormatter.formatHours(localData.getPrice()));
            fridayView.setText(LocalFormatter.formatHours(localData.getDistance()));
            saturdayView.setText(LocalFormatter.formatHours(localData.getLanguage()));
            sundayView.setText(LocalFormatter.formatHours(localData.getRegion()));

            // Only a null getPhone hides the hours rows; an empty string leaves them visible.
            if (localData.getPhone() == null) {
                hoursLabelView.setVisibility(View.GONE);
                hoursView.setVisibility(View.GONE);
                hoursToggleView.setVisibility(View.GONE);
                todayHoursView.setVisibility(View.GONE);
            }
            // All three buttons are hidden first and then shown only when their data is present.
            callButton.setVisibility(View.GONE);
            directionsButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);

            // Holds the shown buttons in call, directions, menu order, so that the padding loop
            // can tell which one comes first.
            ArrayList<TextView> linkViews = new ArrayList<TextView>();

            if (!TextUtils.isEmpty(localData.getLocation())) {
                linkViews.add(callButton);
                callButton.setOnClickListener(new CallClickListener(this));
                callButton.setVisibility(View.VISIBLE);

            }
            // Directions need both the getCount and the getDuration values.
            if (!TextUtils.isEmpty(localData.getCount()) && !TextUtils.isEmpty(localData.getDuration())) {
                linkViews.add(directionsButton);
                directionsButton.setOnClickListener(new DirectionsClickListener(this));
                directionsButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(localData.getSourceId())) {
                linkViews.add(menuButton);
                menuButton.setOnClickListener(new MenuClickListener(this));
                menuButton.setVisibility(View.VISIBLE);
            }

            // The first shown button gets no padding and each later one gets 5 px on the left; if
            // only directions and menu show, directions gets 0 and menu gets 5.
            for (int i = 0; i < linkViews.size(); i++) {
                if (i == 0) {
                    linkViews.get(i).setPadding(0, 0, 0, 0);
                } else {
                    linkViews.get(i).setPadding(5, 0, 0, 0);
                }
            }
            // For yahoo the view-more link is hidden. For yelp it gets a listener. Any other score
            // leaves it visible with no listener.
            if ("yahoo".equals(localData.getScore())) {
                moreView.setVisibility(View.GONE);
            } else if ("yelp".equals(localData.getScore())) {
                moreView.setOnClickListener(new ViewMoreClickListener(this));
            }
        }
    }

    /**
     * Initialized when the fragment is constructed, and so always before onCreateView calls
     * bindData.
     */
    private com.yahoo.mobile.client.share.search.interfaces.ImageLoadListener imageLoadListener = new PreviewImageLoadListener(this);


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        if (scrollView != null && scrollChangedListener != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so a dead observer is skipped.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChangedListener);
            }
            // Cleared so that a second call does not try to remove the listener again.
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }


    class OpenHoursListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Rotate Icon
            AnimationSet animSet = createRotation(fullHoursLayout.getVisibility() != View.VISIBLE);
            hoursToggleView.startAnimation(animSet);
            // Open/Close Hours
            hoursExpanded = hoursExpanded == 0 ? 1 : 3;
            boolean isVisible = fullHoursLayout.getVisibility() == View.VISIBLE;
            fullHoursLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            final ScrollView scroll = (ScrollView) rootView.findViewById(R.id.local_scrollView);
            if (hoursExpanded == 1) {
                // Make sure we have time to update UI and not calculate wrong height for instant open/close
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        scroll.smoothScrollBy(0, 50);
                    }
                }, 200);
            }

        }
    }

    /**
     * Rotates around the view's center over 300 ms, from -180 to 0 degrees when isDown and from 0
     * to -180 otherwise. Fill-after keeps the icon at its final angle.
     */
    private AnimationSet createRotation(boolean isDown) {
        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);
        final RotateAnimation animRotate = new RotateAnimation(isDown ? -180.0f : 0.0f,
                isDown ? 0.0f : -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(300);
        animRotate.setFillAfter(true);
        animSet.addAnimation(animRotate);
        return animSet;

    }
    /**
     * Returns the shown item to the host activity under the same "localdataitem" key it was read
     * from, then closes that activity.
     */
    private void finishWithResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra("localdataitem", localData);
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }

}
