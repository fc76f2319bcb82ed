/*
 * Holds the options for a list edit mode: which actions are allowed, whether a header and footer
 * show, their texts and a numeric limit. Each setter returns the same instance, so a whole
 * configuration can be built in one chained expression. The object travels between components as a
 * Parcelable.
 */
package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcel;
import android.os.Parcelable;

public class EditModeConfig implements Parcelable{

    /**
     * Package-private, so other classes in this package can read and set the fields without the
     * accessors. By default only reordering is allowed; delete, select, header and footer stay off
     * until set.
     */
    boolean allowReorder = true;
    boolean allowDelete = false;
    boolean allowSelect = false;
    boolean showHeader = false;
    boolean showFooter = false;

    String titleText;
    String subtitleText;
    String helpText;
    /**
     * Stays -1 until setLimit is called.
     */
    int limit = -1;

    public EditModeConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five flags share one boolean array, so their order here must match the order the
        // creator unpacks them in. The three texts and then the limit follow in that order.
        dest.writeBooleanArray(new boolean[]{ allowReorder, allowDelete, allowSelect,
                showHeader, showFooter });
        dest.writeString(titleText);
        dest.writeString(subtitleText);
        dest.writeString(helpText);
        dest.writeInt(limit);
    }

    public static final Parcelable.Creator<EditModeConfig> CREATOR = new EditModeConfigCreator();

    public boolean isAllowReorder() {
        return allowReorder;
    }

    public EditModeConfig setAllowReorder(boolean allowReorder) {
        this.allowReorder = allowReorder;
        return this;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public EditModeConfig setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
        return this;
    }

    public boolean isAllowSelect() {
        return allowSelect;
    }

    public EditModeConfig setAllowSelect(boolean allowSelect) {
        this.allowSelect = allowSelect;
        return this;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public EditModeConfig setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public EditModeConfig setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public EditModeConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public EditModeConfig setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        return this;
    }

    public String getHelpText() {
        return helpText;
    }

    public EditModeConfig setHelpText(String helpText) {
        this.helpText = helpText;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public EditModeConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
