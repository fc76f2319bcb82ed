/*
 * Value class pairing an int link type with a ConsentEventTypeKey; equals, hashCode and toString
 * each use only these two fields.
 */
package com.quatador.mobile.privacy;

public final class StaticLink extends PrivacyUtils {
    public final int linkType;
    public final ConsentEventTypeKey consentView;

    public StaticLink(int link, ConsentEventTypeKey consentViewType) {
        linkType = link;
        this.consentView = consentViewType;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once; otherwise the link types must be equal and
        // consentView must be the same reference, because != compares references, not equals.
        if (this!= obj) {
            if (!(obj instanceof StaticLink)) {
                return false;
            }
            StaticLink staticLink = (StaticLink) obj;
            if (linkType != staticLink.linkType || consentView != staticLink.consentView) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with a multiplier of 31, and a null consentView adds 0, so linkType
        // 2 with a null view gives 62.
        int hashCode = Integer.hashCode(linkType) * 31;
        ConsentEventTypeKey view = this.consentView;
        return hashCode + (view == null ? 0 : view.hashCode());
    }

    @Override
    public final String toString() {
        return "StaticLink(linkType=" + linkType + ", consentView=" + consentView + ")";
    }
}
