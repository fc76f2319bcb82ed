/*
 * Converts between BreakingNewsStatus and the string stored in its JSON field.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

/** Reads and writes a breaking-news type as its string. */
public class BreakingNewsTypeConverter extends StringBasedTypeConverter<BreakingNewsStatus> {

    @Override
    public BreakingNewsStatus getFromString(String value) {
        // Matching ignores case, and any unknown string, null included, gives INVALID.
        return BreakingNewsStatus.from(value);
    }

    @Override
    public String convertToString(BreakingNewsStatus status) {
        // A null status writes null, and INVALID writes "invalid".
        return status == null ? null : status.getValue();
    }
}
