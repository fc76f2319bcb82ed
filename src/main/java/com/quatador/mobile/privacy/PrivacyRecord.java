/*
 * Holds an id, a label and a list of PrivacyLinkItem entries, all set once by the constructor and
 * never reassigned.
 */
package com.quatador.mobile.privacy;

import java.util.List;

public final class PrivacyRecord {

    public final String id;
    public final String label;
    public final List<PrivacyLinkItem> items;

    public PrivacyRecord(String id, String label, List<PrivacyLinkItem> items) {
        this.id = id;
        this.label = label;
        this.items = items;
    }

}
