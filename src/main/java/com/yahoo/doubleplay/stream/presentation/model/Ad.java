/*
 * Holds an ad's values, all fixed at construction, and one EventSource per ad that records which
 * objects have shown it. EventSource holds each listener through a weak reference, so recording a
 * view does not keep that view alive. addListener clears entries whose object has been collected
 * and skips a listener it already holds. A view that binds the same ad several times is therefore
 * recorded once.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sponsored stream item: its texts, call to action and image, and the views that show it. */
public class Ad {
    private final int id;
    private final int position;
    private final String headline;
    private final String sponsoredText;
    private final String callToActionText;
    private final boolean callToAction;
    private final String imageUrl;
    private final int width;
    private final int height;
    private final EventSource eventSource = new EventSource();

    public Ad(int id, int position, String headline, String sponsoredText, String callToActionText,
            boolean callToAction, String imageUrl, int width, int height) {
        this.id = id;
        this.position = position;
        this.headline = headline;
        this.sponsoredText = sponsoredText;
        this.callToActionText = callToActionText;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSponsoredText() {
        return sponsoredText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public boolean hasCallToAction() {
        return callToAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    /** The views that show this ad, each added as it binds it. */
    public static final class EventSource {
        /**
         * Entries cleared by the garbage collector stay in the list until the next addListener
         * walks past them.
         */
        private final List<WeakReference<Object>> listeners = new ArrayList<>();

        public void addListener(Object listener) {
            // Example: with entries [A, collected, B], adding B removes the collected entry, finds
            // B and returns. Adding C instead also removes it, then appends C, giving [A, B, C].
            for (Iterator<WeakReference<Object>> it = listeners.iterator(); it.hasNext();) {
                Object existing = it.next().get();
                if (existing == null) {
                    it.remove();
                } else if (existing == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }
}
