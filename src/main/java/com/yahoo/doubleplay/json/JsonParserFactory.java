/*
 * Hands JSON text to LoganSquare and turns a null text or an IOException into null, or into an
 * empty list for lists. create does not read kind, so every value gives a new, stateless Parser.
 * getParser is create typed for Object.
 */
package com.yahoo.doubleplay.json;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Parsers of the SDK's JSON models, by kind (0: the models' LoganSquare mappers). A text that does
 * not parse gives null, or an empty list.
 */
public final class JsonParserFactory {

    private JsonParserFactory() {
    }

    public static <T> Parser<T> create(int kind) {
        return new Parser<T>();
    }

    public static Parser<Object> getParser(int kind) {
        return create(kind);
    }

    public static final class Parser<T> {

        /**
         * Does the same work as parse.
         */
        public Object fromJson(String json, Class<?> type) {
            return parse(json, type);
        }

        /**
         * The result is typed by the class argument, not by T, so callers cast it.
         */
        public Object parse(String json, Class<?> type) {
            if (json == null) {
                return null;
            }
            try {
                return LoganSquare.parse(json, type);
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * A null text and a text LoganSquare can't read both give the same immutable empty list.
         */
        public List<T> parseList(String json, Class<T> type) {
            if (json == null) {
                return Collections.emptyList();
            }
            try {
                return LoganSquare.parseList(json, type);
            } catch (IOException e) {
                return Collections.emptyList();
            }
        }
    }
}
