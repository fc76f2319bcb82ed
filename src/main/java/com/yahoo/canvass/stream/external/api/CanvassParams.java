/*
 * Carries the settings a stream screen is created with, and lets them cross Android component
 * boundaries as a Parcelable. Callers fill a Builder, and build() copies its field values, list
 * references included, into a new instance. A few values (messageId, displayTitle, allowReplies,
 * message, screenName) can still be changed afterwards through setters. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, and CREATOR is how Android
 * rebuilds an instance from a parcel. dataSource, listener and analytics are never written to the
 * parcel, so an instance recreated from one has them null.
 */
package com.yahoo.canvass.stream.external.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.canvass.stream.data.entity.message.Author;
import com.yahoo.canvass.stream.data.entity.message.Message;
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType;
import com.yahoo.canvass.stream.ui.view.enums.ScreenName;
import com.yahoo.canvass.stream.ui.view.enums.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Params the library needs in order to create the stream fragment or activity
 */
@SuppressWarnings("PMD")
public class CanvassParams implements Parcelable{

    /**
     * Fields keep their Java defaults (null, 0, false) unless the builder, a setter or a parcel
     * supplies them.
     */
    private String contextId;
    private ArrayList<String> containingAllTags;
    private ArrayList<String> containingAnyTags;
    private ArrayList<String> selectedTags;
    private String oauthApiKey;
    private String oauthApiSecret;
    private String messageId;
    private String contextUrl;
    private String displayTitle;
    private int pageSize;
    private boolean showHeader;
    private String sourceId;
    private String referrer;
    private String subjectId;
    private boolean allowReplies;
    private ArrayList<CanvassInputType> inputTypes;
    private boolean allowSharing;
    private boolean allowLikes;
    private boolean allowEditing;
    private List<Author> authors;
    private boolean showSentiment;
    private String tagFilter;
    private SortType sortType;
    private String extraData;

    /**
     * Kept in memory only: writeToParcel skips dataSource, listener and analytics, so a parceled
     * copy has them null.
     */
    private DataSource dataSource;

    private CanvassListener listener;
    private AnalyticsTracker analytics;

    /**
     * Set only through setMessage or from a parcel; the builder constructor leaves message and
     * screenName null.
     */
    private Message message;
    private ScreenName screenName;

