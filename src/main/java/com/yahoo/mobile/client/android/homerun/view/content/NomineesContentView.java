/*
 * Renders the detail card for one nominee. The constructor inflates the layout and caches its
 * child views. bindNominee fills the header from parsed movie or actor JSON: title, up to four
 * labels, the winner badge, and either a background image or a default drawable chosen by type.
 * bindContent then switches the flipper to its second child and appends synopsis or biography
 * text, cast, gallery and video rows. The numeric type string picks the movie-like path (1, 3, 4)
 * or the actor path (2). The host forwards scroll offsets to parallaxBackground and
 * scrollBackgroundY, which move the background and trailer layers.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.yahoo.mobile.client.android.homerun.adapter.content.ImageGalleryAdapter;
import com.yahoo.mobile.client.android.homerun.fragment.NomineesListener;
import com.yahoo.mobile.client.android.homerun.model.content.ActorDetail;
import com.yahoo.mobile.client.android.homerun.model.content.GalleryItem;
import com.yahoo.mobile.client.android.homerun.model.content.Image;
import com.yahoo.mobile.client.android.homerun.model.content.MovieDetail;
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement;
import com.yahoo.mobile.client.android.homerun.model.content.VideoItem;
import com.yahoo.mobile.client.android.homerun.view.animation.CaratRotationAnimation;
import com.yahoo.mobile.client.android.homerun.view.util.BackgroundDrawables;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.homerun.view.util.FontSizes;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.util.ImageLoader;
import com.yahoo.mobile.common.util.JsonHelper;
import com.yahoo.mobile.common.views.HorizontalListView;
import com.yahoo.mobile.common.views.ObservableScrollView;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;
import com.yahoo.mobile.common.views.ScrollViewListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each bind call only changes views looked up once in the constructor and never resets earlier
 * bind results, so state such as the winner badge or hidden labels carries over if a view is bound
 * twice.
 */
public class NomineesContentView extends FrameLayout {
    /**
     * Type codes are compared with Integer.parseInt of the incoming type string; codes 1, 3 and 4
     * share one branch in both bind methods, and 2 takes the actor branch.
     */
    private static int MOVIE_TYPE = 1;
    private static int ACTOR_TYPE = 2;
    private static int SERIES_TYPE = 3;
    private static int COUNTRY_TYPE = 4;

    private RelativeLayout backgroundWrapper;
    private RelativeLayout background;
    private ImageView backgroundTop;
    private ImageView backgroundImage;
    private ImageView backgroundBlur;
    private View defaultBackground;
    private LinearLayout contentContainer;
    private RelativeLayout summaryLayout;
    private LinearLayout readMoreContainer;
    private RelativeLayout winnerWrapper;
    private TextView winnerText;
    private TextView summaryText;
    private ReducedLineSpacingTextView titleText;
    private TextView genreText;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;
    private TextView castContent;
    private LinearLayout castContainer;
    private LinearLayout seeMoreContainer;
    private TextView castTitle;
    private TextView seeMoreText;
    private RelativeLayout trailerContainer;
    private ImageView videoButton;
    private ImageView shareImage;
    private ViewFlipper viewFlipper;
    private ProgressBar loaderBar;
    LinearLayout articleTypeContainer;

    private ObservableScrollView scrollView;
    LinearLayout summaryWrapper;

    private LinearLayout photoContainer;
    private TextView photoTitle;
    private HorizontalListView imageGallery;
    private ImageGalleryAdapter galleryAdapter;

    String summary;

    /**
     * Step from DisplayUtils; scrollBackgroundY only updates the blur at offsets that are exact
     * multiples of it.
     */
    private float scrollStep;

    int screenWidth;

    TextSwitcher seeMoreSwitcher;
    private ImageView seeMoreCarat;
    /**
     * Rotation states for the see-more caret; currentRotation starts at expandedRotation (0), and
     * rotateCaret compares against it to skip an animation when the caret is already in the
     * requested state.
     */
    private final float collapsedRotation = 180.0f;
    private final float expandedRotation = 0.0f;
    private float currentRotation = 0.0f;

    /**
     * Last size applied by setFontSize; starting at 0 means a first call with 0 applies nothing.
     */
    private int fontSize = 0;

    private final float density;

    /**
     * Field initializers run after super(ctx), so getContext() already returns the context here.
     */
    TextView tempText = new TextView(getContext());

