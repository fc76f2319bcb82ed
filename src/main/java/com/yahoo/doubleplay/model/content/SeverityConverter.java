package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

/** Reads and writes a breaking-news severity as its number. */
public class SeverityConverter extends IntBasedTypeConverter<Severity> {

    @Override
    public Severity getFromInt(int value) {
        return Severity.from(value);
    }

    @Override
    public int convertToInt(Severity severity) {
        return severity == null ? 0 : severity.getValue();
    }
}
