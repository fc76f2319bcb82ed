/*
 * One experiment with its named variants, the server-assigned variant and an optional manual
 * override. resolveVariant picks the effective variant, and both ordering and equality compare
 * that variant's name.
 */
package com.yahoo.android.yconfig.internal;

import java.util.Map;

public final class Experiment implements Comparable {
    public String name;
    public Map<String, ConfigJson> variants;
    public String assignedVariant;
    public String overriddenVariant;

    /**
     * The override beats the assignment. With assigned "A": override "B" gives variant B, override
     * "___none___" gives null, and no override gives A. A name missing from variants also gives
     * null.
     */
    public final ConfigJson resolveVariant() {
        if (overriddenVariant != null) {
            // "___none___" marks an explicit override to no variant
            if (overriddenVariant.equals("___none___")) {
                return null;
            } else {
                return variants.get(overriddenVariant);
            }
        } else if (assignedVariant != null) {
            return variants.get(assignedVariant);
        }
        return null;
    }

    /**
     * An experiment with no effective variant sorts before one that has one, and two without are
     * equal. Otherwise the variant names compare lexically; experiment names are never compared.
     */
    public final int compareVariantNames(Experiment e2) {
        String v1 = null;
        String v2 = null;
        ConfigJson tmp = resolveVariant();
        if (tmp != null) {
            v1 = tmp.name;
        }

        tmp = e2.resolveVariant();
        if (tmp != null) {
            v2 = tmp.name;
        }

        if ((v1 == null) ^ (v2 == null)) {
            if (v1 == null) {
                return -1;
            } else {
                return 1;
            }
        } else if ((v1 == null) && (v2 == null)) {
            return 0;
        } else {
            return v1.compareTo(v2);
        }
    }

    @Override
    public final int compareTo(Object another) {
        return compareVariantNames((Experiment) another);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (Experiment.class != obj.getClass()) {
            return false;
        }

        // Two different experiments whose effective variants share a name count as equal here.
        return compareVariantNames((Experiment) obj) == 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilder ret = sb.append("{name=");
        ret = ret.append(name);
        ret = ret.append(", variants=");
        ret = ret.append(variants.toString());
        ret = ret.append(", assigned=");
        ret = ret.append(assignedVariant);
        ret = ret.append(", overridden=");
        ret = ret.append(overriddenVariant);
        ret = ret.append("}");

        return ret.toString();
    }
}
