/*
 * Displays one vibe as a card with its background image, title, member count, follow toggle or
 * star, selection border and an optional top-contributor strip. Child views are looked up in
 * onFinishInflate; bindVibe then fills them and asks the VibeFollowPresenter for the follow state.
 * setFollowState keeps the toggle, star and border in step and rebinds the member count. Toggle
 * and star taps go to the presenter through setFollowing, and card taps go to the ActionHandler.
 * The public presenter field must be set before binding or attaching, because every follow call
 * and attach/detach dereferences it.
 */
package com.yahoo.doubleplay.vibe.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yahoo.doubleplay.common.util.StringUtil;
import com.yahoo.doubleplay.common.util.VibeUiUtil;
import com.yahoo.doubleplay.common.util.ViewUtils;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.ui.ImageStyle;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.stream.presentation.view.Bindable;
import com.yahoo.doubleplay.stream.presentation.presenter.vibe.ActionHandler;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.presenter.VibeFollowPresenter;

import h.c.f_2;

import java.util.concurrent.TimeUnit;

/**
 * A view that represents a Vibe Channel. The view accepts a background image, title text, and number of members.
 * The user of this view must call {@link #bindVibe} and optionally {@link #setActionHandler(ActionHandler)}
 * to display the vibe channel and handle its actions.
 * Add DefaultVibeView to your XML using the class name.
 */
public class DefaultVibeView extends RelativeLayout implements Bindable<ActionHandler>, VibeFollowable {
    private static final String TAG = "DefaultVibeView";

    /**
     * When true, the next bindVibe skips its duplicate check and rebinds even an equal vibe, then
     * clears the flag.
     */
    public boolean skipNextBind;

    private DefaultVibeContributorsView contributorsView;
    private ImageView backgroundImage;
    private TextView titleView;
    private TextView memberCountView;
    private ToggleButton joinButton;
    private ImageView starIcon;
    private View selectedBorder;

    /**
     * Comes from the placeholder_image attribute and is 0 when that attribute is absent; it is
     * passed to the image loader on every bind.
     */
    private int placeholderImageRes;
    /**
     * Comes from the animate_vibe_press attribute and defaults to false; setupPressAnimation does
     * nothing unless it is true.
     */
    private boolean animatePress;

    /**
     * False by default, so the contributor strip is hidden unless setTopContributorsEnabled(true)
     * is called before bindVibe.
     */
    private boolean topContributorsEnabled;

    /**
     * Starts as NO_OP, so card clicks need no null check even before setActionHandler is called.
     */
    private ActionHandler actionHandler = ActionHandler.NO_OP;

    public VibeFollowPresenter presenter;

    private Vibe vibe;

