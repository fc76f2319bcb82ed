/*
 * Builds a spannable from text, adds typeface, colour and click spans for each link whose range
 * fits, sets it on the text view, and turns on link movement only if some link is clickable. Fill
 * text and textLinks before calling build.
 */
package com.yahoo.doubleplay.stream.presentation.view.util.textlink;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a text on a text view with its links styled; a link whose range lies outside the text is
 * left plain. Clickable links make the text view move through its links.
 */
public class TextLinkBuilder {
    public final TextView textView;
    public String text;
    public final List<TextLink> textLinks = new ArrayList<>();
    /** The view that holds the text view. */
    public View textLinkView;

    public TextLinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public void build() {
        // A null text is treated as empty, so every link is then skipped.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        boolean clickable = false;
        for (TextLink link : textLinks) {
            int start = link.range.start;
            // Ranges are end-inclusive, but spans need an exclusive end, so range 2..4 covers
            // indexes 2, 3 and 4 and spans 2 to 5.
            int end = link.range.end + 1;
            // Out-of-range links are skipped: on the five-character "hello", range 3..5 gives end
            // 6, past the length 5.
            if (start < 0 || end <= start || end > spannable.length()) {
                continue;
            }
            if (link.typeface != null) {
                spannable.setSpan(new TypefaceSpan(link.typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colour 0 keeps the text's own colour.
            if (link.color != 0) {
                spannable.setSpan(new ForegroundColorSpan(link.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            final View.OnClickListener listener = link.clickListener;
            if (listener != null) {
                clickable = true;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Links drop the default underline.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // Without this movement method the text view does not pass taps to the click spans.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
