/*
 * Shows a before/after image card in the stream: a slider over two stacked images widens or
 * narrows the before image as it moves. The constructor inflates the layout, runs the base card
 * setup and attaches two SliderTouchListener instances, one to the swipe button and one to the
 * drag area. Each bindContent call fills the text, author, comment, heart and share controls
 * through the ContentCard helpers. It also sizes the image area from the first image's aspect
 * ratio, loads both images, restarts the label shimmer and puts the slider back at its position
 * saved in ViewTracker, or at a default near the middle.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.DimenIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.RawIds;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.helper.ViewTracker;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.slider.SliderTouchListener;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.DrawableUtils;
import com.yahoo.mobile.common.views.OrbImageView;

public class BeforeAfterContentCard extends ContentCard implements ActivityHandlerTarget {

    private LinearLayout swipeButton;
    private ShimmerTextView swipeButtonText;
    RelativeLayout dragContainer;

    private ImageView afterImage;
    private ImageView beforeImage;
    private ImageView shareButton;
    private OrbImageView authorImage;
    private ImageView authorSignature;
    private TextView categoryView;
    private TextView titleView;
    private TextView sourceView;
    private RobotoTextView followButton;

    View imageRevealSlider;

    private SliderTouchListener beforeTouchHandler;
    private SliderTouchListener afterTouchHandler;

    private int position;
    private Handler parentHandler;
    private Shimmer shimmer;

    public BeforeAfterContentCard(Context context, String cardType, CategoryFilters filters) {
        super(context, cardType);

        inflate(context, LayoutIds.before_after_card, this);
        //Pass through filter type
        initViews(filters);
        // initRelatedArticles reads the filters field that initViews sets, so it has to run after
        // it, and both need the layout inflated above.
        initRelatedArticles();

        swipeButton = (LinearLayout) findViewById(IdRes.llSwipeButton);
        swipeButtonText = (ShimmerTextView) findViewById(IdRes.tvSwipeButtonText);
        dragContainer = (RelativeLayout) findViewById(IdRes.rlDragContainer);

        afterImage = (ImageView) findViewById(IdRes.ivAfter);
        beforeImage = (ImageView) findViewById(IdRes.ivBefore);
        authorImage = (OrbImageView) findViewById(IdRes.ivAuthor);
        authorSignature = (ImageView) findViewById(IdRes.ivAuthorSignature);
        imageRevealSlider = findViewById(IdRes.imageRevealSlider);

        categoryView = (TextView) findViewById(IdRes.tvCategory);
        titleView = (TextView) findViewById(IdRes.tvTitle);
        sourceView = (TextView) findViewById(IdRes.tvSource);
        shareButton = (ImageView) findViewById(IdRes.ibOverflowShare);
        followButton = (RobotoTextView) findViewById(IdRes.followButton);
        ImageView leftSwipeArrow = (ImageView) findViewById(IdRes.ivSwipeLeftArrow);
        ImageView rightSwipeArrow = (ImageView) findViewById(IdRes.ivSwipeRightArrow);

        // The SizeUpdater is posted to the before image's message queue, so it runs later, after
        // this constructor has returned.
        beforeImage.post(new SizeUpdater(this));
      
        FontUtils.applyFont(getContext(), swipeButtonText, FontFamily.ROBOTO_BOLD);
        leftSwipeArrow.setImageDrawable(DrawableUtils.getDrawable(getContext(), RawIds.back_slider_arrow));
        rightSwipeArrow.setImageDrawable(DrawableUtils.getDrawable(getContext(), RawIds.forward_slider_arrow));

        // Both listeners move the same slider and resize the same before image. They differ only
        // in the boolean flag and in the view they are attached to: the swipe button here and the
        // drag container below.
        beforeTouchHandler = new SliderTouchListener(getContext(), imageRevealSlider, dragContainer, beforeImage, swipeButtonText, true, swipeButton);
        swipeButton.setOnTouchListener(beforeTouchHandler);
        afterTouchHandler = new SliderTouchListener(getContext(), imageRevealSlider, dragContainer, beforeImage, swipeButtonText, false, swipeButton);
        dragContainer.setOnTouchListener(afterTouchHandler);
    }

    /**
     * The handler is stored for the click listeners created in bindContent, so it has to be set
     * before binding for those listeners to receive it.
     */
    @Override
    public void setParentActivityHandler(Handler parentHandler) {
        this.parentHandler = parentHandler;
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        // A null item leaves the card unchanged, as the base call above also skips it.
        if (content != null) {
            // The position is stored before bindShareButton runs, because that method reads this
            // field rather than an argument.
            this.position = position;
            setTextOrHide(titleView, content.getTitle());
            bindAuthorImage(content, authorImage, authorSignature, sourceView, filters.hasAuthorFilter());
            bindTitle(content, filters, categoryView, followButton);
            bindComments(content);
            bindHeartButton(content);
            bindShareButton(content);
            applyCardSize(content.getFirstImageUrl(), content.getSecondImageUrl(), content.getFirstImageWidth(), content.getFirstImageHeight());
            startShimmer();

            // One listener serves taps on both the title and the image area, and each of those
            // views is tagged with the list position.
            View.OnClickListener clickListener = createCategoryClickListener(content, filters, parentHandler, 4);
            titleView.setTag(position);
            dragContainer.setTag(position);

            titleView.setOnClickListener(clickListener);
            dragContainer.setOnClickListener(clickListener);
            // Both touch handlers get this item's UUID, and the same UUID keys the ViewTracker
            // lookup below.
            beforeTouchHandler.setContentUuid(content.getUuid());
            afterTouchHandler.setContentUuid(content.getUuid());

            float sliderPosition = ViewTracker.getSliderPosition(content.getUuid());
            // A stored value of 0 counts as no saved position. The default is half the drag area's
            // width plus three quarters of the slider's width: a 1000 px container and a 40 px
            // slider put the slider at 500 + 30 = 530.
            if(sliderPosition != 0) {
                setSliderAndImagePos(sliderPosition);
            }
            else {
                setSliderAndImagePos(dragContainer.getMeasuredWidth() / 2 + imageRevealSlider.getMeasuredWidth() * .75f);
            }
        }
    }

    /**
     * Moves the slider to the given x and widens the before image to reach the slider's middle.
     * With the slider at 530 and 40 px wide, the image becomes 20 + 530 = 550 px. Halving the
     * measured width uses integer division, so a 41 px slider also adds 20.
     */
    final void setSliderAndImagePos(float sliderXPos) {
        imageRevealSlider.setX(sliderXPos);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) beforeImage.getLayoutParams();
        layoutParams.width = Math.round(imageRevealSlider.getMeasuredWidth() / 2 + sliderXPos);
        beforeImage.setLayoutParams(layoutParams);
    }

    /**
     * Implemented as a no-op on this card.
     */
    @Override
    public void onSliderReset() {}

    /**
     * Sets the height of the drag area and of the slider from the image's aspect ratio, then loads
     * both images. The width is the display width times density, minus the left card margin times
     * density, and the height is divided by density again. For a 1080 px display, density 3, a
     * margin of 16 and an 800 by 600 image: 3240 − 48 = 3192, then 3192 / 800 × 600 = 2394, then
     * 2394 / 3 = 798.
     */
    private void applyCardSize(String beforeImageUrl, String afterImageUrl, int imageWidth, int imageHeight) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        int roundedScreenWidth = Math.round(screenWidth * screenDensity);
        int roundedMargin = Math.round(getContext().getResources().getDimension(DimenIds.card_margin_left) * screenDensity);

        int scaledImageWidth = roundedScreenWidth - roundedMargin;
        float scaledImageHeight = (float) scaledImageWidth / imageWidth * imageHeight;
        float convertedDensity = scaledImageHeight / screenDensity;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dragContainer.getLayoutParams();
        params.height = Math.round(convertedDensity);

        dragContainer.setLayoutParams(params);
        dragContainer.requestLayout();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageRevealSlider.getLayoutParams();
        layoutParams.height = Math.round(convertedDensity);

        imageRevealSlider.setLayoutParams(layoutParams);
        imageRevealSlider.requestLayout();

        // Both images are requested at the full display size, not at the card size computed above.
        CommonHelper helper = ServiceLocator.get().getImageLoader();
        helper.loadImageInto(beforeImageUrl, beforeImage, size.x, size.y);
        helper.loadImageInto(afterImageUrl, afterImage, size.x, size.y);
    }

    /**
     * Cancels any earlier shimmer before starting a new one, so rebinding a recycled card does not
     * leave an older animation running on the same label.
     */
    private void startShimmer() {
        if (shimmer != null) {
            shimmer.cancel();
        }
        shimmer = new Shimmer();
        shimmer.start(swipeButtonText);
    }

    private void bindShareButton(Content content) {
        View.OnClickListener clickListener = createContentClickListener(content, parentHandler, position);
        shareButton.setOnClickListener(clickListener);
    }
}
