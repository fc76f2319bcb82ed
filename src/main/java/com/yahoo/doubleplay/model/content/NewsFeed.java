/*
 * Model for a parsed news feed: content items, ids for more content, comment info, polls and
 * authors, each under its own JSON key. fromJson builds it from raw text. The list getters unwrap
 * each section so callers need not check whether it was present.
 */
package com.yahoo.doubleplay.model.content;

import android.support.annotation.NonNull;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.doubleplay.json.JsonParserFactory;

import java.util.Collections;
import java.util.List;

@JsonObject
public class NewsFeed {

    @JsonField(name = "items")
    private Items items;

    @JsonField(name = "more")
    private ContentIds contentIds;

    @JsonField(name = "comment_infos")
    private Comments comments;

    @JsonField(name = "polls")
    private Polls polls;

    @JsonField(name = "authors")
    private Authors authors;

    public Items getItems() {
        return items;
    }

    public ContentIds getContentIds() {
        return contentIds;
    }

    public Comments getComments() {
        return comments;
    }

    public Polls getPolls() {
        return polls;
    }

    public Authors getAuthors() {
        return authors;
    }

    public void setPolls(Polls polls) {
        this.polls = polls;
    }

    public void setAuthors(Authors authors) {
        this.authors = authors;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public void setContentIds(ContentIds contentIds) {
        this.contentIds = contentIds;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }

    /**
     * Parses the whole response string into a NewsFeed through the parser returned by
     * JsonParserFactory. The result is cast, so that parser must yield a NewsFeed for this class.
     */
    public static NewsFeed fromJson(final String rawJson) {
        return (NewsFeed) JsonParserFactory.getParser(0)
                                .parse(rawJson, NewsFeed.class);
    }

    @NonNull
    public List<Content> getContents() {
        // An absent items section gives an immutable empty list, which callers cannot add to.
        return this.items != null ? items.getResults() : Collections.<Content> emptyList();
    }

    public List<CommentMeta> getCommentMetas() {
        return this.comments != null ? comments.getResults() : Collections.<CommentMeta>emptyList();
    }

    /**
     * Never null: a missing polls section gives an empty list, and Polls.getResults itself
     * replaces a null result with an empty list.
     */
    public List<PollData> getPollDataList() {
        return this.polls != null ? polls.getResults() : Collections.<PollData>emptyList();
    }

    public List<AuthorData> getAuthorDataList() {
        return this.authors != null ? authors.getResults() : Collections.<AuthorData>emptyList();
    }

    public List<ContentId> getContentIdList(){
        return this.contentIds != null ? contentIds.getResults(): Collections.<ContentId>emptyList();
    }
}
