package com.yahoo.doubleplay.stream.presentation.adapter;

import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.List;

/** The kinds of stream items that the stream's views bind. */
public final class StreamItems {

    private StreamItems() {
    }

    /** A merged post and the number of places it was posted in. */
    public interface Occurrences {
        String getOccurrencesId();

        int getOccurrencesCount();
    }

    /** Vibes suggested to the user; the list may be null. */
    public interface SuggestedVibes {
        List<Vibe> getVibes();
    }

    /** A post's vibe, and whether a tap on it opens the vibe. */
    public interface VibeItem {
        String getPostId();

        com.yahoo.doubleplay.vibe.presentation.model.Vibe getVibe();

        boolean isVibeClickable();
    }

    /** Told of what happens to a photo set's items. */
    public interface PhotoSetListener {
    }

    /** A post that a card's author header shows; times in milliseconds. */
    public interface Post {
        String getPostId();

        List<Author> getAuthors();

        Vibe getVibe();

        boolean isFeatured();

        long getPublishedTime();

        long getTimestamp();

        boolean isPublisherPost();

        String getPublisherName();

        boolean hasCustomAuthorName();

        String getCustomAuthorName();

        Privacy getPrivacy();

        boolean isAuthorClickable();

        boolean isVibeClickable();

        boolean hasOptionsMenu();
    }

    /** Whether a post is kept from others. */
    public static final class Privacy {
        public final boolean hidden;

        public Privacy(boolean hidden) {
            this.hidden = hidden;
        }
    }

    /** The trending posts section: its posts, one page each. */
    public interface TrendingPostsItem {
        List<?> getPosts();
    }

    /** A repost that gives its own headline in place of the post's title. */
    public interface Repost {
        String getHeadline();
    }

    /** A need to know card: its post. */
    public interface NeedToKnow {
        com.yahoo.doubleplay.stream.presentation.model.Post getPost();
    }

    /** A post with an image. */
    public interface ImagePost {
        String getImageUrl();
    }

    /** A post with a video and its thumbnail. */
    public interface VideoPost {
        String getVideoUrl();

        String getThumbnailUrl();
    }

    /** A post with a title. */
    public interface TitlePost {
        String getTitle();
    }

    /** A post's interaction line: the users who interacted, how, and whether a user's name opens them. */
    public interface Interaction {
        List<Author> getInteractionUsers();

        com.yahoo.doubleplay.stream.presentation.model.InteractionType.Kind getInteractionKind();

        boolean isUserClickable();
    }

    /** A comment on a post that a repost's preview shows. */
    public interface Commentary extends shared.news.core.stream.presentation.component.Commentary {
    }

    /** A post's top comments, which its card shows in turn. */
    public interface TopCommentItem {
        List<com.yahoo.doubleplay.stream.presentation.model.Comment> getComments();

        String getPostUuid();
    }
}
