/*
 * Base for comment rows: bind stores the comment, resets vote styling, reapplies the item's own
 * vote and records its tab state through the comment formatter, while subclasses find the child
 * views and fill the text. updateShowMoreState shows the body in full or cuts it to four
 * ellipsized lines, and listeners for votes, flag and show-more are attached when a subclass asks
 * for them. Collaborators are injected through ServiceLocator in every constructor, so they are
 * ready before any subclass constructor body runs. currentTabType should be set before bind, since
 * both the flag lookup and the saved tab state read it.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontHelper;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IconRes;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.manager.CategoryStyler;
import com.yahoo.doubleplay.manager.CommentFormatter;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.content.CommentItem;
import com.yahoo.doubleplay.model.content.CommentTabState;
import com.yahoo.doubleplay.model.content.ShowMoreState;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.util.DrawableLoader;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.Locale;

public abstract class BaseCommentRowView extends RelativeLayout {

    /**
     * Set by bind; resetVoteState reads its id for the flag lookup, so it must be non-null before
     * that runs.
     */
    protected CommentItem commentItem;
    /**
     * Tab passed to the flag lookup and stored in the CommentTabState; zero until
     * setCurrentTabType is called.
     */
    protected int currentTabType;
    protected Resources resources;

    protected OrbImageView userImageView;    // user icon
    protected TextView usernameView;

    protected TextView bodyView;
    protected TextView replyToView;
    protected TextView secondaryTextView;

    protected TextView downvoteCountView;
    protected TextView upvoteCountView;
    protected ImageView downvoteIcon;
    protected ImageView upvoteIcon;
    protected ImageView flagIcon;

    protected TextView timeView;
    protected TextView showMoreOrLessView;
    protected ImageView showMoreOrLessIcon;
    protected LinearLayout downvoteContainer;
    protected LinearLayout upvoteContainer;

    /**
     * Assigned by no code in this class; bind, resetVoteState and getCategoryColor read it only
     * after init has run the injection.
     */
    CommentFormatter commentRepository;

    CategoryStyler categoryRepository;

    CategoryStyleUtil categoryManager;


    // Constructors
    public BaseCommentRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseCommentRowView(Context context) {
        super(context);
        init(context);
    }

    public BaseCommentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void setBodyText(String bodyText) {
        // Clears any four-line cap left from an earlier SHOW_LESS state before the new text is
        // set, then post defers BodyLayoutRunnable to a later pass of the UI thread, after this
        // call has returned.
        bodyView.setMaxLines(Integer.MAX_VALUE);
        setTextOrEmpty(bodyView, bodyText);
        bodyView.post(new BodyLayoutRunnable(this));
    }

    public void setShowMoreOrLessListener() {
        if (showMoreOrLessView != null) {
            showMoreOrLessView.setOnClickListener(new ShowMoreClickListener(this));
        }
    }

    protected void updateShowMoreState(ShowMoreState state) {
        showMoreOrLessView.setVisibility(View.VISIBLE);
        showMoreOrLessIcon.setVisibility(View.VISIBLE);
        // SHOW_MORE means the body is expanded, so the toggle offers "show less"; the label string
        // is also stored as the view's tag.
        if (state == ShowMoreState.SHOW_MORE) {
            bodyView.setMaxLines(Integer.MAX_VALUE);
            bodyView.setEllipsize(null);
            setTextOrEmpty(showMoreOrLessView, resources.getString(StringRes.dpsdk_comments_show_less));
            showMoreOrLessIcon.setImageResource(DrawableRes2.icn_comments_show_less);
            showMoreOrLessView.setTag(resources.getString(StringRes.dpsdk_comments_show_less));
        } else if (state == ShowMoreState.SHOW_LESS) {
            // Collapsed: at most four lines with a trailing ellipsis, and the toggle offers "show
            // more".
            bodyView.setMaxLines(4);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            setTextOrEmpty(showMoreOrLessView, resources.getString(StringRes.dpsdk_comments_show_more));
            showMoreOrLessView.setTag(resources.getString(StringRes.dpsdk_comments_show_more));
            showMoreOrLessIcon.setImageResource(DrawableRes2.icn_comments_show_more);
        } else {
            // Any other state, null included, hides both the toggle text and its icon.
            showMoreOrLessView.setVisibility(View.GONE);
            showMoreOrLessIcon.setVisibility(View.GONE);
        }
    }

    protected void setTextOrEmpty(TextView view, String text) {
        if (view != null) {
            // Clearing first means null or empty text leaves the view blank instead of keeping
            // text from a previous binding; a null view is skipped entirely.
            view.setText(null);
            if (StringUtils.isNotEmpty(text)) {
                view.setText(text);
            }
        }
    }

    public void setFontSize(int fontSize) {
        // The setting is converted to pixels once and applied with COMPLEX_UNIT_PX, so no further
        // scaling is added; the reply and show-more labels keep their own size.
        float size = DisplayUtils.getFontSizePx(getContext(), fontSize);

        usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        downvoteCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        upvoteCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // 0 is an upvote, 1 is a downvote
    protected void incrementVoteCount(int vote) {
        // The count is read back from the view, so it must hold a plain integer as bind writes it,
        // or parseInt throws NumberFormatException; for example "12" becomes "13" and the arrow
        // takes the voted colour. Any other vote value changes nothing.
        switch (vote) {
            case 0:
                int upvoteCount = Integer.parseInt(upvoteCountView.getText().toString());
                upvoteCountView.setText(Integer.toString(upvoteCount + 1));
                styleUpvoted();
                break;
            case 1:
                int downvoteCount = Integer.parseInt(downvoteCountView.getText().toString());
                downvoteCountView.setText(Integer.toString(downvoteCount + 1));
                styleDownvoted();
                break;
        }
    }

    private void styleDownvoted() {
        Context context = getContext();
        // Bold count, downvote colour and red arrow mark the user's own downvote; resetVoteState
        // undoes all three.
        FontHelper.setFont(getContext(), downvoteCountView, FontFamily.ROBOTO_BOLD);
        downvoteCountView.setTextColor(resources.getColor(StreamColorRes.comment_downvote_color));
        downvoteIcon.setImageDrawable(null);
        downvoteIcon.setImageDrawable(DrawableLoader.load(context, IconRes.red_arrow_down));
    }

    private void styleUpvoted() {
        Context context = getContext();
        FontHelper.setFont(getContext(), upvoteCountView, FontFamily.ROBOTO_BOLD);
        upvoteCountView.setTextColor(resources.getColor(StreamColorRes.comment_upvote_color));
        upvoteIcon.setImageDrawable(null);
        upvoteIcon.setImageDrawable(DrawableLoader.load(context, IconRes.green_arrow_up));
    }

    /**
     * Must be called before bind to affect the flag icon and the saved tab state.
     */
    public void setCurrentTabType(int tabType) {
        currentTabType = tabType;
    }

    /**
     * Each listener is attached only when the subclass layout provides its view.
     */
    protected void setActionClickListeners() {
        if (upvoteContainer != null) {
            upvoteContainer.setOnClickListener(new UpvoteClickListener(this));
        }

        if (downvoteContainer != null) {
            downvoteContainer.setOnClickListener(new DownvoteClickListener(this));
        }

        if (flagIcon != null) {
            flagIcon.setOnClickListener(new FlagClickListener(this));
        }
    }

    public void applyUpvoteState() {
        styleUpvoted();
    }

    public void applyDownvoteState() {
        styleDownvoted();
    }

    /**
     * Puts both arrows, counts and typefaces back to neutral so a reused row does not keep the
     * previous comment's styling; the flag icon alone reflects stored state, red when the
     * formatter reports this comment flagged in the current tab.
     */
    private void resetVoteState() {
        Context context = getContext();
        upvoteIcon.setImageDrawable(null);
        upvoteIcon.setImageDrawable(DrawableLoader.load(context, IconRes.arrow_up));
        upvoteCountView.setTypeface(Typeface.DEFAULT);
        upvoteCountView.setTextColor(resources.getColor(StreamColorRes.comment_vote_disabled_color));

        downvoteIcon.setImageDrawable(null);
        downvoteIcon.setImageDrawable(DrawableLoader.load(context, IconRes.arrow_down));
        downvoteCountView.setTypeface(Typeface.DEFAULT);
        downvoteCountView.setTextColor(resources.getColor(StreamColorRes.comment_vote_disabled_color));

        if (commentRepository.isFlagged(commentItem.getId(), currentTabType)) {
            flagIcon.setImageDrawable(DrawableLoader.load(context, IconRes.flag_red));
        } else {
            flagIcon.setImageDrawable(DrawableLoader.load(context, IconRes.flag));
        }
    }

    protected void setAuthorText(TextView view, String author) {
        // A null or empty author shows the dpsdk_yahoo_reader string resource instead.
        if (StringUtils.isEmpty(author)) {
            view.setText(StringRes.dpsdk_yahoo_reader);
        } else {
            view.setText(author);
        }
    }

    protected void setPostingView(boolean selected) {

        // Selected shows the release label resource instead of the reply label.
        if (selected) {
            replyToView.setText(StringRes.dpsdk_pull_to_refresh_release_label);
        } else {
            replyToView.setText(StringRes.dpsdk_comments_reply);
        }
    }

    protected void bind(CommentItem item) {
        commentItem = item;

        // Reset must come first: the vote applied afterwards overrides the neutral style, and
        // reset needs commentItem already set.
        resetVoteState();

        // Only THUMBS_UP and THUMBS_DOWN change styling; any other vote keeps the neutral state.
        switch (item.getVote()) {
            case THUMBS_UP:
                applyUpvoteState();
                break;
            case THUMBS_DOWN:
                applyDownvoteState();
                break;
            default:
                break;
        }

        // An existing state for this comment id has its tab type updated; otherwise a new one is
        // created. Either way it is saved, so the formatter holds the latest tab for every bound
        // comment.
        CommentTabState commentTabState = commentRepository.getTabState(item.getId());
        if (commentTabState != null) {
            commentTabState.setTabType(currentTabType);

        } else {
            commentTabState = new CommentTabState(item.getId(), currentTabType);
        }

        commentRepository.saveTabState(commentTabState);
    }

    /**
     * Returns the colour of the current category's style within the styler's current group.
     */
    protected int getCategoryColor() {
        String category = commentRepository.getCurrentCategory();
        CategoryStyle categoryStyle = categoryRepository.getCategoryStyle(category, categoryRepository.getCategoryGroup());

        // The "ALL" category is looked up by name, falling back to "NEWS"
        int parentColor;
        if (categoryStyle.getName().equals("ALL")) {
            // Uppercasing with Locale.ENGLISH keeps the lookup key "ALL" unchanged under any
            // device locale.
            CategoryStyle style = categoryManager.findStyle(categoryStyle.getName().toUpperCase(Locale.ENGLISH));
            if (style == null) {
                style = categoryManager.findStyle("NEWS");
            }
            parentColor = style.getColor();
        } else {
            parentColor = categoryStyle.getColor();
        }

        return parentColor;
    }

    private void init(Context context) {
        // Resources are cached here and reused by every styling method.
        resources = context.getResources();
        ServiceLocator.get(context).inject(this);
    }
}
