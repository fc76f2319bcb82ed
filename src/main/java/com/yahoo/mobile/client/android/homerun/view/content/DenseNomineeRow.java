/*
 * Builds one row of a nominee grid with two slots and binds it from a JSON array of one or two
 * nominee objects. The constructor inflates the layout and stores the per-slot views in the
 * caller's NomineeViewHolder, while keeping the winner descriptors and the second thumbnail
 * container in its own fields. bind then fills slot one from element 0 and either fills slot two
 * from element 1 or hides every part of slot two. Item type 1 shows the movie title as the main
 * title and hides the separate movie-title line; any other type shows the nominee name plus the
 * movie title.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.homerun.adapter.holder.NomineeViewHolder;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.util.ImageLoader;
import com.yahoo.mobile.common.util.JsonHelper;

import org.json.JSONArray;

public class DenseNomineeRow extends LinearLayout{
    /**
     * Winner badges and the second thumbnail container are kept here because the view holder has
     * no fields for them.
     */
    RelativeLayout firstDescriptor;
    RelativeLayout secondDescriptor;
    LinearLayout secondThumbnail;

    /**
     * Fills the given holder, so that holder must be the one passed to bind for this row.
     */
    public DenseNomineeRow(Context context, NomineeViewHolder viewHolder) {
        super(context);

        inflate(context, R.layout.nominees_dense_row, this);

        viewHolder.firstImage = (ImageView) findViewById(R.id.ivNomineeViewfirst);
        viewHolder.firstTitle = (TextView) findViewById(R.id.tvTitlefirst);
        viewHolder.secondImage = (ImageView) findViewById(R.id.ivNomineeViewSecond);
        viewHolder.secondTitle = (TextView) findViewById(R.id.tvTitleSecond);
        viewHolder.firstItem = (LinearLayout) findViewById(R.id.firstItem);
        viewHolder.secondItem = (LinearLayout) findViewById(R.id.secondItem);
        viewHolder.firstMovieTitle = ((TextView) findViewById(R.id.tvMovieTitleFirst));
        viewHolder.secondMovieTitle = ((TextView) findViewById(R.id.tvMovieTitleSecond));

        // Winner descriptor
        firstDescriptor = (RelativeLayout) findViewById(R.id.rlNomineeDescriptorFirst);

        secondDescriptor = (RelativeLayout) findViewById(R.id.rlNomineeDescriptorSecond);

        secondThumbnail = (LinearLayout) findViewById(R.id.llNomineeThumbnailSecond);


    }
    /**
     * Reads thumbnail, nominee_name, position, movie_title, type and winner from each element
     * through JsonHelper. An exception from any step, such as getJSONObject(0) on an empty array,
     * is caught, so binding stops with the views set so far.
     */
    public void bind(JSONArray itemArray, NomineeViewHolder viewHolder, OnClickListener listener) {
        int size = itemArray.length();
        /*
         * item array can have 1 or 2 element item array can have one incase of
         * last row with one item.
         */
        try {

            // First row
            {
                String firstPhotoUrl = JsonHelper.getString(itemArray
                        .getJSONObject(0), "thumbnail");

                String firstNomineeTitle = JsonHelper.getString(itemArray
                        .getJSONObject(0), "nominee_name");
                // The item's "position" value becomes a string and goes to ImageLoader along with
                // the URL and view.
                String cacheKeyPosition = Integer.toString(JsonHelper.getInt(
                                itemArray.getJSONObject(0), "position"));
                String firstMovieTitle = JsonHelper.getString(itemArray
                        .getJSONObject(0), "movie_title");
                int firstItemType = JsonHelper.getInt(itemArray.getJSONObject(0),
                                "type");

                // Toggle winner descriptor
                Boolean firstIsWinner = Boolean.valueOf(JsonHelper.getBoolean(itemArray
                                .getJSONObject(0), "winner"));
                // The winner flag is boxed by Boolean.valueOf and unboxed here; true shows the
                // badge and false hides it.
                if (firstIsWinner){
                    firstDescriptor.setVisibility(VISIBLE);
                } else {
                    firstDescriptor.setVisibility(GONE);
                }

                setNomineeTitle(firstItemType, viewHolder.firstTitle,
                        firstMovieTitle, firstNomineeTitle);
                setMovieTitle(firstItemType, viewHolder.firstMovieTitle,
                        firstMovieTitle);

                // The old bitmap is cleared before loading, so a reused row does not briefly show
                // the previous image.
                viewHolder.firstImage.setImageBitmap(null);

                // The JSON object is stored as the tag on the image and on the item layout, so the
                // shared click listener can read the nominee clicked.
                viewHolder.firstImage.setTag(itemArray.getJSONObject(0));

                // With a null thumbnail URL the image keeps its current visibility and stays
                // empty.
                if (firstPhotoUrl != null) {
                    ImageLoader.getInstance().loadImage(firstPhotoUrl,
                            viewHolder.firstImage, cacheKeyPosition);
                    viewHolder.firstImage.setVisibility(View.VISIBLE);
                }

                viewHolder.firstItem.setTag(itemArray.getJSONObject(0));
                viewHolder.firstItem.setOnClickListener(listener);
            }

            // A second element exists; a last row with a single item takes the else branch.
            if (size > 1) {
                String secondPhotoUrl = JsonHelper.getString(itemArray
                    .getJSONObject(1), "thumbnail");
                String secondNomineeTitle = JsonHelper.getString(
                        itemArray.getJSONObject(1), "nominee_name");
                String cacheKeyPosition = Integer.toString(JsonHelper.getInt(
                        itemArray.getJSONObject(1), "position"));
                String secondMovieTitle = JsonHelper.getString(itemArray
                        .getJSONObject(1), "movie_title");
                int secondItemType = JsonHelper.getInt(itemArray.getJSONObject(1),
                        "type");

                // Toggle winner descriptor
                Boolean secondIsWinner = Boolean.valueOf(JsonHelper.getBoolean(itemArray
                        .getJSONObject(1), "winner"));
                if (secondIsWinner) {
                    secondDescriptor.setVisibility(VISIBLE);
                } else {
                    secondDescriptor.setVisibility(View.GONE);
                }

                setNomineeTitle(secondItemType, viewHolder.secondTitle,
                        secondMovieTitle, secondNomineeTitle);
                setMovieTitle(secondItemType, viewHolder.secondMovieTitle, secondMovieTitle);

                // Title and thumbnail container are shown again, since an earlier single-item bind
                // of this reused row may have hidden them.
                viewHolder.secondTitle.setVisibility(View.VISIBLE);
                viewHolder.secondImage.setImageBitmap(null);

                viewHolder.secondImage.setTag(itemArray.getJSONObject(1));

                secondThumbnail.setVisibility(View.VISIBLE);

                // The second image is made visible only when a URL exists, so after a single-item
                // bind it stays hidden while this URL is null.
                if (secondPhotoUrl != null) {
                    ImageLoader.getInstance().loadImage(secondPhotoUrl,
                            viewHolder.secondImage, cacheKeyPosition);
                    viewHolder.secondImage.setVisibility(View.VISIBLE);
                }

                viewHolder.secondItem.setTag(itemArray.getJSONObject(1));
                viewHolder.secondItem
                        .setOnClickListener(listener);
            } else {
                // Hides every part of slot two, badge included, so nothing from a previous bind
                // remains.
                viewHolder.secondTitle.setVisibility(View.GONE);
                viewHolder.secondImage.setVisibility(View.GONE);
                viewHolder.secondMovieTitle.setVisibility(View.GONE);
                secondDescriptor.setVisibility(View.GONE);
                secondThumbnail.setVisibility(View.GONE);
            }

            }
        catch (Exception ex) {
        }
    }
    /**
     * The separate movie-title line shows, in the light font, only for types other than 1.
     */
    private void setMovieTitle(int itemType, TextView movieTitleView,
            String movieTitle){
        if (itemType != 1){
            movieTitleView.setText(movieTitle);
            movieTitleView.setVisibility(View.VISIBLE);
            FontUtils.applyFont(getContext(),movieTitleView, FontFace.ROBOTO_LIGHT);
        } else {
            movieTitleView.setVisibility(View.GONE);
        }
    }
    /**
     * For type 1 the main title shows the movie title argument; for any other type it shows the
     * nominee name. The medium font is applied in both cases.
     */
    public void setNomineeTitle(int itemType, TextView nomineeTitleView,
            String firstMovieTitle, String firstNomineeTitle){
        if(itemType == 1){
            nomineeTitleView.setText(firstMovieTitle);
        } else {
            nomineeTitleView.setText(firstNomineeTitle);
        }
        FontUtils.applyFont(getContext(), nomineeTitleView,
                FontFace.ROBOTO_MEDIUM);
    }

}
