package com.yahoo.mobile.client.share.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Customization options for the Apps section
 */
public class AppsSectionCustomization implements Parcelable {

    public static final Parcelable.Creator<AppsSectionCustomization> CREATOR = new AppsSectionCustomizationCreator();

    private boolean showAppsSection = true;
    private boolean showMoreSites = true;
    /**
     * Defaults apply when the no-arg constructor is used; the fragment treats "yahoo" as the
     * non-partner source and "sb" as needing no extra visibility parameter.
     */
    private String source = "yahoo";
    private String visibility = "sb";

    /**
     * Default constructor
     */
    public AppsSectionCustomization() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a two-element boolean array,
     * then source, then visibility. Changing one side without the other misreads every later
     * field.
     */
    AppsSectionCustomization(Parcel in) {
        // The array must be pre-sized to 2 to match the array written in writeToParcel.
        boolean[] unparceledValues = new boolean[2];
        in.readBooleanArray(unparceledValues);
        this.showAppsSection = unparceledValues[0];
        this.showMoreSites = unparceledValues[1];
        this.source = in.readString();
        this.visibility = in.readString();
    }

    /**
     * @return source of the Apps section
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    protected void setSource(String source) {
        this.source = source;
    }

    /**
     * @return true to show apps section, false otherwise
     */
    public boolean getShowAppsSection() {
        return showAppsSection;
    }

    /**
     * Set to false if Apps section is not needed
     */
    public void setShowAppsSection(boolean showAppsSection) {
        this.showAppsSection = showAppsSection;
    }

    /**
     * @return true to show more sites, false otherwise
     */
    public boolean getShowMoreSites() {
        return showMoreSites;
    }

    /**
     * Set to false if More Sites section is not needed
     */
    public void setShowMoreSites(boolean showMoreSites) {
        this.showMoreSites = showMoreSites;
    }

    /**
     * @return visibility tags
     */
    public String getVisibility() {
        return visibility;
    }

    /**
     * Set the visibility parameter passed along when apps are loaded
     */
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Flags are packed as one boolean array; index 0 is showAppsSection and index 1 is
        // showMoreSites, matching the parcel constructor.
        out.writeBooleanArray(new boolean[]{showAppsSection, showMoreSites});
        out.writeString(source);
        out.writeString(visibility);
    }
}
