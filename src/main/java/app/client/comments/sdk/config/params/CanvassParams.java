package app.client.comments.sdk.config.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.canvass.stream.data.entity.message.Message;
import com.yahoo.canvass.stream.ui.view.enums.ScreenName;

/**
 * What a comments stream opens on: the conversation (context and namespace), the comment whose
 * replies it shows, the reply it opens on, and the names that its title tells. Written to a
 * parcel in field order.
 */
public class CanvassParams implements Parcelable {

    public static final Creator<CanvassParams> CREATOR = new Creator<CanvassParams>() {
        @Override
        public CanvassParams createFromParcel(Parcel in) {
            return new CanvassParams(in);
        }

        @Override
        public CanvassParams[] newArray(int size) {
            return new CanvassParams[size];
        }
    };

    public final String contextId;
    public final String namespace;
    public final String contextUrl;
    public final String displayTitle;
    public final String authorName;
    public final String vibeName;
    public String messageId;
    public String replyToId;
    public Message replyToMessage;
    public boolean isReplyDeepLink;
    public ScreenName screenName;

    CanvassParams(Builder builder) {
        contextId = builder.contextId;
        namespace = builder.namespace;
        contextUrl = builder.contextUrl;
        displayTitle = builder.displayTitle;
        authorName = builder.authorName;
        vibeName = builder.vibeName;
        messageId = builder.messageId;
        screenName = builder.screenName;
    }

    private CanvassParams(Parcel in) {
        contextId = in.readString();
        namespace = in.readString();
        contextUrl = in.readString();
        displayTitle = in.readString();
        authorName = in.readString();
        vibeName = in.readString();
        messageId = in.readString();
        replyToId = in.readString();
        replyToMessage = in.readParcelable(Message.class.getClassLoader());
        isReplyDeepLink = in.readByte() != 0;
        screenName = in.readParcelable(ScreenName.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contextId);
        dest.writeString(namespace);
        dest.writeString(contextUrl);
        dest.writeString(displayTitle);
        dest.writeString(authorName);
        dest.writeString(vibeName);
        dest.writeString(messageId);
        dest.writeString(replyToId);
        dest.writeParcelable(replyToMessage, flags);
        dest.writeByte((byte) (isReplyDeepLink ? 1 : 0));
        dest.writeParcelable(screenName, flags);
    }

    public static final class Builder {
        public String contextId;
        public String namespace;
        public String contextUrl;
        public String displayTitle;
        public String authorName;
        public String vibeName;
        public String messageId;
        public ScreenName screenName;

        public CanvassParams build() {
            return new CanvassParams(this);
        }
    }
}
