/*
 * Renders breaking-news rows for a list of ContentItem objects, one row layout per item, recycling
 * rows through a holder kept in the view tag. getView hides every part of the row first and then
 * reveals only the timestamp, title, update text, link and images the item supplies. Link text is
 * made clickable with Linkify and an ItemLinkFilter built from the item, and stripUrlUnderlines
 * then swaps each resulting URLSpan for a URLSpanNoUnderline. Images are scaled to the screen
 * width minus row padding, keeping their aspect ratio. Timestamps in seconds are formatted by
 * formatTimestamp as a short time for today or a short date and time otherwise.
 */
package com.yahoo.mobile.client.android.homerun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.homerun.model.content.ContentItem;
import com.yahoo.mobile.client.android.homerun.model.content.Image;
import com.yahoo.mobile.client.android.homerun.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class BreakingNewsAdapter extends ArrayAdapter<ContentItem> {

    /**
     * Resource id 0 is passed because getView is overridden and inflates its own layout;
     * ArrayAdapter only uses that id in its default getView.
     */
    public BreakingNewsAdapter(final Context context, final List<ContentItem> items) {

        super(context, 0, items);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final Resources res = getContext().getResources();

        final BreakingNewsViewHolder holder;

        View v;
        if (convertView == null) {
            final LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the layout params of the XML root, so the row
            // uses the ListView's default params.
            v = vi.inflate(R.layout.breaking_news_row, null);

            // set up view
            holder = new BreakingNewsViewHolder();

            holder.timestamp = (TextView) v.findViewById(R.id.tvTimestamp);
            // Negative extra spacing with multiplier 1 tightens lines by 4 pixels; the update and
            // link rows below use 2.
            holder.timestamp.setLineSpacing(-4, 1);

            holder.title = (TextView) v.findViewById(R.id.tvTitle);
            holder.title.setLineSpacing(-4, 1);
            FontUtils.applyFont(getContext(), holder.title, FontFace.ROBOTO_MEDIUM);

            holder.update = (TextView) v.findViewById(R.id.tvUpdate);
            holder.update.setLineSpacing(-2, 1);

            holder.link = (TextView) v.findViewById(R.id.tvLink);
            holder.link.setLineSpacing(-2, 1);

            holder.images = (LinearLayout) v.findViewById(R.id.llImages);

            // Everything starts hidden so that only the fields the item supplies are revealed in
            // the populate step.
            holder.timestamp.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.update.setVisibility(View.GONE);
            holder.link.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);

            v.setTag(holder);

        } else {
            v = convertView;
            // A recycled row still shows the previous item's fields, so all parts are hidden again
            // before this item is bound.
            holder = (BreakingNewsViewHolder) v.getTag();

            holder.timestamp.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.update.setVisibility(View.GONE);
            holder.link.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
        }

        // populate data
        final ContentItem item = getItem(position);

        if (item.getTimestamp() != null) {
            // Only a non-null timestamp is formatted, which keeps formatTimestamp from unboxing a
            // null Long.
            final String dateAsString = formatTimestamp(item.getTimestamp());
            holder.timestamp.setText(dateAsString);
            holder.timestamp.setVisibility(View.VISIBLE);
        }
        // The title is shown in black only when c.a.a.a.g.c holds for it; the same test gates the
        // update and link rows below.
        if (c.a.a.a.g.c(item.getTitle())) {
            holder.title.setText(item.getTitle());
            holder.title.setTextColor(Color.BLACK);
            holder.title.setVisibility(View.VISIBLE);
        }
        if (c.a.a.a.g.c(item.getUpdate())) {
            holder.update.setText(item.getUpdate());
            holder.update.setVisibility(View.VISIBLE);
        }
        if (c.a.a.a.g.c(item.getLinkText())) {
            holder.link.setText(item.getLinkText());
            holder.link.setLinkTextColor(res.getColor(R.color.hr_topic_text));
            final ItemLinkFilter linkFilter = new ItemLinkFilter(this, item);
            // Pattern "." matches each single character, so Linkify gives every character of the
            // link text its own span, with the URL produced by the transform filter built from
            // this item and an empty scheme prefix.
            final Pattern pattern = Pattern.compile(".");
            Linkify.addLinks(holder.link, pattern, "", null, linkFilter);
            // Must run after addLinks, because it rewrites the URLSpans that Linkify just
            // attached.
            stripUrlUnderlines(holder.link);
            holder.link.setVisibility(View.VISIBLE);
        }

        if (item.getImages() != null) {
            // A recycled row may still hold the previous item's ImageViews, so they are cleared
            // before new ones are added.
            holder.images.removeAllViews();
            List<Image> images = item.getImages();

            // The padding dimension is already in pixels and is subtracted from the screen width.
            int resizableWidth = (int) (DisplayUtils.getScreenWidth(getContext())
                    - res.getDimension(R.dimen.breaking_news_row_padding));

            // Height keeps the aspect ratio at the fixed width: with a width of 1032 px, a 600x400
            // image gets 400 * (1032 / 600) = 688 px; images failing isValid are skipped.
            for (Image image : images) {
                if (image.isValid()) {
                    int resizableHeight = (int) (image.getHeight() * ((float) resizableWidth / image.getWidth()));

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            resizableWidth,
                            resizableHeight);
                    ImageView imageView = new ImageView(v.getContext());
                    imageView.setLayoutParams(params);

                    // Add 8dp vertical padding
                    int paddingInPixels = (int) (8f * res.getDisplayMetrics().density + 0.5f);
                    imageView.setPadding(0, paddingInPixels, 0, paddingInPixels);

                    com.c.a.b.g.a().a(image.getUrl(), imageView);

                    holder.images.addView(imageView);
                }
            }
            // The container becomes visible whenever the list is non-null, even if it is empty or
            // no image passed isValid.
            holder.images.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Each URLSpan is removed and replaced by a URLSpanNoUnderline over the same start and end,
     * keeping its URL; the spans are read into an array first, so removing them while looping is
     * fine.
     */
    private void stripUrlUnderlines(final TextView textView) {

        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(this, span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // The text is set again so the view redraws with the replaced spans.
        textView.setText(s);
    }

    /**
     * Input is seconds since the epoch. Times on the current calendar day in the default time zone
     * show only a short time; any other day also shows the date, so 23:50 yesterday still shows a
     * date even if it was ten minutes ago.
     */
    private String formatTimestamp(final Long timeInSeconds) {

        // Seconds to milliseconds, for example 60 becomes 60000.
        final Long timeInMs = timeInSeconds * 1000;
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(timeInMs);

        final String dateAsString;
        final Calendar today = Calendar.getInstance(TimeZone.getDefault());
        // Era, year and day-of-year together identify one calendar day; comparing day-of-year
        // alone would treat the same date in another year as today.
        if (today.get(Calendar.ERA) == cal.get(Calendar.ERA)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            final DateFormat dateFormat = DateFormat.getTimeInstance(
                    DateFormat.SHORT,
                    Locale.getDefault()
            );
            dateAsString = dateFormat.format(cal.getTime());

        } else {
            final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                    DateFormat.SHORT,
                    Locale.getDefault()
            );
            dateAsString = dateFormat.format(cal.getTime());
        }

        return dateAsString;
    }

}
