package app.client.news.comments.factory;

import android.content.Context;

import com.yahoo.canvass.stream.ui.view.enums.ScreenName;

import app.client.comments.sdk.config.params.CanvassParams;
import app.client.news.config.comments.canvass.defaults.DefaultCommentsConfig;

/** Makes the params of the news app's comments streams. */
public final class CommentsParamsFactory {

    private CommentsParamsFactory() {
    }

    /** The params of the replies to a comment in the conversation of contextId and namespace. */
    public static CanvassParams.Builder createRepliesParamsBuilder(Context context, String contextId,
            String namespace, String contextUrl, String displayTitle, String authorName, String vibeName) {
        CanvassParams.Builder builder = new CanvassParams.Builder();
        builder.contextId = contextId;
        builder.namespace = namespace;
        builder.contextUrl = contextUrl;
        builder.displayTitle = displayTitle;
        builder.authorName = authorName;
        builder.vibeName = vibeName;
        builder.screenName = ScreenName.REPLIES;
        return builder;
    }

    /** The params of a reply to comment messageId, in the conversation of contextId and namespace. */
    public static CanvassParams createReplyParams(String contextId, String messageId, String namespace,
            DefaultCommentsConfig config) {
        CanvassParams.Builder builder = new CanvassParams.Builder();
        builder.contextId = contextId;
        builder.messageId = messageId;
        builder.namespace = namespace;
        builder.screenName = ScreenName.REPLIES;
        return builder.build();
    }
}
