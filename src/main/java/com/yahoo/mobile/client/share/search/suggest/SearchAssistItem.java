/*
 * Renders one search-assist suggestion row from a SearchAssistData whose integer type picks the
 * layout. setData stores the data and calls updateItemView. Types 1, 2, 13 and 14 go to
 * setupAssistItem, which hides the card and shows assist_text with an optional add button. Types 3
 * to 8 go to setupItemByType, which hides the gossip container and fills the card's text and icon.
 * getTextView and getIconView read the same stored data to return the child views that layout
 * uses. Each click listener is built with this item.
 */
package com.yahoo.mobile.client.share.search.suggest;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.interfaces.SearchAssistData;
import com.yahoo.mobile.client.share.search.interfaces.SearchAssistView;
import com.yahoo.mobile.client.share.search.interfaces.SearchController;
import com.yahoo.mobile.client.share.search.util.FontUtils;

public class SearchAssistItem extends LinearLayout implements SearchAssistView {


    /**
     * Set by setData and read again by getTextView and getIconView, so those return views that
     * match the last rendered type.
     */
    SearchAssistData data;
    SearchController searchController;

    public SearchAssistItem(Context context) {
        super(context);
    }

    public SearchAssistItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAssistItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Routes by type, for example type 5 to setupItemByType and type 13 to setupAssistItem. A type
     * outside 1–8, 13 and 14 matches no case and leaves the view unchanged. data must be non-null
     * here because getType is called without a check.
     */
    private void updateItemView() {
        int type = data.getType();
        switch (type) {
            case 1:
            case 2:
            case 13:
            case 14:
                setupAssistItem(type);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setupItemByType(type);
                break;
        }
    }

    /**
     * Card layout for types 3–8. The gossip container is hidden first so only the card shows. The
     * text always gets the suggestion and a TitleClickListener before the icon is chosen per type.
     */
    private void setupItemByType(int type) {
        boolean hasImage;

        /*
         *  Hide gossip search assist container
         */
        hideGossipContainer();

        /*
         * Set suggestion text
         */
        TextView text = (TextView) findViewById(R.id.text);
        text.setText(data.getText());
        text.setOnClickListener(new TitleClickListener(this));

        // Fetched once and applied to whichever text icon the branch shows, because these icons
        // are drawn as text from string resources.
        Typeface typeface = FontUtils.getTypeface(getContext());

        /*
         * Set up trending icon if it is trending type
         */
        if (type == 5) {
            TextView textIcon = (TextView) findViewById(R.id.text_icon);
            textIcon.setText(getContext().getResources().getString(R.string.yssdk_trending_icon));
            textIcon.setVisibility(View.VISIBLE);

            textIcon.setTypeface(typeface);

            textIcon.setOnClickListener(new TrendingClickListener(this));
        } else if (type == 4
                || type == 3) { /*
                                 * If it is regular suggestions set image
                                 */
            hasImage = data != null && data.getImage() != null;
            // Types 3 and 4 show the image when data supplies one; otherwise they fall back to the
            // text icon, keeping whatever text it already holds.
            if (hasImage) {
                ImageView imageIcon = (ImageView) findViewById(R.id.image_icon);
                imageIcon.setImageDrawable(data.getImage());
            } else {
                TextView textIcon = (TextView) findViewById(R.id.text_icon);
                textIcon.setTypeface(typeface);
                textIcon.setVisibility(View.VISIBLE);
            }
        } else if (type == 6) { /*
                                 * If it is history
                                 * set history image
                                 */
            TextView textIcon = (TextView) findViewById(R.id.text_icon);
            textIcon.setText(getContext().getResources().getString(R.string.yssdk_history_icon));
            textIcon.setVisibility(View.VISIBLE);
            textIcon.setTypeface(typeface);
            textIcon.setOnClickListener(new HistoryClickListener(this));
        } else if (type == 7) {
            /*
             * If it is ClearHistory type then change
             * layout
             */
            setupClearHistory();
        } else if (type == 8) {
            /*
             * If it is ShowAll history type then change
             * layout
             */
            setupShowAllHistory();
        }
    }

    private void hideGossipContainer() {
        ViewGroup gossipContainer = (ViewGroup) findViewById(R.id.gossip_item_container);
        gossipContainer.setVisibility(View.GONE);
    }

