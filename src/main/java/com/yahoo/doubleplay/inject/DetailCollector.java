package com.yahoo.doubleplay.inject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Crash report details read from classes and from the process environment. */
public final class DetailCollector {
    private DetailCollector() {}

    /** One "PREFIX.NAME=value" line for each public static field of a class, by name. */
    public static String classFields(Class type, String prefix) {
        StringBuilder text = new StringBuilder();
        Field[] fields = type.getFields();
        Arrays.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            Object value;
            try {
                value = field.get(null);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value instanceof Object[]) value = Arrays.toString((Object[]) value);
            if (!prefix.isEmpty()) text.append(prefix).append('.');
            text.append(field.getName()).append('=').append(value).append('\n');
        }
        return text.toString();
    }

    /** The environment variables, one "NAME=value" line each, by name. */
    public static String environmentDetails() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(System.getenv()).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return text.toString();
    }
}
