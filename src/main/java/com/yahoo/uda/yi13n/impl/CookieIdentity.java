/*
 * Reduces a BCookieInfo to one identifier, a numeric type for it and an opt-out flag. The
 * identifier is chosen by a fixed precedence over the primary, secondary, tertiary and fallback
 * IDs. Equality compares all three fields.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.data.bcookieprovider.BCookieInfo;
import com.yahoo.uda.yi13n.internal.TextUtil;

public final class CookieIdentity {
    public final int type;
    public final String value;
    public final boolean optedOut;

    /**
     * A null info gives the empty value, type -1 and not opted out, the same result as an info
     * whose IDs are all empty.
     */
    public CookieIdentity(BCookieInfo info) {
        if (info == null) {
            this.value = "";
            this.type = -1;
            this.optedOut = false;
            return;
        }
        String fallbackId = info.fallbackId;
        String tertiaryId = info.tertiaryId;
        String secondaryId = info.secondaryId;
        String primaryId = info.primaryId;
        // an all-zero identifier counts as missing
        if (!TextUtil.isEmpty(primaryId) && !"00000000-0000-0000-0000-000000000000".equals(primaryId)) {
            this.value = primaryId;
            this.type = 4;
        } else if (!TextUtil.isEmpty(secondaryId) && !"00000000-0000-0000-0000-000000000000".equals(secondaryId)) {
            this.value = secondaryId;
            this.type = 6;
        } else if (!TextUtil.isEmpty(tertiaryId)) {
            this.value = tertiaryId;
            this.type = 2;
        } else if (!TextUtil.isEmpty(fallbackId)) {
            this.value = fallbackId;
            this.type = 3;
        } else {
            this.value = "";
            this.type = -1;
        }
        // A missing opt-out flag is treated as false rather than unboxed, which would throw a
        // NullPointerException.
        Boolean bool = info.optedOut;
        if (bool == null) {
            this.optedOut = false;
        } else {
            this.optedOut = bool.booleanValue();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CookieIdentity)) {
            return false;
        }
        CookieIdentity cookieIdentity = (CookieIdentity) obj;
        // Two identities are equal only when value, type and opt-out all match, so the same ID
        // reached through a different slot (type 4 versus 6) is not equal.
        return this.value.equals(cookieIdentity.value) && this.type == cookieIdentity.type && this.optedOut == cookieIdentity.optedOut;
    }
}
