/*
 * Wraps a stream card in a publisher header that shows the topic's color and logo, a follow
 * toggle, and header spacing that depends on whether the wrapped article has a cover image. bind
 * binds only a PublisherItem and reports any other item to the crash manager, adding the last
 * item's uuid to the message. The header color and logo are redrawn only when the item key differs
 * from lastItem's, so rebinding the same publisher skips image loading. Taps on the header and the
 * follow button, subscribed in onFinishInflate, read topic and lastItem as the latest bind left
 * them. The action handler is also passed to the inner card view.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.stream.presentation.model.Topic;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.functions.Consumer;
import lib.news.app.ViewUtils;
import lib.news.app.common.error.StreamException;
import lib.news.app.common.image.ImageRequest;
import lib.news.app.common.util.ImageLoader;
import lib.news.app.common.util.StringUtil;
import lib.news.app.social.follow.manager.FollowManager;
import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.item.ArticleItem;
import lib.news.app.stream.presentation.item.ContentItem;
import lib.news.app.stream.presentation.item.StreamItem2;
import lib.news.app.stream.presentation.model.PublisherItem;
import lib.news.app.stream.presentation.model.publisher.PublisherActionHandler;
import lib.ui.event.view.DeviceIdUtils;

import java.util.concurrent.TimeUnit;

public class PublisherStreamCardItemView extends ConstraintLayout
        implements Bindable<Object>, ActionHandlerAware<PublisherActionHandler> {

    /**
     * The previously bound publisher item. Its key decides whether the header is redrawn, and its
     * inner uuid is added to the message when a wrong item type arrives.
     */
    public PublisherItem lastItem;
    /**
     * Topic of the latest PublisherItem. When it is null, the logo is hidden and the follow button
     * is shown unselected.
     */
    public Topic topic;

    /**
     * Obtained from the app component in onFinishInflate and queried on each bind for the follow
     * state.
     */
    public FollowManager followManager;

    /**
     * Null until setActionHandler runs, which substitutes NO_OP for null.
     */
    public PublisherActionHandler actionHandler;
    public StreamCardItemView cardItemView;
    public RelativeLayout providerHeader;
    public LinearLayout container;

    public ImageView providerLogo;

    /**
     * Shows whether the topic is followed; a tap toggles the state.
     */
    public ImageView followButton;


    public PublisherStreamCardItemView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public PublisherStreamCardItemView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setActionHandler(@Nullable final PublisherActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? PublisherActionHandler.NO_OP : actionHandler;
        // The same handler is passed to the inner card, so onFinishInflate must have run and found
        // cardItemView first.
        cardItemView.setActionHandler(this.actionHandler);
    }

    /**
     * Leaves the current background in place when the topic or its color code is missing, so a
     * header color from an earlier item can remain. A code that Color.parseColor cannot parse
     * throws IllegalArgumentException.
     */
    private void setBackgroundIfApplicable(Topic topic) {
        if (topic != null) {
            if (!StringUtil.isNullOrEmpty(topic.colorCode)) {
                providerHeader.setBackgroundColor(Color.parseColor(topic.colorCode));
            }
        }
    }

    @Override
    public void bind(@NonNull final Object object, @NonNull StreamPosition position) {
        final StreamItem2 streamItem = (StreamItem2) object;
        if (streamItem instanceof PublisherItem) {

            PublisherItem item = (PublisherItem) streamItem;
            topic = item.getTopic();

            // The header is redrawn on the first bind or when the key changes. Binding keys A, A,
            // B redraws on the first and third calls only. The card, follow state and spacing
            // below update on every call.
            if (lastItem == null || !item.getKey().equals(lastItem.getKey())) {

                setBackgroundIfApplicable(topic);

                if (topic != null && !StringUtil.isNullOrEmpty(topic.getLogoUrl())) {

                    String headerImageUrl = topic.getLogoUrl();
                    providerLogo.setVisibility(VISIBLE);
                    ImageLoader.shared.load(providerLogo, headerImageUrl, new ImageRequest.ImageRequestBuilder()
                            .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.media_default_background)))
                            .errorListener(e -> {
                                e.printStackTrace();
                                providerLogo.setVisibility(GONE);
                                return true;
                            }));
                } else {
                    // The logo is hidden here and shown again when a later item has a logo.
                    providerLogo.setVisibility(GONE);
                }
            }

            // Updated before the card bind so that the spacing step below and the tap handlers see
            // this item.
            lastItem = item;

            // The wrapped item must be a ContentItem for the inner card.
            ContentItem contentItem = (ContentItem) item.getStreamItem();
            cardItemView.bind(contentItem, position);

            if (followButton != null) {
                ViewUtils.setVisible(followButton, true);
                // A PublisherItem with a null topic shows the button as not followed.
                if (topic != null && followManager.isFollowing(topic.id)) {
                    followButton.setSelected(true);
                } else {
                    followButton.setSelected(false);
                }
            }

            StreamItem2 streamItem2 = lastItem.getStreamItem();

            ConstraintLayout.LayoutParams headerViewLp = (ConstraintLayout.LayoutParams) providerHeader.getLayoutParams();
            ConstraintLayout.LayoutParams cardViewLp = (ConstraintLayout.LayoutParams) container.getLayoutParams();

            // There are two fixed sets of dimensions. An article with a cover gets the with-cover
            // header height and card top margin; any other item, including a non-article, gets the
            // without-cover pair.
            if (streamItem2 instanceof ArticleItem && ((ArticleItem) streamItem2).hasCover()) {
                headerViewLp.height = getResources()
                        .getDimensionPixelSize(R.dimen.card_publisher_provider_header_height_with_cover_img);
                cardViewLp.topMargin = getResources()
                        .getDimensionPixelSize(R.dimen.card_publisher_margin_top_with_cover_img);
            } else {
                headerViewLp.height = getResources()
                        .getDimensionPixelSize(R.dimen.card_publisher_provider_header_height_without_cover_img);
                cardViewLp.topMargin = getResources()
                        .getDimensionPixelSize(R.dimen.card_publisher_margin_top_without_cover_img);
            }

            // Setting the params again makes the views lay out with the changed height and margin.
            providerHeader.setLayoutParams(headerViewLp);
            container.setLayoutParams(cardViewLp);

        } else {
            // An item that is not a PublisherItem is logged instead of bound, so the view keeps
            // whatever it showed before.
            String exception = StreamException.describe("PublisherStreamCardItemView", streamItem, position);
            if (lastItem != null && lastItem.getStreamItem() != null) {
                // The message becomes the described item followed by expected uuid(...), holding
                // the uuid of the last item's inner stream item.
                exception = String.format("%s expected uuid(%s)", exception, lastItem.getStreamItem().getUuid());
            }
            YCrashManager.logHandledException(new StreamException(exception));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        container = (LinearLayout) findViewById(R.id.stream_card_container);
        cardItemView = (StreamCardItemView) findViewById(R.id.stream_card_item_view);
        providerHeader = (RelativeLayout) findViewById(R.id.provider_header);
        providerLogo = (ImageView) findViewById(R.id.provider_logo);
        followButton = (ImageView) findViewById(R.id.followUnFollowView);

        followManager = ViewUtils.getAppComponent().getFollowManager();

        DeviceIdUtils.clicks(providerHeader)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) {
                                   // A header tap is reported only when both a topic and a prior
                                   // item exist. It passes the topic and the last item's source
                                   // key.
                                   if (topic != null & lastItem != null) {
                                       actionHandler.onHeaderTapped(topic, lastItem.getSourceKey());
                                   }
                               }
                           }
                );

        if (followButton != null) {
            DeviceIdUtils.clicks(followButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object object) {
                                       // The button flips its own selected state at once, then
                                       // reports the new value with the topic's name and id. An
                                       // unselected button becomes selected, and onFollowToggled
                                       // receives true.
                                       boolean isSelected = !followButton.isSelected();
                                       followButton.setSelected(isSelected);
                                       actionHandler.onFollowToggled(isSelected, topic.name, topic.id, true);
                                   }
                               }
                            );
        }

    }
}
