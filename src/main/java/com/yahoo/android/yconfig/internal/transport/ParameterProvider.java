package com.yahoo.android.yconfig.internal.transport;

import java.util.Locale;

/** The kinds of response a config request asks for. */
public final class ParameterProvider {
    private ParameterProvider() {}

    public enum ResponseType {
        /** The whole config, every experiment with its variants. */
        ALL,
        /** The variants assigned to the user. */
        ASSIGNED;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
