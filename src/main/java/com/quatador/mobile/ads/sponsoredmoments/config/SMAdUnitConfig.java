/*
 * Describes one ad unit: a type fixed at construction, a position, a label, and a map from each
 * supported format to the template that renders it. Callers fill formatTemplates directly or
 * through putDefaultTemplate, then query it with hasFormat and matchesTemplate, which both treat a
 * format with no entry as unsupported. The map is a mutable, unsynchronized HashMap, so a change
 * made after the config is shared is seen by every holder.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Configuration for a Sponsored Moments AdUnit.
 * The ad unit has attributes to configure adunit and also associate templates
 * with the format.
 *
 */

public final class SMAdUnitConfig {

    /**
     * Different types of Ad Units.
     */
    public enum SMAdUnitType {
        ADUNIT_TYPE_SINGLE,
        ADUNIT_TYPE_STREAM,
        ADUNIT_TYPE_COLLECTION,
        ADUNIT_TYPE_DISPLAY,
        ADUNIT_TYPE_YAHOO_DISPLAY,
        ADUNIT_TYPE_YAHOO_NATIVE_GEMINI,
        ADUNIT_TYPE_GAM_NATIVE,
        ADUNIT_TYPE_GAM_DISPLAY,
        ADUNIT_TYPE_YAHOO_ARBITRATED,
        ADUNIT_TYPE_TABOOLA_NATIVE,
        ADUNIT_TYPE_TABOOLA_CLASSIC,
        ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM,
        ADUNIT_TYPE_TABOOLA_CLASSIC_STREAM_SINGLE,
        ADUNIT_TYPE_TABOOLA_NATIVE_STREAM
    }

    /**
     * Formats supported by an adunit.
     */
    public enum SMAdUnitFormat {
        ADUNIT_FORMAT_PORTRAIT_IMAGE,
        ADUNIT_FORMAT_PORTRAIT_VIDEO,
        ADUNIT_FORMAT_DYNAMIC_MOMENTS,
        ADUNIT_FORMAT_PLAYABLE_MOMENTS,
        ADUNIT_FORMAT_AR_MOMENTS,
        ADUNIT_FORMAT_PANORAMA,
        ADUNIT_FORMAT_3D,
        ADUNIT_FORMAT_NATIVE_UPGRADE,
        ADUNIT_FORMAT_LARGECARD,
        ADUNIT_FORMAT_LARGECARD_CAROUSEL,
        ADUNIT_FORMAT_SCROLLABLE_VIDEO,
        ADUNIT_FORMAT_LARGECARD_COLLECTION,
        ADUNIT_FORMAT_DISPLAY_CARD,
        ADUNIT_FORMAT_DISPLAY_OUTSTREAM
    }

    /**
     * adunit format and template association.
     */
    public final HashMap<SMAdUnitFormat, SMAdUnitTemplate> formatTemplates = new HashMap<SMAdUnitFormat, SMAdUnitTemplate>();
    /**
     * Type of the adunit.
     */
    public final SMAdUnitType adUnitType;
    /**
     * Human readable adunit position identifier
     */
    public String position;
    /**
     * Raw lists that start empty; their element types are whatever callers add, so reads need
     * casts.
     */
    public final ArrayList unitEntries = new ArrayList();
    public final ArrayList unitIds = new ArrayList();

    // label for the adunit
    public String label = null;

    /**
     * Defaults the type to ADUNIT_TYPE_SINGLE and, unlike the other constructor, leaves position
     * null.
     */
    public SMAdUnitConfig() {
        this.adUnitType = SMAdUnitType.ADUNIT_TYPE_SINGLE;
        new HashMap<>();
    }

    /**
     * The type is taken as given and position starts as mid_center.
     */
    public SMAdUnitConfig(final SMAdUnitType adUnitType) {
        this.adUnitType = adUnitType;
        this.position = "mid_center";
        new HashMap<>();
    }

    /**
     * A format counts as present only when it maps to a non-null template.
     */
    public final boolean hasFormat(final SMAdUnitFormat format) {
        return formatTemplates.get(format) != null;
    }

    /**
     * Enum constants are singletons, so == compares them correctly; a null template argument
     * always gives false, because the first check rules out a null stored value.
     */
    public final boolean matchesTemplate(final SMAdUnitFormat format, final SMAdUnitTemplate template) {
        return formatTemplates.get(format) != null && formatTemplates.get(format) == template;
    }

    /**
     * Supported list of templates.
     */
    public enum SMAdUnitTemplate {
        ADUNIT_TEMPLATE_SPONSORED_MOMENTS,
        ADUNIT_TEMPLATE_GRAPHICAL_AD,
        ADUNIT_TEMPLATE_GENERIC_LARGECARD,
        ADUNIT_TEMPLATE_LARGECARD_COLLECTION,
        ADUNIT_TEMPLATE_PENCIL_AD,
        ADUNIT_TEMPLATE_PENCIL_AD_WITH_IMAGE,
        ADUNIT_TEMPLATE_YAHOO_GENERIC_DISPLAY,
        ADUNIT_TEMPLATE_YAHOO_NATIVE_GEMINI,
        ADUNIT_TEMPLATE_YAHOO_GENERIC_ARBITRATED,
        ADUNIT_TEMPLATE_GAM_NATIVE,
        ADUNIT_TEMPLATE_GAM_DISPLAY,
        ADUNIT_TEMPLATE_GAM_NATIVE_TEMPLATE,
        ADUNIT_TEMPLATE_GAM_E2E,
        ADUNIT_TEMPLATE_GAM_E2E_DEFAULT,
        ADUNIT_TEMPLATE_GAM_E2E_LIGHTHOUSE,
        ADUNIT_TEMPLATE_GAM_E2E_SPOTLIGHT,
        ADUNIT_TEMPLATE_GAM_E2E_HORIZON_MOBILE,
        ADUNIT_TEMPLATE_GAM_E2E_OVERHANG,
        ADUNIT_TEMPLATE_GAM_FLUID,
        ADUNIT_TEMPLATE_TABOOLA_NATIVE,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC,
        ADUNIT_TEMPLATE_TABOOLA_NATIVE_STREAM,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM,
        ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE
    }

    /**
     * ADUNIT_FORMAT_3D and ADUNIT_FORMAT_SCROLLABLE_VIDEO get no entry, so hasFormat stays false
     * for them unless a template is put elsewhere; every other format maps to
     * ADUNIT_TEMPLATE_SPONSORED_MOMENTS, overwriting any template already stored. A null format
     * throws NullPointerException at the switch.
     */
    public final void putDefaultTemplate(final SMAdUnitFormat mAdUnitFormat) {
        boolean emptyTemplate;
        switch (mAdUnitFormat) {
            case ADUNIT_FORMAT_3D:
            case ADUNIT_FORMAT_SCROLLABLE_VIDEO:
                emptyTemplate = true;
                break;
            default:
                emptyTemplate = false;
        }
        if (!emptyTemplate) {
            formatTemplates.put(mAdUnitFormat, SMAdUnitTemplate.ADUNIT_TEMPLATE_SPONSORED_MOMENTS);
        }
    }
}
