/*
 * Shows a two-choice poll card that has two side-by-side images and switches to animated result
 * bars once a vote exists. bindContent fills the category, author, share button and images, starts
 * the shimmer on both choice texts, and reads the poll's title, ranks and choice ids into fields.
 * It then either shows results, when the content's hidden flag marks an earlier vote, or attaches
 * vote listeners. A tap calls onVoteClicked, which asks a signed-out user to sign in and otherwise
 * marks the vote, tracks it, animates the results and submits the vote. Several steps depend on
 * pollLayout, which is assigned only inside layoutImages during bindContent.
 */
package com.yahoo.doubleplay.view.stream;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtil;
import com.yahoo.doubleplay.AuthDialogLauncher;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.account.AccountManager;
import com.yahoo.doubleplay.helper.CategoryStyler;
import com.yahoo.doubleplay.helper.ViewTracker;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.PollChoice;
import com.yahoo.doubleplay.model.content.PollData;
import com.yahoo.doubleplay.task.VoteSubmitTask;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;
import com.yahoo.mobile.common.views.PollCardRelativeLayout;

/**
 * Stream poll item view
 */
public class PollContentCard extends ContentCard implements ActivityHandlerTarget {

    CommonHelper imageLoader;
    AccountManager accountManager;
    CategoryStyler categoryStyler;

    private int position;
    private String pollId;
    private String contentId;
    /**
     * True after a vote in this card or when the bound content is hidden; while it is true, taps
     * on the vote targets do nothing.
     */
    private boolean isVoted = false;
    /**
     * Rebuilt on each bind and reused by setShowArticleClickListener, including when the results
     * layout reassigns the bar and label listeners.
     */
    private OnClickListener articleClickListener;

    private TextView sourceView;

    private CustomTopCenterImageView leftImage;
    private CustomTopCenterImageView rightImage;

    private View leftBar;
    private View rightBar;

    private OrbImageView authorImage;
    private TextView titleView;
    private ImageView authorSignatureView;

    private ShimmerTextView leftVoteText;
    private ShimmerTextView rightVoteText;
    private Shimmer shimmer;
    private Shimmer shimmer2;
    private TextView middleVoteText;

    private View leftLine;
    private View rightLine;

    private TextView leftDataView;
    private TextView rightDataView;

    private View gradientView;

    /**
     * Each choice's rank, used as the percentage for its bar height and its label text.
     */
    private int leftPercent;
    private int rightPercent;
    /**
     * These hold each choice's id, which onVoteClicked receives and submitVote sends.
     */
    int leftVoteCount;
    int rightVoteCount;
    private TextView categoryView;
    private ImageView shareButton;

    private Handler parentActivityHandler;
    private PollCardRelativeLayout pollLayout;

    public PollContentCard(
        Context context,
        String contentContext,
        CategoryFilters categoryFilters) {

        super(context, contentContext);

        inflate(context, LayoutIds.content_poll_card, this);
        this.categoryFilters = categoryFilters;
        setCategoryFilters(categoryFilters);
        initViews();

        leftImage = (CustomTopCenterImageView) findViewById(IdRes.ivLeftVote);
        rightImage = (CustomTopCenterImageView) findViewById(IdRes.ivRightVote);
        leftBar = findViewById(IdRes.ivLeftBar);
        rightBar = findViewById(IdRes.ivRightBar);
        authorImage = (OrbImageView) findViewById(IdRes.ivAuthor);
        titleView = (TextView) findViewById(IdRes.tvTitle);
        authorSignatureView = (ImageView) findViewById(IdRes.ivAuthorSignature);
        leftVoteText = (ShimmerTextView) findViewById(IdRes.tvLeftVote);
        rightVoteText = (ShimmerTextView) findViewById(IdRes.tvRightVote);
        middleVoteText = (TextView) findViewById(IdRes.tvMiddleVote);
        leftDataView = (TextView) findViewById(IdRes.tvLeftData);
        rightDataView = (TextView) findViewById(IdRes.tvRightData);
        sourceView = (TextView) findViewById(IdRes.tvSource);
        categoryView = (TextView) findViewById(IdRes.tvCategory);
        gradientView = findViewById(IdRes.vGradient);
        shareButton = (ImageView) findViewById(IdRes.share_button);

        leftLine = findViewById(IdRes.vLeftLine);
        rightLine = findViewById(IdRes.vRightLine);

        FontUtil.setTypeface(getContext(), leftVoteText, FontFamily.ROBOTO_BOLD);
        FontUtil.setTypeface(getContext(), rightVoteText, FontFamily.ROBOTO_BOLD);
    }

