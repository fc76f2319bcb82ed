package com.yahoo.doubleplay.notifications.presentation.view;

import com.yahoo.doubleplay.notifications.presentation.model.UserActionType;
import com.yahoo.doubleplay.stream.presentation.model.Author;

import app.client.news.notifications.presentation.view.NotificationItem;

import java.util.Collections;
import java.util.List;

/**
 * A notification as its row shows it: the service's type, the news texts, and for activity on the
 * user's posts the authors, their action and the comment it was on. Activity on a post or a comment
 * is this class; news items and replies are its subclasses.
 */
public class NotificationModel implements NotificationItem {
    public String type;
    public String title;
    public String summary;
    public String category;
    public List<Author> authors = Collections.emptyList();
    public UserActionType actionType;
    /** The id of the comment that the activity was on, null for activity on a post. */
    public String comment;
    public String replyCommentBody;

    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getCategory() { return category; }
    public List<Author> getAuthors() { return authors; }
    public UserActionType getActionType() { return actionType; }
    public String getComment() { return comment; }
    public String getReplyCommentBody() { return replyCommentBody; }
}
