/*
 * Lays out a parcel's items inside this LinearLayout in one of four arrangements, chosen in
 * setParcelItems. If any item has no image URL, only text is shown: the first item's name plus a
 * formatted count of the rest. One item gives an image and its name in a 1:3 weight split. Two to
 * four items give fixed-width images, and more than four give three weighted images plus a "+N"
 * label. Image views sit in four reusable slots and the label is reused, so releaseImages and
 * loadImages can later clear or refill the same slots.
 */
package com.yahoo.android.cards.cards.parcel.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.StyleIds;
import com.yahoo.android.cards.cards.parcel.model.ParcelItem;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.android.fonts.FontHelper;
import com.yahoo.mobile.client.share.util.EmptyChecks;

import java.util.List;

/**
 * Shows the items of a parcel as images, or as text when any item has no image.
 */
public class ParcelItemsView extends LinearLayout implements CardLifecycle {

    private TextView label;
    /**
     * Four lazily created slots; a slot keeps its ImageView across calls, so indices match
     * positions in items.
     */
    private ImageView[] images;
    /**
     * Kept for releaseImages and loadImages, which both call items.size() and so need
     * setParcelItems to have run first.
     */
    private List<ParcelItem> items;

    public ParcelItemsView(final Context context) {

        super(context);
        images = new ImageView[4];
    }

    public ParcelItemsView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        images = new ImageView[4];
    }

    public ParcelItemsView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        images = new ImageView[4];
    }

    public void setParcelItems(final List<ParcelItem> items) {

        this.items = items;
        boolean missingImage = false;

        // Fall back to text if any item has no image
        for (ParcelItem item : this.items) {

            if (EmptyChecks.isEmpty(item.getImageUrl())) {

                missingImage = true;
                break;
            }

        }

        // Children are removed on every call, and the reused label and image views are then added
        // back in the chosen layout.
        removeAllViews();
        if (missingImage) {

            // Counts the items after the first, e.g. three items give the first name followed by
            // the desc string formatted with 2; a single item adds nothing.
            int count = this.items.size() - 1;
            String text = this.items.get(0).getName()
                + (count > 0
                ? getResources().getString(StringIds.card_parcel_desc_text, count)
                : "");

            if (null == label) {

                label = new TextView(getContext());
            }
            label.setGravity(Gravity.TOP | Gravity.LEFT);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setMaxLines(3);
            label.setTextAppearance(getContext(), StyleIds.TextAppearance_Card_Parcel_Text);
            label.setText(text);
            // Text mode fills the whole view, with up to three lines and an ellipsis at the end.
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        } else {

            int i;
            int numItems = this.items.size();

            switch (numItems) {

                // An empty list leaves the view with no children, because the image-check loop
                // above finds nothing missing.
                case 0:
                    break;

                case 1:
                    ensureImage(0);
                    ParcelItem item = this.items.get(0);

                    CardManager.getInstance().loadImage(images[0], Uri.parse(item.getImageUrl()));
                    addView(images[0], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

                    if (null == label) {
                        label = new TextView(getContext());
                    }
                    label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    label.setMaxLines(2);
                    label.setTextAppearance(getContext(), StyleIds.TextAppearance_Card_Parcel_Text);
                    label.setText(item.getName());
                    addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f));

                    break;

                case 2:
                case 3:
                case 4:
                default:
                    // For more than four items, three images are shown and the fourth cell holds
                    // the overflow count; otherwise every item gets an image.
                    int maxImages = numItems > 4
                        ? 3
                        : numItems;

                    if (numItems <= 4) {

                        // Each image is a quarter of the screen width less twice the inner
                        // padding, e.g. (1080 - 2 * 24) / 4 = 258 px, so two or three items leave
                        // the rest of the row empty rather than stretching.
                        int imageWidth = (DurationFormatter.getScreenWidth(getContext())
                            - (2 * getResources().getDimensionPixelSize(CardDimens.cardInnerPadding)))
                            / 4;

                        for (i = 0; i < numItems; i++) {

                            item = this.items.get(i);
                            ensureImage(i);
                            CardManager.getInstance().loadImage(images[i], Uri.parse(item.getImageUrl()));

                            addView(images[i], new LayoutParams(imageWidth, LayoutParams.MATCH_PARENT));
                        }

                    } else {

                        for (i = 0; i < maxImages; i++) {

                            item = this.items.get(i);
                            ensureImage(i);
                            CardManager.getInstance().loadImage(images[i], Uri.parse(item.getImageUrl()));
                            addView(images[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                        }

                        if (null == label) {
                            label = new TextView(getContext());
                        }

                        label.setGravity(Gravity.CENTER);
                        label.setMaxLines(1);
                        label.setTextAppearance(getContext(), StyleIds.TextAppearance_Card_Parcel_Date);
                        label.setTypeface(FontHelper.getTypeface(label.getContext()));
                        // Shows the hidden count, e.g. six items give three images and "+3".
                        label.setText("+" + (numItems - maxImages));
                        addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                    }
                    break;
            }
        }

    }

    private void ensureImage(final int i) {

        // Creates a slot's ImageView only if it is empty, so repeated binds reuse the same views.
        if (i >= 0 && i <= 4) {

            if (null == images[i]) {

                images[i] = new ImageView(getContext());
                images[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    @Override
    public void releaseImages() {

        // Walks all four slots; slots beyond the current items are only cleared.
        for (int i = 0; i < 4; i++) {

            if (null != images[i]) {

                // Each existing slot is blanked; the image manager is told to release a URI only
                // when an item with a non-empty URL is at that index.
                images[i].setImageDrawable(null);
                if (i < items.size() && null != items.get(i) && !EmptyChecks.isEmpty(items.get(i).getImageUrl())) {

                    CardManager.getInstance().releaseImage(Uri.parse(items.get(i).getImageUrl()));

                }
            }
        }
    }

    @Override
    public void loadImages() {

        for (int i = 0; i < 4; i++) {

            if (i < items.size()) {

                // Only slots whose drawable was cleared, for example by releaseImages, are
                // reloaded, so images still shown are not requested again.
                if (null != images[i] && null == images[i].getDrawable()) {

                    if (null != items.get(i) && !EmptyChecks.isEmpty(items.get(i).getImageUrl())) {

                        CardManager.getInstance().loadImage(images[i], Uri.parse(items.get(i).getImageUrl()));

                    }
                }
            }
        }
    }
}