    Boolean initialized = Boolean.valueOf(false);

    private int contentType;
    /**
     * Gets one full-size image and plain-text caption per gallery item that parses; it is never
     * cleared here, so a second bindGallery appends to it.
     */
    final ArrayList<SlideShowElement> slideElements = new ArrayList<SlideShowElement>();

    public NomineesContentView(final Context ctx) {
        super(ctx);

        // Inflation must come before findViews, which looks up every cached view by id in this
        // layout.
        inflate(ctx, R.layout.nominee_detail_fragment, this);
        screenWidth = DisplayUtils.getScreenWidth(ctx);
        scrollStep = DisplayUtils.getScrollStep(ctx);
        // Kept for dp-to-pixel conversions in the padding helpers.
        density = getResources().getDisplayMetrics().density;

        findViews();
    }

    /**
     * Sets the scroll listener
     */
    public void setOnScrollListener(final ScrollViewListener scrollViewListener) {
        // The caller's listener is wrapped together with this view, so scroll events pass through
        // ScrollSyncListener first.
        scrollView.setScrollViewListener(new ScrollSyncListener(this, scrollViewListener));
    }

    /**
     * Horizontally scrolls the background and fades the video button by the offset.
     */
    public void parallaxBackground(final int scrollOffset) {
        if (backgroundWrapper.getVisibility() == View.VISIBLE) {
            backgroundWrapper.scrollTo(scrollOffset, backgroundWrapper.getScrollY());
        }

        // Video button opacity falls off as the fourth power of the horizontal fraction scrolled:
        // with a 1000 px summary width, offset 0 gives 1.0, offset 500 gives 0.5^4 = 0.0625 and
        // offset 1000 gives 0.
        final float alpha = (float) Math.pow(1 - ((float) Math.abs(scrollOffset) / summaryLayout.getWidth()), 4);
        com.b.c.a_2.a(videoButton, alpha);
    }

    /**
     * Vertically scrolls the background and the trailer if they are visible. The background blur is faded while the
     * offset is within half the screen width.
     */
    public void scrollBackgroundY(final int scrollOffsetY) {
        DebugLog.d("NomineesContentView", String.format("scrollBackgroundY: offset = %d", scrollOffsetY));
        // Blur and vertical scroll apply only while the image background is shown;
        // setBackgroundMode hides its sibling, not this wrapper.
        if (backgroundWrapper.getVisibility() == View.VISIBLE) {
            // scroll the background
            if (scrollOffsetY <= (screenWidth / 2) && (scrollOffsetY % scrollStep == 0)) {
                // Gives 1 - alpha = 6y/W. For example, with W = 1080 and y = 90, alpha is (1080 -
                // 540) / 1080 = 0.5, and at y = 180 the blur value reaches 1. Offsets above W/2
                // skip the update and keep the last value.
                final float alpha = (float) (screenWidth - (scrollOffsetY * 6)) / screenWidth;
                DebugLog.v("NomineesContentView", String.format("alpha = %f", alpha));
                com.b.c.a_2.a(backgroundBlur, 1.0f - alpha);
            }
            // Keeps the horizontal position set by parallaxBackground and follows the vertical
            // offset one to one.
            backgroundWrapper.scrollTo(backgroundWrapper.getScrollX(), scrollOffsetY);

        }

        if (trailerContainer.getVisibility() == View.VISIBLE) {
            // The trailer layer moves at twice the content offset.
            trailerContainer.scrollTo(trailerContainer.getScrollX(), scrollOffsetY * 2);
        }
    }

