/*
 * Renders a footer for a stream item: a reactions count line, a typing-users line, and share,
 * react, repost, like and optional font buttons, with every tap forwarded to a
 * FooterActionHandler. onFinishInflate looks up the child views and installs click listeners that
 * read itemId, streamUuid, liked and actionHandler at tap time, so they follow whatever bindItem
 * stored last. bindItem must run after inflation; it sets button visibility, the reactions text
 * and the reactionsCount that the attach-time subscription compares against. Between
 * onAttachedToWindow and onDetachedFromWindow, a messages-count subscription switches between the
 * reactions line and the typing-users line.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount;
import com.yahoo.doubleplay.common.util.Disposables;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.post.AdPostEntity;
import com.yahoo.doubleplay.stream.data.entity.post.PostEntity;
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity;
import com.yahoo.mobile.client.android.yahoo.R;

import f0.a.t;
import io.reactivex.rxjava3.disposables.Disposable;

import app.news.core.ViewUtils;
import app.news.core.data.StreamDataSource;
import app.news.core.stream.presentation.item.AdContent;
import app.news.core.stream.presentation.item.ContentItem;
import app.news.core.stream.presentation.model.FooterItem;
import app.news.core.stream.presentation.model.footer.FooterActionHandler;
import app.news.core.stream.presentation.view.ActionHandlerAware;
import app.news.core.stream.presentation.view.Bindable;
import app.news.core.stream.presentation.view.LikeAccessibilityDelegate;
import app.news.core.util.format.CountFormatter;
import app.news.core.util.rx.RxTransformers;

public class DefaultFooterView extends RelativeLayout implements Bindable, ActionHandlerAware<FooterActionHandler> {

    @Nullable
    public String streamUuid;

    @Nullable
    public String itemId;

    /**
     * Current liked state; the like listener sends its negation as the requested state, and
     * setIsLiked keeps it in step with the button's selected state.
     */
    public boolean liked;

    /**
     * Comments plus reactions of the bound item, set by bindItem only when comments are enabled;
     * the typing-users subscription and setHideTypingUsers read it to decide whether the reactions
     * line may reappear.
     */
    public int reactionsCount;
    /**
     * Typing-user count from the previous emission, reset to 0 on each comments-enabled bind; a
     * new nonzero count that differs from it fades the text in place instead of cross-fading the
     * lines.
     */
    public int lastTypingUsersCount;
    /**
     * While true, emissions are ignored entirely, including the update of lastTypingUsersCount.
     */
    public boolean hideTypingUsers;

    @Nullable
    public TextView reactionsTextView;

    @Nullable
    public TextView typingUsersTextView;

    @Nullable
    public ImageView shareButton;

    @Nullable
    public ImageView reactButton;

    @Nullable
    public ImageView repostButton;

    @Nullable
    public ImageView likeButton;

    /**
     * Last style applied by setFooterStyle, always one of 0 to 3 because unknown values fall back
     * to 0.
     */
    public int footerStyle;

    /**
     * Item from the last bindItem; onAttachedToWindow returns early while it is null, so a view
     * attached before its first bind starts no subscription.
     */
    public FooterItem boundItem;

    public View dividerView;

    @Nullable
    public ImageView fontButton;

    /**
     * Starts as FooterActionHandler.EMPTY, and setActionHandler swaps null for EMPTY, because the
     * click listeners call it without a null check.
     */
    @Nullable
    public FooterActionHandler actionHandler = FooterActionHandler.EMPTY;

    /** The live message count subscription, held from attach until detach. */
    @Nullable
    private Disposable messagesCountDisposable;

    public DefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Object content, StreamPosition streamPosition) {
        bindItem((FooterItem) content);
    }

    public int getFooterStyle() {
        return footerStyle;
    }

    /**
     * White icon set used by styles 2 and 3; needs onFinishInflate to have run, since all four
     * buttons are dereferenced directly.
     */
    public final void applyWhiteIcons() {
        shareButton.setImageResource(R.drawable.carousel_share_action_button_icon_white);
        reactButton.setImageResource(R.drawable.carousel_react_action_button_icon_white);
        repostButton.setImageResource(R.drawable.carousel_repost_action_button_icon_white);
        likeButton.setImageResource(R.drawable.carousel_favorite_action_button_selector);
    }

    /**
     * Default icon set used by styles 0 and 1; the like icon stays a selector so the selected
     * state from setIsLiked still shows.
     */
    public final void applyDefaultIcons() {
        shareButton.setImageResource(R.drawable.card_share_action_button_icon);
        reactButton.setImageResource(R.drawable.card_react_action_button_icon);
        repostButton.setImageResource(R.drawable.card_repost_action_button_icon);
        likeButton.setImageResource(R.drawable.card_favorite_action_button_selector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing to subscribe to until bindItem has stored an item; a later rebind while attached
        // does not resubscribe here.
        final FooterItem item = this.boundItem;
        if (item == null) {
            return;
        }
        // The views are captured once, so the callbacks below keep using these instances for the
        // life of the subscription.
        final TextView typingUsersTextView = this.typingUsersTextView;
        final TextView reactionsTextView = this.reactionsTextView;

        // The footer item is cast to ContentItem to reach canvassData; a null count source means
        // no live updates for this item.
        final t<CanvassMessagesCount> messagesCount = ((ContentItem) item).canvassData.messagesCount;
        if (messagesCount == null) {
            return;
        }

        // Kept so onDetachedFromWindow can end the subscription; each emission carries the current
        // typing-user count.
        messagesCountDisposable = messagesCount.compose(RxTransformers.APPLY_SCHEDULERS)
            .subscribe(
                typingUsersCountWrapper -> {
                    if (hideTypingUsers){
                        return;
                    }
                    int userToShow = typingUsersCountWrapper.getCountWrapper().getTypingUsersCount();
                    Context context = getContext();
                    int previousUserToShow = this.lastTypingUsersCount;
                    int reactionsCountTemp = this.reactionsCount;
                    // The branches are tried in order and at most one runs. Example with
                    // reactionsCount 5: counts 2, 3, 0 give a cross-fade to the typing line
                    // showing 2, then a fade of its text to 3, then, if the reactions line is not
                    // visible, a cross-fade back to it.
                    if (userToShow > 0 && typingUsersTextView.getVisibility() != View.VISIBLE) {
                        typingUsersTextView.setText(ViewUtils.formatTypingUsers(context, userToShow));
                        ViewUtils.crossFade(reactionsTextView, typingUsersTextView, 300);
                    } else if (userToShow > 0 && userToShow != previousUserToShow) {
                        ViewUtils.fadeText(typingUsersTextView,ViewUtils.formatTypingUsers(context, userToShow) , 300);
                    } else if (reactionsCountTemp > 0 && userToShow == 0 && reactionsTextView.getVisibility() != View.VISIBLE) {
                        ViewUtils.crossFade(typingUsersTextView, reactionsTextView, 300);
                    } else if (reactionsCountTemp == 0 && reactionsTextView.getVisibility() == View.VISIBLE) {
                        ViewUtils.animateVisibility(4, 300, reactionsTextView);
                    } else if (userToShow == 0 && typingUsersTextView.getVisibility() == View.VISIBLE) {
                        ViewUtils.animateVisibility(4, 300, typingUsersTextView);
                    }
                    // Recorded after every emission that is not ignored, including ones where no
                    // branch ran.
                    this.lastTypingUsersCount = userToShow;
                },
                throwable -> {
                    // we won't show the typingUser view
                    typingUsersTextView.setVisibility(View.GONE);
                    ViewUtils.getComponent().getCrashReporter().report(throwable);
                }
            );
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends the attach-time subscription so updates stop reaching this view once it leaves the
        // window; the field is still null here when attach returned early.
        Disposables.dispose(messagesCountDisposable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        Resources resources = getResources();

        // These lookups must finish before bindItem or setFooterStyle run, as both use these
        // fields.
        reactionsTextView = findViewById(R.id.footer_number_of_reactions_text_view);
        typingUsersTextView = findViewById(R.id.footer_number_of_typing_users_text_view);

        // The font button is optional and configured only when present; share, react, repost and
        // like are used without a check, so the layout must contain them.
        fontButton = findViewById(R.id.footer_font_action_button);
        if (fontButton != null) {
            fontButton.setImageResource(R.drawable.ic_dynamic_font);
            fontButton.setPadding(0, 10, 0, 0);
            fontButton.setContentDescription(resources.getString(R.string.font_change));
            fontButton.setOnClickListener(view -> actionHandler.onFontClicked());
        }

        shareButton = findViewById(R.id.footer_share_action_button);
        shareButton.setImageResource(R.drawable.card_share_action_button_icon);
        shareButton.setContentDescription(resources.getString(R.string.action_share));

        reactButton = findViewById(R.id.footer_react_action_button);
        reactButton.setImageResource(R.drawable.card_react_action_button_icon);
        // Left padding 20 px and top 0 here; the top is then raised by the dimension below, so the
        // final top padding equals that dimension.
        reactButton.setPadding(20, 0, 0, 0);
        reactButton.setContentDescription(resources.getString(R.string.action_react));

        repostButton = findViewById(R.id.footer_repost_action_button);
        repostButton.setImageResource(R.drawable.card_repost_action_button_icon);
        repostButton.setContentDescription(resources.getString(R.string.action_repost));

        likeButton = findViewById(R.id.footer_like_action_button);
        likeButton.setImageResource(R.drawable.card_favorite_action_button_selector);
        likeButton.setContentDescription(resources.getString(R.string.action_like));
        likeButton.setAccessibilityDelegate(new LikeAccessibilityDelegate(DefaultFooterView.this));

        dividerView = findViewById(R.id.footer_view_divider);

        int defaultReactPaddingTop = getResources().getDimensionPixelSize(R.dimen.card_footer_react_action_button_padding_top);
        reactButton.setPadding(reactButton.getPaddingLeft(), reactButton.getPaddingTop() + defaultReactPaddingTop, reactButton.getPaddingRight(), reactButton.getPaddingBottom());

        // itemId is read at tap time, so the listener follows the latest bind without being
        // reinstalled.
        shareButton.setOnClickListener(view -> {
            actionHandler.onShareClicked(itemId);
        });

        likeButton.setOnClickListener(view -> {
            // Passes !liked as the requested new state but changes neither liked nor the button;
            // those change only when setIsLiked is called.
            actionHandler.onLikeClicked(streamUuid, itemId, !liked);
        });
    }

    public void setFooterStyle(int footerStyle) {
        // Unknown styles fall into the default branch, so setFooterStyle(7) gives a white
        // background, secondary text color, default icons and footerStyle 0. The text views and
        // buttons are used unchecked, so inflation must come first.
        switch (footerStyle) {
            case 1:
                // darker than a card
                setBackgroundColor(ContextCompat.getColor(getContext(), com.quatador.mobile.shadowfax.R.color.black));
                reactionsTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_card_secondary_text));
                typingUsersTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_card_secondary_text));
                applyDefaultIcons();
                this.footerStyle = 1;
                break;
            case 3:
                setBackgroundResource(R.drawable.reverse_gradient);
                reactionsTextView.setTextColor(Color.WHITE);
                typingUsersTextView.setTextColor(Color.WHITE);
                applyWhiteIcons();
                this.footerStyle = 3;
                break;
            case 2:
                // same as background
                setBackgroundColor(Color.TRANSPARENT);
                reactionsTextView.setTextColor(Color.WHITE);
                typingUsersTextView.setTextColor(Color.WHITE);
                applyWhiteIcons();
                this.footerStyle = 2;
                break;
            case 0:
            default:
                setBackgroundColor(Color.WHITE);
                reactionsTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_card_secondary_text));
                typingUsersTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.default_card_secondary_text));
                applyDefaultIcons();
                this.footerStyle = 0;
                break;
        }
    }
    public void setHideTypingUsers(boolean hide) {
        this.hideTypingUsers = hide;
        // Only hiding acts here: the typing line is animated out, and a hidden reactions line is
        // brought back when reactionsCount is positive. Unhiding just lets the next emission
        // update the lines again.
        if (hideTypingUsers) {
            final int reactionsCountTemp = this.reactionsCount;
            final TextView typingUsersTextView = this.typingUsersTextView;
            final TextView reactionsTextView = this.reactionsTextView;
            if (ViewUtils.isVisible(typingUsersTextView)) {
                ViewUtils.animateVisibility(4, 300, typingUsersTextView);
            }
            if (!ViewUtils.isVisible(reactionsTextView) && reactionsCountTemp > 0) {
                ViewUtils.animateVisibility(0, 300, reactionsTextView);
            }
        }
    }

    public void setIsLiked(boolean isLiked) {
        liked = isLiked;
        // likeButton is dereferenced directly, so this needs onFinishInflate to have run.
        likeButton.setSelected(isLiked);
    }

    public void bindItem(FooterItem item) {
        // Stored first because onAttachedToWindow reads boundItem; the ids go to fields the click
        // listeners read later.
        this.boundItem = item;
        streamUuid = item.getStreamUuid();
        itemId = item.getId();
        // Runs before the comment and reaction counts are read below.
        item.prepare();

        ViewUtils.setVisible(repostButton, true);
        ViewUtils.setVisible(shareButton, true);

        // For ad content, the stored entity for itemId is checked for an AdPostEntity with isCpiAd
        // set; the share button is hidden for any ad.
        if (item instanceof AdContent) {
            final StreamDataSource cpiDataSource = ((AdContent) item).streamDataSource;
            StreamItemEntity streamItemEntity = cpiDataSource.itemStore.getItem(itemId);
            PostEntity postEntity = null;
            if (streamItemEntity instanceof PostStreamItemEntity) {
                postEntity = ((PostStreamItemEntity) streamItemEntity).post;
            }

            boolean isCpiPost = postEntity instanceof AdPostEntity ?
                ((AdPostEntity)postEntity).isCpiAd : false;

            if (isCpiPost) {
                ViewUtils.setVisible(repostButton,false);
            }

            ViewUtils.setVisible(shareButton, false);
        }
        ViewUtils.setVisible(repostButton, false);  // repost always hidden
        ViewUtils.setVisible(likeButton, false);  // like always hidden

        if (boundItem.isCommentsEnabled()) {
            // Reset so the first emission after a rebind compares against zero rather than the
            // previous item's count.
            lastTypingUsersCount = 0;

            int commentsCount = boundItem.getCommentsCount();
            int reactionsOnlyCount = boundItem.getReactionsCount();
            // Example: 3 comments and 4 reactions give 7, which is formatted by CountFormatter and
            // passed as both the plural quantity and the format argument; a total of 0 leaves the
            // line GONE.
            reactionsCount = commentsCount + reactionsOnlyCount;

            // Reset before the visibility calls below, so those calls decide the final state for
            // this item.
            ViewUtils.resetView(reactionsTextView);
            ViewUtils.resetView(typingUsersTextView);

            ViewUtils.setVisible(reactionsTextView, true);
            ViewUtils.setVisible(typingUsersTextView, false);

            int textViewVisibility = reactionsCount > 0 ? View.VISIBLE : View.GONE;

            // Text is only rewritten for a positive count; a zero count keeps the old text but
            // hides the line.
            if (textViewVisibility == View.VISIBLE){

                String formattedCount = CountFormatter.format(reactionsCount);
                String text = getResources().getQuantityString(R.plurals.number_of_reactions, reactionsCount , formattedCount);
                reactionsTextView.setText(text);
            }
            reactionsTextView.setVisibility(textViewVisibility);
            reactionsTextView.setOnClickListener(view -> actionHandler.onReactionsCountClicked(itemId));
            if (typingUsersTextView != null) {
                typingUsersTextView.setOnClickListener(view -> actionHandler.onReactionsCountClicked(itemId));
            }
            ViewUtils.setVisible(reactButton, true);
            reactButton.setOnClickListener(view -> actionHandler.onReactClicked(itemId));

            // Enlarge touch area
            this.setOnClickListener(view -> actionHandler.onReactClicked(itemId));
        } else {
            ViewUtils.setVisible(reactionsTextView, false);
            ViewUtils.setVisible(typingUsersTextView, false);
            ViewUtils.setVisible(reactButton, false);
            // Clearing the root listener drops the enlarged react touch area for items without
            // comments.
            this.setOnClickListener(null);
        }
        // Runs for every item, so liked and the selected state match the bound item when the like
        // listener reads them.
        setIsLiked(item.isLiked());
    }

    @Override
    public void setActionHandler(@Nullable FooterActionHandler actionHandler) {
        // Null becomes FooterActionHandler.EMPTY so the listeners can call the handler unchecked.
        if (actionHandler == null) {
            actionHandler = FooterActionHandler.EMPTY;
        }
        this.actionHandler = actionHandler;
    }
}
