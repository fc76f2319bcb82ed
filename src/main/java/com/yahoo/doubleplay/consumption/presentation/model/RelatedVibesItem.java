package com.yahoo.doubleplay.consumption.presentation.model;

import com.yahoo.doubleplay.vibe.presentation.model.VibeId;

import java.util.List;

/** A post's related vibes, as its consumption page lists them. */
public class RelatedVibesItem {
    public final List<VibeId> relatedVibes;

    public RelatedVibesItem(List<VibeId> relatedVibes) {
        this.relatedVibes = relatedVibes;
    }
}
