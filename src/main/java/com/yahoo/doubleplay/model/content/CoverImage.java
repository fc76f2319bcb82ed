/*
 * Holds a cover image's resolution variants and, once parsing completes, picks one URL from them:
 * a "fit-width-640" entry if present, otherwise an "original" one.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

@JsonObject
public class CoverImage {

    @JsonField
    private Resolution[] resolutions;

    /**
     * Stays empty when resolutions are null, empty, or carry neither tag.
     */
    private String url = "";

    public String getUrl() {
        return url;
    }

    public Resolution[] getResolutions() {
        return resolutions;
    }

    public void setResolutions(Resolution[] resolutions) {
        this.resolutions = resolutions;
    }

    @OnJsonParseComplete
    void pickUrl() {
        if (resolutions == null || resolutions.length == 0) {
            return;
        }

        // The first fit-width-640 match stops the loop, while an original match only records its
        // URL and continues; for tags [original A, original B] the URL is B, and for [original A,
        // fit-width-640 C, original D] it is C.
        for (Resolution resolution : resolutions) {
            if (resolution == null) {
                continue;
            }
            if ("fit-width-640".equalsIgnoreCase(resolution.getTag())) {
                url = resolution.getUrl();
                break;
            } else if ("original".equalsIgnoreCase(resolution.getTag())) {
                url = resolution.getUrl();
            }
        }
    }
}