    public DefaultVibeView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public DefaultVibeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public DefaultVibeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultVibeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The card is reported as checkable only while the selection border is visible, and its
        // checked state mirrors the border's selected flag, which setFollowState sets.
        if (ViewUtils.isVisible(selectedBorder)) {
            info.setCheckable(true);
            info.setChecked(selectedBorder.isSelected());
        }
    }

    public void bindVibe(Vibe vibe) {
        // The early return applies only when the current vibe has a non-empty id, name and image
        // URL and equals the new one; if any of those three is empty, even an equal vibe is
        // rebound.
        if (skipNextBind) {
            skipNextBind = false;
        } else if (this.vibe != null && !TextUtils.isEmpty(this.vibe.info.id) && !TextUtils.isEmpty(this.vibe.info.name)
            && !TextUtils.isEmpty(this.vibe.imageUrl) && this.vibe.equals(vibe)) {
            return;
        }

        this.vibe = vibe;
        titleView.setText(this.vibe.info.name);
        titleView.setContentDescription(getResources().getString(DoublePlayResources.StringResources.vibe_title_description, this.vibe.info.name));
        ImageStyle.Options options = new ImageStyle.Options();
        options.placeholderResId = placeholderImageRes;
        ImageLoader.load(backgroundImage, this.vibe.imageUrl, options);
        // Every rebind queries the presenter again for the follow state of the vibe just stored.
        refreshFollowState();
        // Returns before touching the contributor view, so that view keeps whatever vibe and
        // adapter contents it had before.
        if (!topContributorsEnabled) {
            ViewUtils.setVisible(contributorsView, false);
            return;
        }

        DefaultVibeContributorsView view = contributorsView;

        // The strip's shared vibe field is set before its adapter is notified, because the adapter
        // reads that field for both its count and its items.
        view.vibe = vibe;
        // The strip is hidden when the vibe has no top contributors; in that case its adapter also
        // reports 0 items.
        ViewUtils.setVisible(view, vibe.hasTopContributors());

        view.adapter.notifyDataSetChanged();
    }

    @Override
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? ActionHandler.NO_OP : actionHandler;
        // contributorsView is null until onFinishInflate, and onFinishInflate does not forward a
        // handler, so a handler set earlier never reaches the strip.
        if (contributorsView != null) {
            contributorsView.setActionHandler(this.actionHandler);
        }
    }

    public final void bindClicks() {
        // The lambda reads the vibe field when the tap happens, so it reports the most recently
        // bound vibe rather than the one present at subscription time.
        com.b.a.b.a_2.a(this).a(h.a.b.a_2.a()).d(m -> {
            actionHandler.onVibeClicked(vibe);
        });
    }

    public void setTopContributorsEnabled(boolean enable) {
        topContributorsEnabled = enable;
    }

    @Override
    public final void refreshFollowState() {
        // Passes the last bound vibe, which is null before the first bindVibe.
        presenter.loadFollowState(vibe);
    }

    @Override
    public final void setFollowState(boolean isFollowing) {
        // The toggle, star and border may each be missing from the layout, so each is
        // null-checked; the member count is rebound from the vibe after every follow state change.
        if (joinButton != null) {
            // checked and selected are set to the same value; isNotSelected relies on selected
            // holding the last applied follow state.
            joinButton.setChecked(isFollowing);
            joinButton.setSelected(isFollowing);
        }
        if (starIcon != null) {
            starIcon.setSelected(isFollowing);
        }
        if (selectedBorder != null) {
            selectedBorder.setSelected(isFollowing);
        }
        VibeUiUtil.bindMemberCount(memberCountView, vibe);
    }

    /** Hides the join button for this vibe, and sets up press animation. */
    public final void hideJoinButton() {
        ViewUtils.setVisible(joinButton, false);
        // The press animation is attached only if animate_vibe_press was true, while the button is
        // hidden in either case.
        setupPressAnimation(this);
    }

    public final void showStarIcon() {
        if (starIcon != null) {
            starIcon.setVisibility(VISIBLE);
            starIcon.setClickable(true);
        }
    }

    public final void hideSelectedBorder() {
        if (selectedBorder != null) selectedBorder.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor, no children are looked up and no listeners are set, and attach and
        // detach skip the presenter as well.
        if (isInEditMode()) return;

        // Children come from this view's own inflated layout; joinButton, starIcon and
        // selectedBorder may be absent and are treated as optional by the methods below.
        contributorsView = (DefaultVibeContributorsView) findViewById(DoublePlayResources.IdResources.vibe_view_top_contributors_content);
        backgroundImage = (ImageView) findViewById(DoublePlayResources.IdResources.vibe_view_background_image);
        titleView = (TextView) findViewById(DoublePlayResources.IdResources.vibe_view_title);
        memberCountView = (TextView) findViewById(DoublePlayResources.IdResources.vibe_view_member_count);
        joinButton = (ToggleButton) findViewById(DoublePlayResources.IdResources.vibe_view_join_button);
        starIcon = (ImageView) findViewById(DoublePlayResources.IdResources.star_icon);
        selectedBorder = findViewById(DoublePlayResources.IdResources.item_selected_border);

        if (joinButton != null) {
            // A toggle's new checked state goes through readJoinState, a step given 250
            // milliseconds and the isNotSelected check before setFollowing sends it to the
            // presenter.
            com.b.a.b.a_2.a(joinButton)
                .c(this::readJoinState)
                .e(250L, TimeUnit.MILLISECONDS)
                .a((f_2<Boolean, Boolean>) this::isNotSelected)
                .d(this::setFollowing);

            joinButton.setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    // Only describe the button when it has an "on" text
                    if (!StringUtil.isEmpty((CharSequence) joinButton.getTextOn())) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The spoken state comes from the selected flag rather than checked, and
                        // the node's selected flag is cleared so that only the description conveys
                        // the state.
                        info.setContentDescription(String.format(joinButton.isSelected() ?
                                getContext().getString(DoublePlayResources.StringResources.following_vibe_text) :
                                getContext().getString(DoublePlayResources.StringResources.follow_vibe_text), vibe.info.name));
                        info.setSelected(false);
                    }
                }
            });
        }

        if (starIcon != null) {
            // Star taps go through the same 250 millisecond step but have no isNotSelected check;
            // toggleStar supplies the value.
            com.b.a.b.a_2.a(starIcon).e(250L, TimeUnit.MILLISECONDS).d(this::toggleStar);
            starIcon.setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(String.format(starIcon.isSelected() ?
                            getContext().getString(DoublePlayResources.StringResources.following_vibe_text) :
                            getContext().getString(DoublePlayResources.StringResources.follow_vibe_text), vibe.info.name));
                    info.setSelected(false);
                }
            });
        }

        setupPressAnimation(this);
        // Makes the star visible and clickable by default whenever the layout contains one.
        showStarIcon();
    }

    private h.f_2 readJoinState(Void aVoid) {
        return h.f_2.a(joinButton.isChecked());
    }

    private Boolean isNotSelected(Boolean state) {
        // Returns true only when the reported checked state differs from the selected flag, for
        // example checked true with selected false; setFollowState always sets both flags to the
        // same value.
        return !state.equals(joinButton.isSelected());
    }

    private void setFollowing(Boolean state) {
        presenter.setFollowing(vibe, state);
    }

    private void toggleStar(Void aVoid) {
        // Requests the reverse of the star's selected flag, so a selected star asks to unfollow
        // and an unselected one asks to follow.
        presenter.setFollowing(vibe, !starIcon.isSelected());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        // The presenter's lifetime follows window attachment, so presenter must be non-null by
        // this point outside edit mode.
        presenter.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) return;

        presenter.detach();
    }

    private void setupPressAnimation(View view) {
        if (animatePress && view != null) {
            view.setOnTouchListener(VibeUiUtil.createPressAnimationListener(this));
        }
    }

    private void initAttributes(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes
    ) {
        readStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
        // Outline clipping is only available from Lollipop onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setClipToOutline(true);
    }

    private void readStyledAttributes(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes
    ) {
        // Without XML attributes the defaults remain: placeholderImageRes stays 0 and animatePress
        // stays false.
        if (attrs == null) return;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, DoublePlayResources.StyleableResources.DefaultVibeView,
            defStyleAttr, defStyleRes);
        try {
            placeholderImageRes = a.getResourceId(DoublePlayResources.StyleableResources.DefaultVibeView_placeholder_image, 0);
            animatePress = a.getBoolean(DoublePlayResources.StyleableResources.DefaultVibeView_animate_vibe_press, false);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            a.recycle();
        }
    }
}
