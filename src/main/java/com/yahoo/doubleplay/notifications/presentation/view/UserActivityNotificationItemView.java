/*
 * Shows a user-activity notification row: an avatar of the first author, a sentence naming the
 * authors and the article, and a label for the notification type. onFinishInflate must run before
 * bind, since it finds the views and prepares the link color and the click forwarder that bind
 * attaches to the article text. bind picks a string resource from the action type and from whether
 * the model is a reply or a comment. It formats that resource with the authors' names, then marks
 * the article text in it as a colored clickable link through TextLinkBuilder.
 */
package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.RowClickForwarder;

import coil.size.j;

import com.yahoo.doubleplay.common.ui.UserAvatarOrbView;
import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.doubleplay.notifications.presentation.model.UserActionType;
import com.yahoo.doubleplay.notifications.presentation.model.UserActivityNotification;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLink;
import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLinkBuilder;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.ArrayList;
import java.util.List;

public class UserActivityNotificationItemView extends NotificationItemView {

    public UserAvatarOrbView avatarView;
    public TextView bodyView;
    public TextView typeView;
    public int linkColor;
    /**
     * Built around this row in onFinishInflate and reused as the click listener of each article
     * link this view builds.
     */
    public RowClickForwarder clickHandler;

    public static final int DEFAULT_VALUE = 0;

    public UserActivityNotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        avatarView = (UserAvatarOrbView) findViewById(R.id.notification_avatar_view);
        bodyView = (TextView) findViewById(R.id.notification_text);
        typeView = (TextView) findViewById(R.id.notification_type);
        int whiteColor = ContextCompat.getColor(context, R.color.default_card_primary_text);
        // The link color is read once here rather than on each bind.
        linkColor = ContextCompat.getColor(context, com.yahoo.mobile.client.android.fuji.R.color.fuji_purple1_b);
        clickHandler = new RowClickForwarder(this);
    }

    @Override
    public final void bind(@NonNull NotificationModel notification, StreamPosition streamPosition) {
        super.bind(notification, streamPosition);
        Context context = getContext();
        List<Author> authors = notification.getAuthors();

        // When j.C returns true for the list, no author is taken and the avatar is bound with a
        // null image and name.
        Author author = j.C(authors) ? null : authors.get(0);
        if (author != null) {
            avatarView.bindUser(author.imageUrl, author.displayName);
        } else {
            avatarView.bindUser(null, null);
        }

        UserActionType activityType = notification.getActionType();
        // Without an action type no statement can be picked, so the body and the type label are
        // cleared.
        if (activityType == null) {
            bodyView.setText(null);
            typeView.setText(null);
            return;
        }

        // Any UserActivityNotification counts as a reply; otherwise a model with a non-null
        // comment counts as a comment.
        boolean isReply = notification instanceof UserActivityNotification;
        boolean isComment = ((notification.getComment() != null));

        String articleTitle = context.getString(R.string.notification_post_an_article);
        String authors_list = getFullAuthorsNameString(authors);
        String replyCommentBody = notification.getReplyCommentBody();
        replyCommentBody = null;

        // Clearing only the body here still lets the type label below be set.
        if (StringUtils.isNullOrEmpty(articleTitle) || StringUtils.isNullOrEmpty(authors_list)) {
            bodyView.setText(null);
        } else {
            int resId;
            // LIKE picks the voted or liked strings, while REACTED_TO and every other value, such
            // as COMMENTED_IN, picks the replied or reacted ones. For example, a LIKE on a model
            // that has a comment but is not a UserActivityNotification uses
            // notification_voted_comment_statement.
            switch(activityType) {
                case LIKE: {
                    if (isReply) {
                        resId = R.string.notification_voted_reply_statement;
                    } else if (isComment) {
                        resId = R.string.notification_voted_comment_statement;
                    } else {
                        resId = R.string.notification_liked_post_statement;
                    }
                    break;
                }
                case REACTED_TO:
                default: {
                    if (isReply) {
                        resId = R.string.notification_replied_reply_statement;
                    } else if (isComment) {
                        resId = R.string.notification_replied_comment_statement;
                    } else {
                        resId = R.string.notification_reacted_post_statement;
                    }
                    break;
                }
            }
            // The format arguments are the authors, the article text and the reply body, in that
            // order; which of them appear depends on the chosen resource.
            String body = context.getString(resId, authors_list, articleTitle, replyCommentBody);

            TextView textView = bodyView;
            TextLinkBuilder b = new TextLinkBuilder(textView);
            b.text = body;
            List<TextLink> textLinks = new ArrayList<>();

            if (!TextUtils.isEmpty(body) && (isComment || isReply)) {
                TextLink tl = new TextLink(articleTitle);
                // lastIndexOf marks the last occurrence of the article text in the body; if it
                // starts at index 20 and is 7 characters long, the range is (20, 26).
                int start = body.lastIndexOf(articleTitle);
                int end = body.lastIndexOf(articleTitle) + articleTitle.length() - 1;
                tl.range = new TextLink.Range(start, end);
                tl.typeface = j.z(getContext());
                tl.color = linkColor;
                tl.clickListener = clickHandler;
                textLinks.add(tl);
            }
            b.textLinks.addAll(textLinks);
            b.textLinkView = this;
            b.build();
        }

        // An empty type leaves the label unchanged. The BREAKINGNEWS, NEWS_APP_BREAKINGNEWS,
        // TRENDINGNEWS, REPLY and COMMENT checks ignore case, but the NEWS_APP_HEADLINES and
        // NEWS_APP_KMITK checks do not, so a lowercase "news_app_headlines" gets an empty label.
        final String type = notification.getType();
        if (!TextUtils.isEmpty(type)) {
            String typeLabel;
            if (type.equalsIgnoreCase("BREAKINGNEWS") ||
                    type.equalsIgnoreCase("NEWS_APP_BREAKINGNEWS")) {
                typeLabel = getResources().getString(R.string.breaking_news);
            } else if (type.equals("NEWS_APP_HEADLINES")) {
                typeLabel = getResources().getString(R.string.headline_news);
            } else if (type.equals("NEWS_APP_KMITK")) {
                typeLabel = getResources().getString(R.string.keep_me_in_the_know_news);
            } else if (type.equalsIgnoreCase("TRENDINGNEWS")) {
                typeLabel = "Trending News";
            } else if (type.equalsIgnoreCase("REPLY") ||
                       type.equalsIgnoreCase("COMMENT")) {
                typeLabel = "User Activity";
            } else {
                typeLabel = "";
            }
            typeView.setText(typeLabel);
        }
    }

    // Builds the display text for the authors: one name, two names, or the first name plus a count of the others
    private String getFullAuthorsNameString(List<Author> authors) {
        int size = authors.size();
        // A size of zero returns null, which makes bind clear the body. With three authors, the
        // first name is formatted with the count 2 by notification_authors_multiple.
        if (size <= 0) {
            return null;
        } else if (size == 1) {
            return authors.get(0).displayName;
        } else if (size == 2) {
            return getContext().getString(R.string.notification_authors_two, authors.get(0).displayName, authors.get(1).displayName);
        }
        return getContext().getString(R.string.notification_authors_multiple, authors.get(0).displayName, Integer.valueOf(size - 1));
    }
}
