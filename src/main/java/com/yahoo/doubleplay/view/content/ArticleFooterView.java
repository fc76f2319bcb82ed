/*
 * Article footer that shows the author's name, title and signature, a tinted button leading to the
 * comments, and an ad slot. The constructor inflates the layout and looks up the child views once.
 * bind runs the inherited bind first, then fills these views from the given Content, using the
 * inherited category color and fonts. The comments button is set up only for content that reports
 * itself ready, and an ad is appended whenever AdViewFactory returns a view for the binding
 * position.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutRes;
import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.manager.AdViewFactory;
import com.yahoo.doubleplay.manager.CommentFormatter;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.theme.CustomTypefaceSpan;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.LetterSpacingTextView;

public class ArticleFooterView extends DoubleplayArticleView {


    private static final int LAYOUT_ID = LayoutRes.article_footer;
    private RelativeLayout commentsContainer;
    private ImageView commentsBottomIcon;
    private View leftDivider;
    private View rightDivider;
    private View commentsDivider;
    private LetterSpacingTextView authorName;
    private ImageView authorSignature;
    private TextView commentsBottomText;
    private FrameLayout adContainer;

    public ArticleFooterView(Context context, CategoryFilters filters) {
        super(context, filters);
        loadFonts(context);
    }

    /**
     * Inflates the layout, looks up the child views and sets their fonts.
     */
    private void loadFonts(Context context) {
        // Inflating into this view must come first, since each findViewById below searches the
        // newly added children.
        inflate(context, LAYOUT_ID, this);
        commentsContainer = (RelativeLayout) findViewById(IdRes.rlViewCommentsContainer);
        commentsBottomIcon = (ImageView) findViewById(IdRes.ivCommentsBottom);

        leftDivider = findViewById(IdRes.vLeftDivider);
        rightDivider = findViewById(IdRes.vRightDivider);
        commentsDivider = findViewById(IdRes.vCommentsDivider);
        authorName = (LetterSpacingTextView) findViewById(IdRes.tvAuthorName);
        authorSignature = (ImageView) findViewById(IdRes.ivAuthorSignature);
        commentsBottomText = (TextView) findViewById(IdRes.tvCommentsBottom);
        commentsBottomIcon = (ImageView) findViewById(IdRes.ivCommentsBottom);
        adContainer = (FrameLayout) findViewById(IdRes.lrecAdUnit);

        commentsBottomText.setTypeface(boldFont);
        authorName.setLetterSpacing(0.7f);
    }

    /**
     * Populates the fields in the article data footer button.
     */
    @Override
    public void bind(Content content, int bindingPosition) {
        super.bind(content, bindingPosition);
        bindAuthor(content);
        // For content that is not ready, bind leaves the comments section as it is. Once ready,
        // the divider, text and icon take the category color, and a label built from the formatted
        // comment count is bound to the container with ActionSection.CONTENT.
        if (content.isReady()) {
            commentsDivider.setVisibility(VISIBLE);
            commentsDivider.setBackgroundColor(categoryColor);
            commentsBottomText.setTextColor(categoryColor);
            tintCommentsIcon();
            commentsContainer.setVisibility(VISIBLE);
            String formatCommentCount = CommentFormatter.formatCommentCount(getCommentCount(),
                    getResources());
            String label = formatCommentLabel(formatCommentCount, true);
            bindActionView(commentsContainer, ActionSection.CONTENT,
                    commentsBottomText, label);
        }
        // The factory receives the binding position and the container; a null result means no ad
        // for this position, and the container is left as it is.
        View adView = AdViewFactory.getInstance().createAdView(getContext(), bindingPosition, adContainer);
        if (adView != null) {
            adContainer.addView(adView);
        }
    }

    /**
     * Shows the author's name, with the title appended when there is one,
     * and the author's signature image.
     */
    private void bindAuthor(Content content) {
        // Missing author data leaves every author view untouched; the dividers appear only with a
        // non-empty name, and the signature is loaded independently of the name.
        AuthorData data = content.getAuthorData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getName())) {
                leftDivider.setVisibility(VISIBLE);
                rightDivider.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(data.getTitle())) {
                    // Name and title are upper-cased in the default locale and joined by " / ", so
                    // name "ab" and title "cd" show as "AB / CD".
                    setAuthorText(authorName,
                            data.getName().toUpperCase() + " / " + data.getTitle().toUpperCase());
                } else {
                    setAuthorText(authorName, data.getName().toUpperCase());
                }
            }
            if (!TextUtils.isEmpty(data.getSignatureUrl())) {
                authorSignature.setVisibility(VISIBLE);
                ServiceLocator.getInstance().getImageLoader().load(data.getSignatureUrl(), authorSignature);
            }
        }
    }

    /**
     * Sets the author name and title
     */
    private void setAuthorText(TextView view, String text) {
        // The view is made visible even for empty text, but only non-empty text replaces what it
        // shows; the span applies regularFont to the whole string.
        view.setVisibility(VISIBLE);
        if (StringUtils.isNotEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(regularFont);
            spannableString.setSpan(typefaceSpan, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    /**
     * Sets the icon color of the go to comments section by the category color.
     */
    private void tintCommentsIcon() {
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource; SRC_IN keeps the icon's shape and paints it in the category color.
        Drawable commentIcon = getResources().getDrawable(DrawableRes2.icn_comments);
        commentIcon.mutate().setColorFilter(
                categoryColor, PorterDuff.Mode.SRC_IN);
        commentsBottomIcon.setImageDrawable(commentIcon);
    }
}