    /**
     * An earlier vote turns this into a no-op, and a signed-out user sees the sign-in dialog with
     * no vote recorded. Otherwise the card is marked voted before tracking, showing results and
     * submitting, so any later tap returns at the first check.
     */
    private void onVoteClicked(int choiceId) {
        if (isVoted()) {
            return;
        } else if (!isSignedIn()) {
            // The cast requires the card to have been created with an Activity context.
            AuthDialogLauncher.getInstance().showSignInDialog((Activity) getContext());
            return;
        } else {
            markVoted();
        }
        ViewTracker.track(contentId);
        showResults();
        submitVote(choiceId);
    }

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        if (content != null) {
            this.position = position;
            contentId = content.getUuid();
            // The content's hidden flag decides, further down, whether results are shown or vote
            // listeners are attached.
            isVoted = content.isHidden();

            // The same category color is used later to tint both result bars.
            CategoryStyle categoryStyle = categoryStyler.getCategoryStyle(content.getCategory(), categoryFilters);
            String categoryName = categoryStyle.getName();
            int categoryColor = categoryStyle.getColor();
            bindText(categoryView, categoryName);
            categoryView.setTextColor(categoryColor);

            bindDetails(content);
            bindTimestamp(content);
            bindShare(content);

            // layoutImages also assigns pollLayout, so it must run before tagViews and before
            // pollLayout gets its click listener.
            layoutImages(content.getFirstImageHeight(), content.getFirstImageWidth());
            bindAuthor(content, authorImage, authorSignatureView, sourceView, categoryFilters.hasAuthorFilter());
            loadImages(content.getFirstImageUrl(), content.getSecondImageUrl());
            startShimmer();

            // Created before the setShowArticleClickListener calls, which skip any view while this
            // listener is still null.
            articleClickListener = createArticleClickListener(content, categoryFilters,
                parentActivityHandler, 4);
            tagViews();

            setShowArticleClickListener(titleView);
            setShowArticleClickListener(pollLayout);
            setShowArticleClickListener(gradientView);

            leftBar.setBackgroundColor(categoryColor);
            rightBar.setBackgroundColor(categoryColor);

            PollData poll = content.getPoll();
            if (poll != null) {
                pollId = poll.getPollId();

                // The poll's own title is used when it has text; otherwise the content's title is
                // shown.
                if (StringUtils.isNotEmpty((CharSequence) poll.getTitle())) {
                    bindText(titleView, poll.getTitle());
                } else {
                    bindText(titleView, content.getTitle());
                }

                PollChoice left = poll.getFirstChoice();
                if (left != null) {
                    leftVoteText.setText(left.getChoiceText());
                    // If a choice is missing, its text, rank and id keep the values from the
                    // previous bind.
                    leftPercent = left.getRank();
                    leftVoteCount = left.getChoiceId();
                }

                PollChoice right = poll.getSecondChoice();
                if (right != null) {
                    rightVoteText.setText(right.getChoiceText());
                    rightPercent = right.getRank();
                    rightVoteCount = right.getChoiceId();
                }
            }

            if (isVoted) {
                // Results run on a message posted about 10 ms later rather than inside the bind,
                // because animateBars reads pollLayout's height and width, which are zero until
                // the layout has been measured.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showResults();
                    }

                }, 10);

            } else {
                // Only an unvoted poll gets vote listeners.
                setVoteListeners();
            }
        }

    }

    private void tagViews() {
        titleView.setTag(position);
        pollLayout.setTag(position);
        gradientView.setTag(position);
        leftBar.setTag(position);
        rightBar.setTag(position);
        leftDataView.setTag(position);
        rightDataView.setTag(position);
    }

    /**
     * The layout is switched first so the bars, labels and gradient are visible before their
     * animations start.
     */
    final void showResults() {
        prepareResultsLayout();
        animateBars();
    }

    /* Setup layout for showing results */
    public void prepareResultsLayout() {
        rightVoteText.setVisibility(View.GONE);
        leftVoteText.setVisibility(View.GONE);
        middleVoteText.setVisibility(View.GONE);

        leftBar.setVisibility(View.VISIBLE);
        rightBar.setVisibility(View.VISIBLE);
        leftDataView.setVisibility(View.VISIBLE);
        rightDataView.setVisibility(View.VISIBLE);
        gradientView.setVisibility(View.VISIBLE);

        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);

        setShowArticleClickListener(leftBar);
        setShowArticleClickListener(rightBar);
        setShowArticleClickListener(leftDataView);
        setShowArticleClickListener(rightDataView);

    }

    private void setShowArticleClickListener(View view) {
        if (view != null && articleClickListener != null) {
            view.setOnClickListener(articleClickListener);
        }
    }

    /**
     * Sets each bar's height to its percentage of 80 percent of the poll height and spaces the
     * bars across the poll width. Example: a poll 500 px tall and 1000 px wide, bars 200 px wide
     * and leftPercent 60. scaleFraction gives 0.48, so the left bar is 240 px high. computeMargin
     * gives (1000 - 400) / 4 = 150, so the left bar starts at 150 and the right bar at 200 + 450 =
     * 650, leaving 150 px at the right edge.
     */
    private void animateBars() {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftBar
            .getLayoutParams();
        leftParams.height = (int) (pollLayout.getHeight() * scaleFraction(leftPercent));
        leftParams.setMargins(computeMargin(leftParams.width), 0, 0, 0);
        leftBar.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightBar
            .getLayoutParams();
        rightParams.height = (int) (pollLayout.getHeight() * scaleFraction(rightPercent));
        int margin = computeMargin(leftParams.width) * 3;
        rightParams.setMargins(leftParams.width + margin, 0, 0,
            0);
        rightBar.setLayoutParams(rightParams);

        bindText(leftDataView, leftPercent + "%");
        bindText(rightDataView, rightPercent + "%");

        AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(1000);

        // Each bar and its label start lower by the same fraction of the parent height as the
        // bar's scaled height, then slide up into place over one second. Sharing one animation
        // object makes a bar and its label move together.
        TranslateAnimation leftSlideAnimation = new TranslateAnimation(
            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT,
            (float) scaleFraction(leftPercent), Animation.RELATIVE_TO_PARENT, 0.0f);

        leftSlideAnimation.setDuration(1000);

        TranslateAnimation rightSlideAnimation = new TranslateAnimation(
            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT,
            (float) scaleFraction(rightPercent), Animation.RELATIVE_TO_PARENT, 0.0f);

        rightSlideAnimation.setDuration(1000);

        leftBar.startAnimation(leftSlideAnimation);
        rightBar.startAnimation(rightSlideAnimation);
        leftDataView.startAnimation(leftSlideAnimation);
        rightDataView.startAnimation(rightSlideAnimation);
        gradientView.startAnimation(fadeAnimation);
    }

    @Override
    public void onRecycle() {
        // Nothing to clean up
    }

    /**
     * On each side the text, image and bar all call onVoteClicked with that side's choice id. The
     * listeners read the fields at tap time, so they use the values from the latest bind.
     */
    private void setVoteListeners() {

        OnClickListener leftVoteListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                onVoteClicked(leftVoteCount);
            }

        };

        OnClickListener rightVoteListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                onVoteClicked(rightVoteCount);
            }

        };

        leftVoteText.setOnClickListener(leftVoteListener);
        leftImage.setOnClickListener(leftVoteListener);
        leftBar.setOnClickListener(leftVoteListener);

        rightVoteText.setOnClickListener(rightVoteListener);
        rightImage.setOnClickListener(rightVoteListener);
        rightBar.setOnClickListener(rightVoteListener);
    }

    /**
     * Sizes the container as two first images side by side and gives both images the first image's
     * size. For a 300 x 200 first image, the container gets width 600 and height 200.
     */
    private void layoutImages(int firstImageHeight, int firstImageWidth) {

        pollLayout = (PollCardRelativeLayout) findViewById(IdRes.rlPoll);

        pollLayout.setImageWidth(firstImageWidth * 2);
        pollLayout.setImageHeight(firstImageHeight);

        leftImage.setImageWidth(firstImageWidth);
        leftImage.setImageHeight(firstImageHeight);

        rightImage.setImageWidth(firstImageWidth);
        rightImage.setImageHeight(firstImageHeight);

    }

    private void loadImages(String firstImageUrl, String secondImageUrl) {
        imageLoader.loadImage(firstImageUrl, leftImage);
        imageLoader.loadImage(secondImageUrl, rightImage);
    }

    /**
     * Cancels the previous bind's shimmers before starting new ones on both choice texts. shimmer
     * and shimmer2 are only ever created together here, so checking one covers both.
     */
    private void startShimmer() {
        if (shimmer != null) {
            shimmer.cancel();
            shimmer2.cancel();
        }
        shimmer2 = new Shimmer();
        shimmer2.start(leftVoteText);

        shimmer = new Shimmer();
        shimmer.start(rightVoteText);
        shimmer.setDuration(500);
    }

    private void markVoted() {
        isVoted = true;
    }

    private boolean isVoted() {
        return isVoted;
    }

    /**
     * Splits the width left over after two images into four equal parts. animateBars uses one part
     * as the left edge and three parts as the gap between the bars.
     */
    private int computeMargin(int imageWidth) {
        return (pollLayout.getWidth() - imageWidth * 2) / 4;
    }

    /**
     * Scales a percentage by 0.8, so 50 gives 0.4 and 100 gives 0.8, which means a bar at 100
     * reaches 80 percent of the poll height.
     */
    private double scaleFraction(double percentage) {
        return 0.8 * percentage * 0.01;
    }

    private void bindShare(Content content) {
        // Uses the position that bindContent stored earlier.
        OnClickListener shareListener = createShareListener(content, parentActivityHandler, position);
        shareButton.setOnClickListener(shareListener);
    }

    private boolean isSignedIn() {
        return accountManager.isLoggedIn();
    }

    /**
     * Sends the chosen choice id together with the pollId saved during the last bind.
     */
    private void submitVote(int index) {
        VoteSubmitTask voteSubmitTask = new VoteSubmitTask(index, pollId);
        voteSubmitTask.submit();
    }
}
