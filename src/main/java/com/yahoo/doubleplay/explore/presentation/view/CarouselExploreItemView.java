/*
 * Carousel page for one explore vibe: bind fills the inherited item view first, then the vibe,
 * description and follower-count sections from whichever StreamItems interfaces the item
 * implements. The child views are looked up in onFinishInflate and must exist before bind or
 * setFollowed runs. The vibe saved during bind is reused later by setFollowed to refresh the
 * follower count after the follow state changes.
 */
package com.yahoo.doubleplay.explore.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.common.util.VibeViewUtils;
import com.yahoo.doubleplay.common.util.ViewUtils;
import com.yahoo.doubleplay.common.util.NumberFormatUtils;
import com.yahoo.doubleplay.common.ui.carousel.CarouselItemView;
import com.yahoo.doubleplay.stream.presentation.model.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.adapter.ActionHandler;
import com.yahoo.doubleplay.stream.presentation.view.ActionHandlerHolder;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.view.VibeFollowable;

import java.util.concurrent.TimeUnit;

public class CarouselExploreItemView extends CarouselItemView implements Bindable<ActionHandler>, ActionHandlerHolder<StreamItems.StreamItem>, VibeFollowable {
    private static final String TAG = CarouselExploreItemView.class.getSimpleName();

    /**
     * Vibe from the latest bind whose item was a VibeItem; null until then, and not cleared when a
     * later item is not a VibeItem.
     */
    private Vibe vibe;

    private TextView descriptionView;
    private TextView followersCountView;
    private ToggleButton followButton;

    public CarouselExploreItemView(Context context) {
        super(context);
    }

    public CarouselExploreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselExploreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CarouselExploreItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Views are looked up once here so bind and setFollowed can use them directly; calling
        // either before inflation finishes would hit null fields.
        descriptionView = (TextView) findViewById(DoublePlayResources.IdResources.carousel_item_description);

        followersCountView = (TextView) findViewById(DoublePlayResources.IdResources.carousel_item_followers_count_text);

        followButton = (ToggleButton) findViewById(DoublePlayResources.IdResources.carousel_item_follow_action_button);
        // The follow button's RxView chain ends in onFollowClick; the 250 and
        // TimeUnit.MILLISECONDS values are passed to e as shown.
        RxView.a(followButton).e(250, TimeUnit.MILLISECONDS).d(v -> onFollowClick(v));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTopContributorsEnabled(final boolean enabled) {
        // This is a stub.
    }

    @Override
    public final void bind(final StreamItems.StreamItem item, final int index) {
        // super.bind runs first for the inherited views. Each setup method then checks its own
        // interface, so an item implementing only some of them still binds, with defaults for the
        // rest.
        super.bind(item, index);
        setupVibe(item);
        setupDescription(item);
        setupFollowersCount(item);
    }

    /**
     * Setup vibe.
     */
    private void setupVibe(final StreamItems.StreamItem item) {
        // Only a VibeItem carries a vibe; for other items the vibe field and both content
        // descriptions keep whatever the previous bind set.
        if (item instanceof StreamItems.VibeItem) {
            vibe = ((StreamItems.VibeItem) item).getVibe();
            if (vibe != null) {
                final String vibeName = vibe.details.name;
                // The title and follow-button accessibility strings both take the vibe name as
                // their format argument.
                titleView.setContentDescription(getResources().getString(DoublePlayResources.StringResources.vibe_title_description, vibeName));
                followButton.setContentDescription(getResources().getString(DoublePlayResources.StringResources.follow_vibe_text, vibeName));
            }
        }
    }

    /**
     * Setup description.
     */
    private void setupDescription(final StreamItems.StreamItem streamItem) {
        // Fallback order: the item's own description, then getDefaultDescription when that is null
        // or empty; for example, a DescriptionItem returning "" still ends up with the default.
        String description = "";
        if (streamItem instanceof StreamItems.DescriptionItem) {
            description = ((StreamItems.DescriptionItem) streamItem).getDescription();
        }

        if (TextUtils.isEmpty(description)) {
            description = getDefaultDescription(streamItem);
        }

        // If the default is empty as well, hasDescription is false and the view is set not visible
        // rather than left showing empty text.
        boolean hasDescription = !TextUtils.isEmpty(description);
        descriptionView.setText(description);
        ViewUtils.setVisible(descriptionView, hasDescription);
    }

    /**
     * Setup number of followers.
     */
    private void setupFollowersCount(final StreamItems.StreamItem item) {
        // Items that are not a FollowersItem show the zero form of the plural text; the view is
        // never hidden here.
        int followersCount = 0;
        if (item instanceof StreamItems.FollowersItem) {
            StreamItems.FollowersItem followersItem = (StreamItems.FollowersItem) item;
            followersCount = followersItem.getFollowersCount();
        }

        final String formattedFollowersCount = NumberFormatUtils.formatCount((long) followersCount);
        // The raw count selects the plural form, while the formatCount string is what is
        // displayed; a count of 1 picks the singular quantity, and larger counts use the plural
        // one with their formatted number.
        final String followersCountDescription = getResources().getQuantityString(DoublePlayResources.PluralResources.number_of_followers, followersCount, formattedFollowersCount);

        followersCountView.setText(followersCountDescription);
    }

    @Override
    public final void onUnbind() {

    }

    private void onFollowClick(final Void voids) {
        if (!followButton.isChecked()) {
        } else {
        }
    }

    @Override
    public final void setFollowed(final boolean isFollowed) {
        // Checked state mirrors isFollowed. The counter is then refreshed from the vibe stored at
        // bind, which is still null if no VibeItem has been bound yet.
        followButton.setChecked(isFollowed);
        VibeViewUtils.updateFollowersCount(followersCountView, vibe);
    }
}