    /**
     * Binds the child views with the info from the nominee.
     */
    public void bindNominee(final String resultId, final String title, final String type, final String titleText,
            final String description, final JSONObject movieDetailJSON, final JSONObject articleDetailJSON,
            final JSONObject actorDetailJSON, final String resultDescription, final String isWinner) {

        // Share stays hidden until bindContent shows it, after the content has loaded.
        shareImage.setVisibility(View.GONE);

        // parseInt throws NumberFormatException on a non-numeric type; contentType is kept for the
        // default background lookup below.
        final int typeInt = Integer.parseInt(type);
        contentType = typeInt;
        MovieDetail movieDetail = new MovieDetail();
        ActorDetail actorDetail = new ActorDetail();
        String imageUrl = "";

        // Any parse failure nulls movieDetail, so the movie branch then leaves the title and
        // labels unset and the actor branch omits the nominated-for label.
        try {
            movieDetail.parse(movieDetailJSON);
        } catch (final Exception e) {
            movieDetail = null;
        }

        if (actorDetailJSON != null) {
            try {
                actorDetail.parse(actorDetailJSON);
            } catch (final Exception e) {
                actorDetail = null;
            }
        }

        // matches needs the whole string to be "true". The badge is only ever made visible here,
        // never hidden.
        if (isWinner.matches("true")) {
            winnerWrapper.setVisibility(View.VISIBLE);
            FontUtils.setFont(getContext(), winnerText, FontFace.ROBOTO_LIGHT);
        }

        // Movie, series and country share this branch; only the third label's caption differs for
        // country.
        if (typeInt == MOVIE_TYPE || typeInt == SERIES_TYPE || typeInt == COUNTRY_TYPE) {
            if (movieDetail != null) {
                imageUrl = movieDetail.getImageUrl();
                this.titleText.setText(movieDetail.getTitle());
                genreText.setText(movieDetail.getGenre());

                // A missing release date leaves the first label as the layout has it rather than
                // hiding it, unlike the box office case below.
                if (movieDetail.getReleaseDate() != null) {
                    setLabel(getResources().getString(R.string.release_date), movieDetail.getReleaseDate(), firstLabel);
                }

                if (movieDetail.getBoxOffice() != null) {
                    setLabel(getResources().getString(R.string.box_office), movieDetail.getBoxOffice(), secondLabel);
                } else {
                    secondLabel.setVisibility(View.GONE);
                }

                // The third label shows the titleText argument, not the parsed movie title.
                if (typeInt == COUNTRY_TYPE) {
                    setLabel("Country", titleText, thirdLabel);
                } else {
                    setLabel(getResources().getString(R.string.nominees), titleText, thirdLabel);
                }

                setLabel(getResources().getString(R.string.year_nominations), Integer.toString(movieDetail.getYearNominations()),
                        fourthLabel);

                // 350 dp converted to pixels, e.g. 700 px at density 2.
                summaryWrapper.setMinimumHeight((int) (350 * getContext().getResources().getDisplayMetrics().density));
                summaryWrapper.setBackgroundResource(R.drawable.events_card_view_gradient);
            }

            videoButton.setVisibility(View.GONE);
            // The pre-draw listener receives the article JSON and this view, and runs before the
            // next draw of the article type container.
            articleTypeContainer.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, articleDetailJSON));
        } else if (typeInt == ACTOR_TYPE) {
            // Actors take their title from the argument, and the genre, cast and video button are
            // hidden.
            this.titleText.setText(titleText);
            genreText.setVisibility(View.GONE);
            castContainer.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);

            if (actorDetail != null) {
                imageUrl = actorDetail.getImageUrl();

                if (actorDetail.getBornOn() != null) {
                    setLabel(getResources().getString(R.string.born_on), actorDetail.getBornOn(), firstLabel);
                }

                if (movieDetail != null && movieDetail.getTitle() != null) {
                    setLabel(getResources().getString(R.string.nominated_for), movieDetail.getTitle(), secondLabel);
                }

                setLabel(getResources().getString(R.string.past_nominations), Integer.toString(actorDetail.getPastNominations()),
                        thirdLabel);

                // Zero past awards hides the fourth label instead of showing "0"; past nominations
                // are shown even when zero.
                if (actorDetail.getPastAwards() != 0) {
                    setLabel("Past awards", Integer.toString(actorDetail.getPastAwards()), fourthLabel);
                } else {
                    fourthLabel.setVisibility(View.GONE);
                }
            }
            // Set even when actor parsing failed, so the card keeps its actor height and gradient.
            summaryWrapper.setMinimumHeight((int) (300 * getContext().getResources().getDisplayMetrics().density));
            summaryWrapper.setBackgroundResource(R.drawable.events_actor_card_view_gradient);
        }

        // imageUrl stays "" unless a parsed detail supplied one. The image branch loads that URL
        // into the image, top and blur views; the other branch shows the drawable for contentType.
        if (c.a.a.a.g.c(imageUrl)) {
            setBackgroundMode(BackgroundMode.IMAGE);
            ImageLoader.getInstance().displayImage(imageUrl, backgroundImage, backgroundTop, backgroundBlur);
            com.b.c.a_2.a(backgroundBlur, 0.0f);
            com.b.c.a_2.b(backgroundTop, -1f);
        } else {
            setBackgroundMode(BackgroundMode.DEFAULT);
            final Drawable d = getResources().getDrawable(BackgroundDrawables.getBackgroundDrawable(contentType));
            defaultBackground.setBackgroundDrawable(d);
        }
    }

    /**
     * A new adapter is built on every call, holding thumbnail URLs, while the full-size images go
     * to slideElements.
     */
    public void bindGallery(final JSONArray gallery) {

        galleryAdapter = new ImageGalleryAdapter(getContext(), R.id.image_gallery);
        final ArrayList<String> urls = parseGalleryImages(gallery);
        galleryAdapter.setUrls(urls);
        imageGallery.setAdapter(galleryAdapter);
    }

    /**
     * Each array entry is cast to JSONObject and parsed. Any exception skips the rest of that
     * item's steps, so failed items add nothing to slideElements.
     */
    public ArrayList<String> parseGalleryImages(final JSONArray array) {
        final ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            try {
                final GalleryItem photo = new GalleryItem();
                photo.parse((JSONObject) array.get(i));
                urls.add(photo.getThumbnailUrl());
                final SlideShowElement element = new SlideShowElement();
                element.setImage(new Image(photo.getUrl(), null, photo.getWidth(), photo.getHeight()));
                // Html.fromHtml(...).toString() drops the caption's markup and keeps only its
                // text.
                element.setCaption(Html.fromHtml(photo.getCaption()).toString());
                slideElements.add(element);
            } catch (final Exception e) {
                // just ignore item
            }
        }

        return urls;
    }

    /**
     * Add the content for the Card.
     */
    public void bindContent(final String type, JSONArray videoList, final JSONArray castList, final JSONArray gallery,
            final String summary, JSONObject videoJSON) {
        // Flips from the first child to the second once content arrives; the flipper measures only
        // the shown child, as set in findViews.
        viewFlipper.setDisplayedChild(1);
        this.summary = summary;
        shareImage.setVisibility(View.VISIBLE);

        final TextView header1 = new TextView(getContext());
        // summaryText is replaced on each call, so setFontSizeForTextViews resizes only the most
        // recent one.
        summaryText = new TextView(getContext());
        summaryText.setLineSpacing(10, 1);
        final JSONArray actorVideos = new JSONArray();
        final TextView header2 = new TextView(getContext());

        final int articleTypeInt = Integer.parseInt(type);

        // Synopsis text is set only when the summary passes the check; the header view is added
        // later even when it is left empty.
        if (articleTypeInt == MOVIE_TYPE || articleTypeInt == SERIES_TYPE || articleTypeInt == COUNTRY_TYPE) {
            if (!c.a.a.a.g.b(summary)) {
                header1.setText("Synopsis");
                summaryText.setText(Html.fromHtml(summary));
            }

            setupCast(contentContainer, castList);
            header2.setText("Trailers and Clips");
        } else {
            // For actors, the single videoJSON is wrapped in a one-entry array so the shared loop
            // below can render it.
            if (articleTypeInt == ACTOR_TYPE) {
                if (summary != null) {
                    header1.setText("Biography");
                    summaryText.setText(Html.fromHtml(summary));
                }
                actorVideos.put(videoJSON);
                header2.setText("Videos and Clips");
            }
            // Runs for every type outside 1, 3 and 4, so an unknown type ends with an empty list
            // and no video rows.
            videoList = actorVideos;
        }

        // These sizes are in sp; a later setFontSize call overrides them in pixels.
        summaryText.setTextSize(16);
        setLayoutParamsForTextview(header1);
        setPadding(summaryText);

        if (gallery != null) {
            bindGallery(gallery);
            FontUtils.setFont(getContext(), photoTitle, FontFace.ROBOTO_MEDIUM);

            setupGalleryListeners(imageGallery, gallery);
        } else {
            photoContainer.setVisibility(View.GONE);
        }

        // Header and summary are always added, in this order, even when their text was never set.
        contentContainer.addView(header1);
        contentContainer.addView(summaryText);

        if (videoList != null) {
            // The videos header is added only when there is at least one entry, before the rows it
            // heads.
            if (videoList.length() > 0) {
                setLayoutParamsForTextview(header2);
                contentContainer.addView(header2);
            }

            for (int i = 0; i < videoList.length(); i++) {
                JSONObject videoItem = null;

                // Entries that are not JSON objects are skipped silently.
                try {
                    videoItem = videoList.getJSONObject(i);
                } catch (final Exception e) {

                }

                if (videoItem != null) {
                    final VideoItem video = new VideoItem();
                    try {
                        // A parse failure still adds a row, built from whatever fields the item
                        // held.
                        video.parse(videoItem);
                    } catch (final Exception e) {
                        // Just ignore exception
                    }

                    final EventsVideoView videoView = new EventsVideoView(getContext());
                    videoView.setVideo(video.getImageUrl(), video.getTitle(), video.getUrl());
                    contentContainer.addView(videoView);
                }
            }
        }
    }

    /**
     * Builds one HTML string with a line per cast member: the actor name, then ": " and the role
     * in grey when the role is non-empty, joined by <br/>. For [A as X, B with no role] this gives
     * "A: <font color="#6A6969">X</font><br/>B". Entries that throw are skipped.
     */
    private void setupCast(final LinearLayout contentContainer, final JSONArray castList) {
        if (castList != null && castList.length() > 0) {
            String castTitle = "";
            for (int i = 0; i < castList.length(); i++) {
                try {
                    final JSONObject jsonCast = castList.getJSONObject(i);
                    final String actorName = JsonHelper.getString(jsonCast, "actorName");
                    final String roleName = JsonHelper.getString(jsonCast, "roleName");
                    castTitle += actorName;
                    if (!roleName.isEmpty()) {
                        castTitle += ": <font color=\"#6A6969\">" + roleName + "</font>";
                    }
                    if (i != castList.length() - 1) {
                        castTitle += "<br/>";
                    }
                } catch (final Exception e) {

                }
            }
            // Extra line spacing of 6 px with a multiplier of 1.
            castContent.setLineSpacing(6, 1);
            castContent.setText(Html.fromHtml(castTitle));

            // More than three members clamps the text to three lines and enables see-more. The
            // switcher and caret are looked up only here, so seeMoreSwitcher stays null otherwise,
            // which setFontSizeForTextViews checks.
            if (castList.length() > 3) {
                seeMoreSwitcher = (TextSwitcher) findViewById(R.id.tsSeeMore);
                seeMoreCarat = (ImageView) findViewById(R.id.ivSeeMoreCarat);
                castContent.setLines(3);
                setupSeeMore();
            } else {
                seeMoreContainer.setVisibility(View.GONE);
            }

            // The local castTitle string shadows the field; this.castTitle is the cast header
            // TextView.
            FontUtils.setFont(getContext(), this.castTitle, FontFace.ROBOTO_MEDIUM);
        } else {
            this.castContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the content to the given vertical offset, animated where possible.
     */
    public void animateScrollY(final int offset) {
        // API levels up to 11 use smoothScrollTo. Newer ones animate the "scrollY" property over
        // 300 ms with NineOldAndroids, and fall back to smoothScrollTo if building or starting the
        // animator throws.
        if (Build.VERSION.SDK_INT <= 11) {
            scrollView.smoothScrollTo(0, offset);
        } else {
            try {
                final com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofInt(scrollView, "scrollY", offset);
                anim.setDuration(300L);
                anim.start();
            } catch (final Exception e) {
                scrollView.smoothScrollTo(0, offset);
            }
        }
    }

    public void setOnReadMoreClickListener(final OnClickListener listener) {
        // Made clickable explicitly so the container receives clicks.
        readMoreContainer.setClickable(true);
        readMoreContainer.setOnClickListener(listener);
    }

    public void setOnArticleClickListener(final OnClickListener listener) {
        summaryLayout.setClickable(true);
        summaryLayout.setOnClickListener(listener);
    }

    /**
     * ShareClickListener gets both this view and the listener.
     */
    public void setShareImageClickListener(final NomineesListener listener) {
        shareImage.setOnClickListener(new ShareClickListener(this, listener));
    }

    public void setFontSize(final int size) {
        // If the font size has not changed, return.
        if (size == fontSize) {
            // Skips the relayout when the size is unchanged; the new size is recorded only after
            // it has been applied.
            return;
        }

        setFontSizeForTextViews(size);
        fontSize = size;
    }

    private void findViews() {
        backgroundWrapper = (RelativeLayout) findViewById(R.id.rlBackgroundWrapper);
        background = (RelativeLayout) findViewById(R.id.rlBackground);
        backgroundTop = (ImageView) findViewById(R.id.ivBackgroundTop);
        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        backgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        defaultBackground = findViewById(R.id.vDefaultBackground);
        contentContainer = (LinearLayout) findViewById(R.id.llNomineeContentContainer);
        titleText = (ReducedLineSpacingTextView) findViewById(R.id.tvTitle);
        trailerContainer = (RelativeLayout) findViewById(R.id.rlTrailer);
        genreText = (TextView) findViewById(R.id.tvGenre);
        firstLabel = (TextView) findViewById(R.id.tvLabelFirst);
        secondLabel = (TextView) findViewById(R.id.tvLabelSecond);
        thirdLabel = (TextView) findViewById(R.id.tvLabelThird);
        fourthLabel = (TextView) findViewById(R.id.tvLabelFourth);
        castContent = (TextView) findViewById(R.id.tvCastContent);
        castContainer = (LinearLayout) findViewById(R.id.llCastContentContainer);
        seeMoreContainer = (LinearLayout) findViewById(R.id.llSeeMoreContainer);
        castTitle = (TextView) findViewById(R.id.tvCastTitle);
        seeMoreText = (TextView) findViewById(R.id.tvSeeMore);
        shareImage = (ImageView) findViewById(R.id.ivShareImageView);
        viewFlipper = (ViewFlipper) findViewById(R.id.vfLoader);
        loaderBar = (ProgressBar) findViewById(R.id.pbLoader);
        articleTypeContainer = (LinearLayout) findViewById(R.id.llArticleType);
        winnerWrapper = (RelativeLayout) findViewById(R.id.rlWinnerWrapper);
        winnerText = (TextView) findViewById(R.id.tvWinnerText);
        scrollView = (ObservableScrollView) findViewById(R.id.svContent);
        summaryWrapper = (LinearLayout) findViewById(R.id.llSummaryWrapper);
        videoButton = (ImageView) findViewById(R.id.ivVideo);
        photoContainer = (LinearLayout) findViewById(R.id.llNomineePhotoContainer);
        photoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
        imageGallery = (HorizontalListView) findViewById(R.id.image_gallery);
        summaryLayout = (RelativeLayout) findViewById(R.id.rlNomineeSummary);
        readMoreContainer = (LinearLayout) findViewById(R.id.llReadMoreContainer);

        // The summary area's minimum height equals the screen width.
        summaryLayout.setMinimumHeight(DisplayUtils.getScreenWidth(getContext()));
        // With this off, the flipper sizes to its shown child only, not to the largest of its
        // children.
        viewFlipper.setMeasureAllChildren(false);

    }

    /**
     * Sets the text sizes of the content for the given font size.
     */
    private void setFontSizeForTextViews(final int fontSize) {
        // Title and winner text use the title size; every other text view uses this body size, all
        // in pixels.
        final float nameSize = FontSizes.getTextSize(getContext(), fontSize);

        winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizes.getTitleTextSize(getContext(), fontSize));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizes.getTitleTextSize(getContext(), fontSize));
        genreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        thirdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        fourthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        castContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        seeMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);

        // After setFactory the switcher holds two TextViews, the current one and the next one, so
        // both are resized.
        if (seeMoreSwitcher != null) {
            final TextView prev = (TextView) seeMoreSwitcher.getChildAt(0);
            prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
            final TextView next = (TextView) seeMoreSwitcher.getChildAt(1);
            next.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }

        // Null until bindContent has run.
        if (summaryText != null) {
            summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }
    }

    /**
     * Binds the video to the overlay photo
     */
    private void bindVideo(final JSONObject videoJSON) {
        // Parse errors are ignored; the button is shown and wired only when a URL came through.
        final VideoItem videoItem = new VideoItem();
        try {
            videoItem.parse(videoJSON);
        } catch (final Exception e) {
            // Just ignore exception
        }

        final String videoUrl = videoItem.getUrl();
        if (videoUrl != null) {
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setOnClickListener(new VideoClickListener(this, videoUrl));
        }
    }

    /**
     * Exactly one of the image background and the default background is visible afterwards; any
     * mode other than IMAGE falls to default.
     */
    private void setBackgroundMode(final BackgroundMode mode) {
        switch (mode) {
            case IMAGE:
                background.setVisibility(View.VISIBLE);
                defaultBackground.setVisibility(View.GONE);
                break;
            case DEFAULT:
            default:
                defaultBackground.setVisibility(View.VISIBLE);
                background.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets up the title and the behavior to open and close the "seemore" section of the description
     */
    private void setupSeeMore() {
        // The factory must be set before setText, since TextSwitcher builds its two child views
        // from it.
        seeMoreSwitcher.setFactory(new TextSwitcherFactory(this));

        // 300 ms cross-fade between the old and new see-more text.
        final Animation in = new AlphaAnimation(0, 1);
        in.setDuration(300);
        final Animation out = new AlphaAnimation(1, 0);
        out.setDuration(300);

        seeMoreSwitcher.setInAnimation(in);
        seeMoreSwitcher.setOutAnimation(out);

        seeMoreSwitcher.setText(getResources().getString(R.string.read_more));
        seeMoreContainer.setOnClickListener(new SeeMoreClickListener(this));
        seeMoreCarat.setImageDrawable(getResources().getDrawable(R.drawable.icn_article_more));
    }

    /**
     * Rotates the see more carat by 180 degrees.
     */
    private void rotateCaret(final boolean expand) {

        // No-op when the caret already shows the requested state. For example, with
        // currentRotation 0 and expand false, it animates 0 → 180 and records 180.
        if ((expand && currentRotation == expandedRotation) || (!expand && currentRotation == collapsedRotation)) {
            // Do nothing
        } else {
            final float oldRotation = expand ? collapsedRotation : expandedRotation;
            final float newRotation = expand ? expandedRotation : collapsedRotation;
            // The state is recorded at once, so a repeat call during the animation is ignored.
            currentRotation = expand ? expandedRotation : collapsedRotation;

            // Find the center of image
            final float pivotX = seeMoreCarat.getWidth() / 2f;
            // The pivot at the view's centre spins the caret in place; before layout the size is 0
            // and the pivot is the corner.
            final float pivotY = seeMoreCarat.getHeight() / 2f;

            // Create a new rotation with the supplied parameters
            final CaratRotationAnimation rotation = new CaratRotationAnimation(oldRotation, newRotation, pivotX, pivotY);
            rotation.setDuration(300);
            // fillAfter keeps the caret at its final angle after the animation ends.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            seeMoreCarat.startAnimation(rotation);
        }
    }

    /**
     * Sets the layoutparams (padding and textsize)
     */
    private void setLayoutParamsForTextview(final TextView header1) {
        // Header style: 18 sp text, medium Roboto, and dp padding rounded to pixels.
        header1.setTextSize(18);
        // The + 0.5f rounds to nearest, e.g. at density 1.5, 16 dp becomes 24 px, 15 dp becomes 23
        // px and 6 dp becomes 9 px.
        final int side = (int) ((16 * density) + 0.5f);
        final int top = (int) ((15 * density) + 0.5f);
        final int bottom = (int) ((6 * density) + 0.5f);
        header1.setPadding(side, top, side, bottom);
        FontUtils.setFont(getContext(), header1, FontFace.ROBOTO_MEDIUM);
    }

    /**
     * Sets padding for the summary
     */
    private void setPadding(final TextView desc) {
        // 16 dp left and right with no vertical padding, e.g. 32 px at density 2.
        final int sides = (int) ((16 * density) + 0.5f);
        desc.setPadding(sides, 0, sides, 0);
    }

    /**
     * Sets the movie/actor details to the correct label
     */
    private void setLabel(final String labelText, final String value, final TextView textView) {
        // Grey label, two non-breaking spaces, then the value in white; a null value is
        // concatenated as the text "null".
        textView.setText(Html.fromHtml("<font color='#939393'>" + labelText + "</font>&nbsp;&nbsp;<font color='#ffffff'>"
                + value + "</font>"));
    }

    /**
     * Sets the touch and item click listeners of the gallery.
     */
    private void setupGalleryListeners(final HorizontalListView listView, final JSONArray urlList) {

        // Both listeners receive this view.
        listView.setOnTouchListener(new GalleryTouchListener(this));

        imageGallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }
}
