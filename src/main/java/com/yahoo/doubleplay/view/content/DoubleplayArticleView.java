/*
 * Base view for article parts. Constructors load regular and bold Roboto typefaces through
 * FontManager. bind stores the article, its position and its uuid, and resolves comment
 * enablement, category name and category color, but only when categoryFilters came through the
 * two-argument constructor. Subclasses call bindActionView, getCommentCount and
 * formatCommentLabel, which read content and so need a prior bind with a non-null article.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontManager;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.di.component.DoubleplayComponent;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.content.Content;

import java.util.Locale;

public class DoubleplayArticleView extends RelativeLayout {

    protected Typeface boldFont;

    protected int categoryColor;

    protected String categoryName;

    /**
     * Set only when categoryFilters is present; otherwise it keeps its default of false.
     */
    protected boolean commentsEnabled;

    /**
     * Holds the article's uuid, not its display title.
     */
    protected String contentTitle;

    protected Content content;

    protected int position;

    protected Typeface regularFont;

    // needed for category styles
    protected CategoryFilters categoryFilters;

    /**
     * Passes null attributes and style 0; categoryFilters stays null, so bind skips the category
     * lookup.
     */
    public DoubleplayArticleView(Context context) {
        this(context, null, 0);
    }

    public DoubleplayArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFonts(context);

    }

    public DoubleplayArticleView(Context context, CategoryFilters categoryFilters) {
        super(context);
        loadFonts(context);
        this.categoryFilters = categoryFilters;
    }

    private void loadFonts(Context context) {
        regularFont = FontManager.getTypeface(context, FontFamily.ROBOTO_REGULAR);
        boldFont = FontManager.getTypeface(context, FontFamily.ROBOTO_BOLD);
    }

    public void bind(Content article, int position) {
        // A null article returns early, leaving the previously bound state in place.
        if (article == null) {
            return;
        }
        content = article;
        this.position = position;
        contentTitle = article.getUuid();
        if (categoryFilters != null) {
            DoubleplayComponent dpsdk = ServiceLocator.getComponent(getContext());
            CategoryStyle style = dpsdk.getCategoryStyleProvider().getStyle(article.getCategory(), categoryFilters);
            // A style that disables comments wins; otherwise comments follow whether the article
            // has a timeline.
            if (CategoryStyleUtil.isCommentsDisabled(style)) {
                commentsEnabled = false;
            } else {
                commentsEnabled = article.hasTimeline();
            }
            // The generic "ALL" style is replaced by the style for the article's own category,
            // uppercased with Locale.ENGLISH so the key does not depend on device locale ("sports"
            // becomes "SPORTS"). Unknown categories fall back to "NEWS".
            if (style.getId().equals("ALL")) {
                CategoryStyleUtil h = dpsdk.getCategoryStyleUtil();
                style = h.getStyle(article.getCategory().toUpperCase(Locale.ENGLISH));
                if (style == null) {
                    style = h.getStyle("NEWS");
                }
                categoryName = style.getName();
                categoryColor = style.getColor();
            } else {
                categoryName = style.getName();
                categoryColor = style.getColor();
            }
        }
    }

    /**
     * When the content is ready, the label text and click action are set. Otherwise the action
     * view is hidden.
     */
    protected void bindActionView(View actionView, ArticleAction action, TextView textView, String text) {
        if (content.isReady()) {
            textView.setText(text);
            actionView.setOnClickListener(new ArticleActionClickListener(this, action));
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    protected int getCommentCount() {
        // Returns the content's comment count, but only once the content is ready,
        // and 0 otherwise.
        return content.isReady() ? content.getCommentCount() : 0;
    }

    /**
     * With alwaysShowLabel true, the branch is chosen by getCommentCount(), not by the
     * commentCount string: 5 gives "<view comments> 5", and 0 gives the first-to-comment text.
     * With alwaysShowLabel false, "0" gives "" and anything else is returned as is.
     */
    protected String formatCommentLabel(String commentCount, boolean alwaysShowLabel) {
        StringBuilder builder = new StringBuilder();

        if (alwaysShowLabel) {
            if (getCommentCount() > 0) {
                builder.append(getResources().getString(StringRes.dpsdk_view_comments))
                    .append(" ").append(commentCount);
            } else {
                builder.append(getResources().getString(StringRes.dpsdk_first_to_comment));
            }
        } else {
            if ("0".equals(commentCount)) {
                return "";
            } else {
                builder.append(commentCount);
            }
        }
        return builder.toString();
    }
}
