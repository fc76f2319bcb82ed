/*
 * Supplies a list with one row per supported region, each naming the country and language in that
 * region's own language. A selection icon marks the current region. The region list and the
 * current region are read from Regions once, in the constructor. getView recycles rows, builds a
 * Locale from the region code, formats the label and styles it with two fonts and two colors split
 * at the opening parenthesis.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.region.Regions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Returns the list of supported region views.
 */
public class RegionAdapter extends BaseAdapter {

    private static final int itemLayoutId = LayoutIds.region_item;

    private final ArrayList<String> regions;

    protected LayoutInflater inflater;

    private final Context context;

    /**
     * Reassigned on every getView call, so these fields hold only the views of the most recently
     * bound row.
     */
    private ImageView selectedIcon;

    private TextView regionNameView;

    /**
     * Read once when the adapter is created; a later change of region shows only after a new
     * adapter is made.
     */
    private final String currentRegion;

    public RegionAdapter(Context _context) {
        context = _context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        regions = new ArrayList<String>(Arrays.asList(Regions.SUPPORTED_REGIONS));
        currentRegion = Regions.getInstance().getCurrentRegion();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return getRegion(position);
    }

    public String getRegion(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused when given; only a null convertView causes inflation.
        if (v == null) {
            v = inflater.inflate(itemLayoutId, parent, false);
        }

        String region = getRegion(position);
        regionNameView = (TextView) v.findViewById(IdRes.tvRegionName);
        selectedIcon = (ImageView) v.findViewById(IdRes.ivSelectedRegion);

        Locale mLocale = new Locale(Regions.getLanguage(region), Regions.getCountry(region));
        boolean isArabicLocale = Regions.isArabicLocale(mLocale);
        // For a Locale of fr and FR this gives France (français), with both names in that locale.
        String regionInLocaleLangugae = mLocale.getDisplayCountry(mLocale) + " ("
                + mLocale.getDisplayLanguage(mLocale) + ")";

        if (isArabicLocale) {
            // Arabic locales get a fixed prefix in place of the country name, while the language
            // part is kept.
            regionInLocaleLangugae = "Maktoob  (" + mLocale.getDisplayLanguage(mLocale) + ")";
        }

        regionNameView.setText(buildStyledLabel(regionInLocaleLangugae));

        // A row is marked when its region matches exactly, or when both the row and the current
        // region are Arabic, so every Arabic row shows the icon at once.
        if (currentRegion.equals(region) || (isArabicLocale && Regions.isArabicRegion(currentRegion))) {
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);
        }

        v.setTag(region);
        return v;
    }

    /**
     * Splits the label at the first space-parenthesis. For France (français) the index is 6, so
     * characters 0 to 6 get the regular font and country color, and 6 to 17 get the light font and
     * language color. Both labels built in getView contain that marker.
     */
    private Spannable buildStyledLabel(String regionLabel) {
        final Typeface typefaceLight = FontUtils.getTypeface(context, FontFace.ROBOTO_LIGHT);
        final Typeface typefaceRegular = FontUtils.getTypeface(context, FontFace.ROBOTO_REGULAR);

        Spannable spannable = new SpannableString(regionLabel);
        spannable.setSpan(new CustomTypefaceSpan(typefaceRegular), 0, regionLabel.indexOf(" ("),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new CustomTypefaceSpan(typefaceLight), regionLabel.indexOf(" ("),
                regionLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(
                context.getResources().getColor(ColorIds.regions_country_color)), 0, regionLabel.indexOf(" ("),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(context.getResources().
                getColor(ColorIds.regions_language_color)), regionLabel.indexOf(" ("),
                regionLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

}
