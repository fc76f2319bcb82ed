package shared.news.core.stream.presentation.component.commentary;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

/** What the user does on a post's commentary. */
public interface CommentaryActionHandler {
    CommentaryActionHandler DEFAULT = (id, position) -> { };

    void onCommentaryClick(String id, StreamPosition position);
}
