/*
 * Turns each LinkTapListeners into a TextLink with the same text, range, typeface, colour and tap
 * listener, then has a TextLinkBuilder set the text and its styled parts on the text view. Set
 * text and the links before calling apply.
 */
package com.yahoo.doubleplay.stream.presentation.view.util.span;

import android.widget.TextView;

import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLink;
import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLinkBuilder;

import java.util.ArrayList;
import java.util.List;

/** Sets a text on a text view with its links styled, through {@link TextLinkBuilder}. */
public class LinkSpanBuilder {
    public final TextView textView;
    public String text;
    /**
     * Empty until setLinks is called, so apply then sets the plain text.
     */
    private List<LinkTapListeners> links = new ArrayList<>();

    public LinkSpanBuilder(TextView textView) {
        this.textView = textView;
    }

    public LinkSpanBuilder setLinks(List<LinkTapListeners> links) {
        this.links = links;
        return this;
    }

    public void apply() {
        TextLinkBuilder builder = new TextLinkBuilder(textView);
        builder.text = text;
        for (LinkTapListeners link : links) {
            TextLink textLink = new TextLink(link.text);
            textLink.range = new TextLink.Range(link.range.start, link.range.end);
            textLink.typeface = link.typeface;
            textLink.color = link.textColor;
            final LinkTapListeners.TapListener listener = link.tapListener;
            // With no tap listener the part stays unclickable; otherwise a tap reports the part's
            // own text.
            textLink.clickListener = listener == null ? null : v -> listener.onTapped(link.text);
            builder.textLinks.add(textLink);
        }
        builder.build();
    }
}