    /**
     * Assist layout for types 1, 2, 13 and 14. Types 13 and 14 get the history text color and the
     * others the assist color. Type 14 is centred with no add button, and the rest go through
     * setupAddButton.
     */
    private void setupAssistItem(int type) {

        /*
         * Hide card container
         */
        hideCard();

        TextView text1 = (TextView) findViewById(R.id.assist_text);
        text1.setVisibility(View.VISIBLE);
        if (data != null) {
            if (type == 14) {
                text1.setTextColor(getGossipSearchHistoryTextColor());
                setupAssistHistory();
            } else if (type == 13) {
                text1.setTextColor(getGossipSearchHistoryTextColor());
                setupAddButton(type);
            } else {
                text1.setTextColor(getGossipSearchAssistTextColor());
                setupAddButton(type);
            }
        }
    }

    private void hideCard() {
        ViewGroup card = (ViewGroup) findViewById(R.id.card);
        card.setVisibility(View.GONE);
    }

    /**
     * add is made visible first, then hidden again for type 2, so type 2 rows show only the
     * clickable text. Types 1 and 13 keep add visible with an AddClickListener.
     */
    private void setupAddButton(int type) {
        TextView text = (TextView) findViewById(R.id.assist_text);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        Typeface typeface = FontUtils.getTypeface(getContext());
        TextView add = (TextView) findViewById(R.id.add);
        add.setTypeface(typeface);
        add.setVisibility(View.VISIBLE);
        text.setOnClickListener(new AssistTextClickListener(this));
        if (type == 2) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new AddClickListener(this));
        }
    }

    /**
     * Turns the row into a centred blue link. The image is hidden and the margins are zeroed so
     * the centring spans the full row. requestLayout applies the changed margins. The cast
     * requires the text's parent to use MarginLayoutParams. The listener also receives the text
     * view.
     */
    private void setupShowAllHistory() {
        ImageView imageIcon = (ImageView) findViewById(R.id.image_icon);
        imageIcon.setVisibility(View.GONE);

        TextView text = (TextView) findViewById(R.id.text);
        text.setText(getContext().getResources().getString(R.string.yssdk_show_all_history));
        text.setTextColor(getContext().getResources().getColor(R.color.yssdk_share_blue));
        text.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        text.requestLayout();
        text.setOnClickListener(new ShowAllHistoryClickListener(this, text));
    }

    /**
     * Type 14 row: centred text with an AssistHistoryClickListener and the add view hidden.
     */
    private void setupAssistHistory() {
        TextView text = (TextView) findViewById(R.id.assist_text);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        text.setOnClickListener(new AssistHistoryClickListener(this));

        View add = findViewById(R.id.add);
        add.setVisibility(View.GONE);
    }

    /**
     * Same layout steps as setupShowAllHistory, but with the clear-history text and a
     * ClearHistoryClickListener.
     */
    private void setupClearHistory() {
        ImageView imageIcon = (ImageView) findViewById(R.id.image_icon);
        imageIcon.setVisibility(View.GONE);

        TextView text = (TextView) findViewById(R.id.text);
        text.setText(getContext().getResources().getString(R.string.yssdk_clear_history_summary));
        text.setTextColor(getContext().getResources().getColor(R.color.yssdk_share_blue));
        text.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        text.requestLayout();
        text.setOnClickListener(new ClearHistoryClickListener(this));
    }


    /**
     * Colors are looked up from resources on each call rather than cached.
     */
    private int getGossipSearchAssistTextColor() {
        return getContext().getResources().getColor(R.color.yssdk_searchassist_text);
    }

    private int getGossipSearchHistoryTextColor() {
        return getContext().getResources().getColor(R.color.yssdk_ypurple);
    }

    @Override
    public void setData(SearchAssistData data) {
        this.data = data;
        updateItemView();
    }

    @Override
    public TextView getTextView() {
        TextView textView;
        if (data != null && isHistoryType(data.getType())) {
            textView = (TextView) findViewById(R.id.assist_text);
        } else {
            textView = (TextView) findViewById(R.id.text);
        }
        return textView;
    }

    /**
     * The same four types that updateItemView sends to setupAssistItem.
     */
    private boolean isHistoryType(int type) {
        return type == 2
                || type == 13
                || type == 1
                || type == 14;
    }

    /**
     * Follows the layout choice: the add view for assist types, otherwise image_icon when data has
     * an image, otherwise text_icon.
     */
    public View getIconView() {
        View iconView;

        if (data != null && isHistoryType(data.getType())) {
            iconView = findViewById(R.id.add);
        } else {
            boolean hasImage = data != null && data.getImage() != null;
            if (hasImage) {
                iconView = findViewById(R.id.image_icon);
            } else {
                iconView = findViewById(R.id.text_icon);
            }
        }

        return iconView;
    }

    @Override
    public void setSearchController(SearchController searchController) {
        this.searchController = searchController;
    }
}
