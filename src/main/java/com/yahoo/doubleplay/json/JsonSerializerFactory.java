package com.yahoo.doubleplay.json;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.List;

/**
 * Serializers of the SDK's JSON models, by kind (0: the models' LoganSquare mappers). A list that
 * can't be written gives null.
 */
public final class JsonSerializerFactory {

    private JsonSerializerFactory() {
    }

    public static Serializer create(int kind) {
        return new Serializer();
    }

    public static final class Serializer {

        public <T> String serializeList(List<T> list, Class<T> type) {
            try {
                return LoganSquare.serialize(list, type);
            } catch (IOException e) {
                return null;
            }
        }

        public <T> String toJson(List<T> list, Class<T> type) {
            return serializeList(list, type);
        }
    }
}
