/*
 * Fills one poster page: setPoster looks up the child views by id, then writes the title, the
 * category, an index badge and a click listener, and starts the image load through CardManager.
 * The category text is tinted with the poster's colour and given an accessibility description. The
 * badge is a circle drawable multiplied by the same colour. Because it relies on findViewById,
 * setPoster has to run after the layout is inflated. releaseImages clears the image and releases
 * its cache entry. loadImages reloads the image only when nothing is currently shown.
 */
package com.yahoo.android.cards.cards.atom.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.atom.model.Poster;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;
import com.yahoo.mobile.client.share.util.CheckUtils;

public class PosterView extends RelativeLayout implements CardLifecycle {

    /**
     * Null until setPoster runs, which is why releaseImages and loadImages check it before use.
     */
    private Poster poster;
    private TextView categoryView;

    public PosterView(Context context) {
        super(context);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Updates the displayed index number.
     */
    private void updateIndex() {
        TextView indexTextView =
                TextView.class.cast(findViewById(IdResources.atom_card_poster_index_textview));
        // The index is shown as its decimal string.
        indexTextView.setText(String.valueOf(poster.getIndex()));
        @SuppressWarnings("deprecation")
        Drawable circle = getResources().getDrawable(CardDrawables.atom_circle);
        // MULTIPLY blends the poster colour into the circle, so a white circle takes on exactly
        // that colour.
        circle.setColorFilter(poster.getColor(), PorterDuff.Mode.MULTIPLY);
        indexTextView.setBackgroundDrawable(circle);
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
        // Add the title
        TextView textView =
                TextView.class.cast(findViewById(IdResources.atom_card_poster_title_textview));
        textView.setText(poster.getTitle());

        // Add the category
        categoryView =
                TextView.class.cast(findViewById(IdResources.atom_card_poster_categoryview));
        categoryView.setText(poster.getCategory());
        // The category text, already set just above, is passed as the argument of a format string
        // resource.
        categoryView.setContentDescription(getResources().getString(StringIds.card_accessibility_atom_category_format,
                categoryView.getText()));
        categoryView.setTextColor(poster.getColor());

        // Load the image
        loadImage();
        // Add a listener
        setOnClickListener(new PosterClickListener(this, poster));
        // The badge is updated last, after the poster field has been assigned.
        updateIndex();
    }

    private void loadImage() {
        GuillotineImageView imageView = GuillotineImageView.class.cast(
                findViewById(IdResources.atom_card_poster_imageview));
        ImageRequest options = createImageOptions(imageView);
        CardManager.getInstance().loadImage(
                imageView, Uri.parse(poster.getImageUrl()), options);
    }

    private ImageRequest createImageOptions(ImageView view) {
        Context context = getContext();
        // The width is the screen width minus the card margin on both sides. For example, 1080 px
        // with a 16 px margin gives 1048 px.
        int width = DurationFormatter.getDisplayMetrics(context).widthPixels
                - context.getResources().getDimensionPixelSize(CardDimens.cardMargin) * 2;
        // releaseImages rebuilds these options only to read the cache key, so loading and
        // releasing must size the request the same way.
        return DurationFormatter.createImageRequest(context, view.getLayoutParams().height, width);
    }

    @Override
    public void releaseImages() {
        ImageView imageView =
                GuillotineImageView.class.cast(findViewById(IdResources.atom_card_poster_imageview));

        // Clear out the image
        imageView.setImageDrawable(null);

        // Cancel any ongoing request
        ImageRequest options = createImageOptions(imageView);
        // The drawable is cleared either way, but the cache release happens only when a poster
        // with a non-empty URL is bound.
        if (poster != null && !CheckUtils.isEmpty(poster.getImageUrl())) {
            CardManager.getInstance().releaseImage(Uri.parse(poster.getImageUrl()), options.getCacheKey());
        }
    }

    @Override
    public void loadImages() {
        GuillotineImageView imageView =
                GuillotineImageView.class.cast(findViewById(IdResources.atom_card_poster_imageview));
        // A drawable still present means the image is loaded or was never released, so nothing is
        // requested again.
        if (imageView.getDrawable() == null && poster != null && poster.getImageUrl() != null) {
            loadImage();
        }
    }

}
