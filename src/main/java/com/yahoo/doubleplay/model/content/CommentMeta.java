/*
 * Holds one page of comment metadata: the context id, the URIs of the next and previous pages,
 * whether comments are enabled, a count and the comments themselves.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The naming policy turns each unnamed field into its snake-case key, so contextId reads from
 * "context_id", nextUri from "next_uri" and previousUri from "previous_uri".
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class CommentMeta {

    @JsonField
    private String contextId;
    @JsonField
    private String nextUri;
    @JsonField
    private String previousUri;
    @JsonField
    private boolean enabled;
    @JsonField
    private int count;

    /**
     * Named explicitly, though the policy would give the same key, since a one-word name has no
     * capitals to split.
     */
    @JsonField(name = "comments")
    private List<CommentItem> comments;

    public String getContextId() {
        return contextId;
    }

    public String getNextUri() {
        return nextUri;
    }

    public String getPreviousUri() {
        return previousUri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setNextUri(String nextUri) {
        this.nextUri = nextUri;
    }

    public void setPreviousUri(String previousUri) {
        this.previousUri = previousUri;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Unlike BreakingNewsItems.getResults, this returns the stored list as is, which is null when
     * the JSON value was not an array.
     */
    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