    public String getContextId() {
        return contextId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in
     * anything sharing the list.
     */
    public ArrayList<String> getContainingAllTags() {
        return containingAllTags;
    }

    public ArrayList<String> getContainingAnyTags() {
        return containingAnyTags;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    public String getOauthApiKey() {
        return oauthApiKey;
    }

    public String getOauthApiSecret() {
        return oauthApiSecret;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Changes made after build are picked up by later writeToParcel calls, since the field is
     * written as it stands.
     */
    public void setMessageId(String messageId){
        this.messageId = messageId;
    }

    public String getContextUrl() {
        return contextUrl;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public boolean getAllowReplies() {
        return allowReplies;
    }

    public void setAllowReplies(boolean allowReplies) {
        this.allowReplies = allowReplies;
    }

    public ArrayList<CanvassInputType> getInputTypes() {
        return inputTypes;
    }

    public boolean getShowHeader() {
        return showHeader;
    }

    /**
     * The String you get from {@link CanvassParams#getExtraData()} will be that which you passed in
     *
     * @return The metadata passed along with this view.
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * Is 0 whenever the builder left pageSize unset; no lower bound is enforced here.
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @return True if a view should be displayed to the user that allows them to share.
     */
    public boolean getAllowSharing() {
        return allowSharing;
    }

    /**
     * @return True if likes are allowed on each comment/reply
     */
    public boolean getAllowLikes() {
        return allowLikes;
    }

    /**
     * @return True if editing is allowed on each comment/reply
     */
    public boolean getAllowEditing() {
        return allowEditing;
    }

    /**
     * @return the authors
     */
    public List<Author> getAuthors() {
        return authors;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public ScreenName getScreenName() {
        return screenName;
    }

    public void setScreenName(ScreenName screenName) {
        this.screenName = screenName;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public CanvassListener getListener() {
        return listener;
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public boolean getShowSentiment() {
        return showSentiment;
    }

    public SortType getSortType() {
        return sortType;
    }

    public String getTagFilter() {
        return tagFilter;
    }

    /**
     * Copies each builder field by reference, so lists set on the builder are shared with this
     * object; message and screenName are not part of the builder and stay null.
     */
    private CanvassParams(Builder builder) {
        contextId = builder.contextId;
        containingAllTags = builder.containingAllTags;
        containingAnyTags = builder.containingAnyTags;
        selectedTags = builder.selectedTags;
        oauthApiKey = builder.oauthApiKey;
        oauthApiSecret = builder.oauthApiSecret;
        messageId = builder.messageId;
        contextUrl = builder.contextUrl;
        displayTitle = builder.displayTitle;
        pageSize = builder.pageSize;
        showHeader = builder.showHeader;
        sourceId = builder.sourceId;
        referrer = builder.referrer;
        subjectId = builder.subjectId;
        allowReplies = builder.allowReplies;
        allowLikes = builder.allowLikes;
        allowSharing = builder.allowSharing;
        inputTypes = builder.inputTypes;
        dataSource = builder.dataSource;
        listener = builder.listener;
        analytics = builder.analytics;
        allowEditing = builder.allowEditing;
        authors = builder.authors;
        showSentiment = builder.showSentiment;
        sortType = builder.sortType;
        tagFilter = builder.tagFilter;
        extraData = builder.extraData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving, adding or dropping a
     * read without the matching write shifts every later value onto the wrong field.
     */
    private CanvassParams(Parcel in) {
        contextId = in.readString();
        // A list that was null when written comes back as null rather than as an empty list.
        containingAllTags = in.createStringArrayList();
        containingAnyTags = in.createStringArrayList();
        selectedTags = in.createStringArrayList();
        oauthApiKey = in.readString();
        oauthApiSecret = in.readString();
        messageId = in.readString();
        contextUrl = in.readString();
        displayTitle = in.readString();
        pageSize = in.readInt();
        // Booleans travel as single bytes: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        showHeader = in.readByte() != 0;
        allowSharing = in.readByte() != 0;
        allowLikes = in.readByte() != 0;
        sourceId = in.readString();
        referrer = in.readString();
        subjectId = in.readString();
        allowReplies = in.readByte() != 0;
        // Typed lists are rebuilt with the element type's CREATOR; a list that was null when
        // written comes back null.
        inputTypes = in.createTypedArrayList(CanvassInputType.CREATOR);
        // Nested parcelables are read with their own class's loader so the concrete type can be
        // resolved.
        message = in.readParcelable(Message.class.getClassLoader());
        screenName = in.readParcelable(ScreenName.class.getClassLoader());
        authors = in.createTypedArrayList(Author.CREATOR);
        allowEditing = in.readByte() != 0;
        showSentiment = in.readByte() != 0;
        tagFilter = in.readString();
        sortType = in.readParcelable(SortType.class.getClassLoader());
        extraData = in.readString();
    }

    @Override
    public int describeContents() {
        // No special-object flags are reported for this object's contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in lockstep with the Parcel constructor: for example, showHeader, allowSharing
        // and allowLikes follow pageSize here and are read back in that same order.
        dest.writeString(contextId);
        dest.writeStringList(containingAllTags);
        dest.writeStringList(containingAnyTags);
        dest.writeStringList(selectedTags);
        dest.writeString(oauthApiKey);
        dest.writeString(oauthApiSecret);
        dest.writeString(messageId);
        dest.writeString(contextUrl);
        dest.writeString(displayTitle);
        dest.writeInt(pageSize);
        // Writes 1 or 0 so the constructor's != 0 check restores the flag.
        dest.writeByte(showHeader ? (byte) 1 : (byte)0);
        dest.writeByte(allowSharing ? (byte) 1 : (byte)0);
        dest.writeByte(allowLikes ? (byte) 1 : (byte)0);
        dest.writeString(sourceId);
        dest.writeString(referrer);
        dest.writeString(subjectId);
        dest.writeByte(allowReplies ? (byte) 1 : (byte) 0);
        // inputTypes defaults to null in the builder; writeTypedList records that as a null
        // marker, which createTypedArrayList turns back into null.
        dest.writeTypedList(inputTypes);
        // flags is passed through so nested objects see the same write context.
        dest.writeParcelable(message, flags);
        dest.writeParcelable(screenName, flags);
        dest.writeTypedList(authors);
        dest.writeByte(allowEditing ? (byte) 1 : (byte) 0);
        dest.writeByte(showSentiment ? (byte) 1 : (byte) 0);
        dest.writeString(tagFilter);
        dest.writeParcelable(sortType, flags);
        dest.writeString(extraData);
    }

    /**
     * Android calls createFromParcel to rebuild an instance on the receiving side, which routes
     * through the private Parcel constructor.
     */
    public static final Creator<CanvassParams> CREATOR = new Creator<CanvassParams>() {
        @Override
        public CanvassParams createFromParcel(Parcel in) {
            return new CanvassParams(in);
        }

        @Override
        public CanvassParams[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new CanvassParams[size];
        }
    };

    /**
     * Collects values step by step; each setter returns the same builder so calls can be chained,
     * and build() creates the params object.
     */
    @SuppressWarnings({"checkstyle:FinalParameters", "checkstyle:HiddenField", "checkstyle:IllegalTokenText", "UnnecessaryFullyQualifiedName"})
    public static class Builder {
        private String contextId;
        // The three tag lists start empty, so a build with no tag setter gives empty lists rather
        // than null.
        private ArrayList<String> containingAllTags = new ArrayList<>();
        private ArrayList<String> containingAnyTags = new ArrayList<>();
        private ArrayList<String> selectedTags = new ArrayList<>();
        private String oauthApiKey;
        private String oauthApiSecret;
        private String messageId;
        private String contextUrl;
        private String displayTitle;
        // Unset primitives stay at 0 or false, and unset references, including sortType and
        // inputTypes, stay null in the built params.
        private int pageSize;
        private boolean showHeader;
        private String sourceId;
        private String referrer;
        private String subjectId;
        private boolean allowReplies;
        private ArrayList<CanvassInputType> inputTypes;
        private boolean allowSharing;
        private boolean allowLikes;
        private boolean allowEditing;
        private List<Author> authors;
        private boolean showSentiment;
        private String tagFilter;
        private String extraData;
        private DataSource dataSource;
        private CanvassListener listener;
        private AnalyticsTracker analytics;
        private SortType sortType;

        public Builder setContextId(String contextId) {
            this.contextId = contextId;
            return this;
        }

        // Stores the caller's list as is; passing null replaces the empty default, so the built
        // params then return null for this list.
        public Builder setContainingAllTags(ArrayList<String> containingAllTags) {
            this.containingAllTags = containingAllTags;
            return this;
        }

        public Builder setContainingAnyTags(ArrayList<String> containingAnyTags) {
            this.containingAnyTags = containingAnyTags;
            return this;
        }

        public Builder setSelectedTags(ArrayList<String> selectedTags) {
            this.selectedTags = selectedTags;
            return this;
        }

        public Builder setOauthApiKey(String oauthApiKey) {
            this.oauthApiKey = oauthApiKey;
            return this;
        }

        public Builder setOauthApiSecret(String oauthApiSecret) {
            this.oauthApiSecret = oauthApiSecret;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setContextUrl(String contextUrl) {
            this.contextUrl = contextUrl;
            return this;
        }

        public Builder setDisplayTitle(String displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public Builder setSubjectId(String subjectId) {
            this.subjectId = subjectId;
            return this;
        }



        public Builder setAllowReplies(boolean allowReplies) {
            this.allowReplies = allowReplies;
            return this;
        }

        public Builder setInputTypes(ArrayList<CanvassInputType> inputTypes) {
            this.inputTypes = inputTypes;
            return this;
        }

        public Builder setAllowSharing(boolean allowSharing) {
            this.allowSharing = allowSharing;
            return this;
        }

        // The fetchSentiment argument becomes the showSentiment flag read by getShowSentiment.
        public Builder setShowSentiment(boolean fetchSentiment){
            this.showSentiment = fetchSentiment;
            return this;
        }

        public Builder setTagFilter(String tagFilter) {
            this.tagFilter = tagFilter;
            return this;
        }

        /**
         * This String will be passed back to you in {@link CanvassParams#getExtraData()}
         *
         * @param extraData The metadata you want to pass along with this view.
         */
        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }


        // Each call makes a new params object from the builder's current values; two builds from
        // one builder share the same list instances.
        public CanvassParams build() {
            return new CanvassParams(this);
        }
    }

}
