/*
 * Builds a share dialog with no title bar for one content item. It shows a quoted title header,
 * rows for share apps found on the device, a More apps row and, depending on the arguments, save,
 * like and dislike rows. newInstance packs the item's fields into arguments, onCreate copies them
 * back, and onAttach requires the host activity to implement ShareListener. onCreateView inflates
 * the root plus detached separator and More apps views. onActivityCreated then runs bindHeader,
 * loadShareTargets and buildViews in that order, because buildViews attaches the shareButtons list
 * that loadShareTargets fills. Canceling the dialog logs an analytics event with the item's
 * position and id.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.analytics.tracking.Analytics;
import com.yahoo.analytics.tracking.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.app.AppEnvironment;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;
import com.yahoo.mobile.common.views.TextViewWithEllipsisAndQuote;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareOverlayFragment extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    ShareListener listener;
    String title, summary, contentId;
    private String uuid;
    boolean saved;
    private String type;
    boolean likable;
    String url;
    int index;

    /**
     * Inflated without a parent in each onCreateView and added to shareLayout by buildViews;
     * separatorBottom is added only for likable content.
     */
    View separatorTop;
    View separatorBottom;

    TextView moreAppsView;
    LinearLayout shareLayout;

    /**
     * Activities that accept a plain-text ACTION_SEND, as returned by the package manager in
     * loadShareTargets.
     */
    private List<ResolveInfo> resolvedActivities;
    /**
     * The called-out rows in the fixed order emailName, twitterName, facebookName, tumblrName;
     * each loadShareTargets call builds a new list.
     */
    private List<View> shareButtons;
    /**
     * Rows for every other resolved app, plus a default email row that lost the email slot; filled
     * in loadShareTargets, and buildViews does not add them to the layout.
     */
    List<View> extraButtons;

    private View rootView;

    /**
     * AppEnvironment singleton taken once when the fragment is constructed.
     */
    final AppEnvironment shareHelper = AppEnvironment.getInstance();

    public static ShareOverlayFragment newInstance(String mTitle, String mSummary, String id,
                                                   String uuid, boolean saved, String url,
                                                   int index, String type, boolean likable) {

        ShareOverlayFragment fragment = new ShareOverlayFragment();

        Bundle args = new Bundle();
        args.putString("key_title", mTitle);
        args.putString("key_summary", mSummary);
        args.putString("key_id", id);
        args.putString("key_uuid", uuid);
        args.putBoolean("key_saved", saved);
        args.putString("key_url", url);
        args.putInt("key_index", index);
        args.putString("key_type", type);
        args.putBoolean("key_likable", likable);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ShareListener)) {
            throw new ClassCastException("Must implement OnSharePreferenceClickListener interface");
        }
        // Stored only after the type check above has passed.
        listener = (ShareListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString("key_title");
        summary = getArguments().getString("key_summary");
        contentId = getArguments().getString("key_id");
        uuid = getArguments().getString("key_uuid");
        saved = getArguments().getBoolean("key_saved");
        url = getArguments().getString("key_url");
        index = getArguments().getInt("key_index");
        type = getArguments().getString("key_type");
        likable = getArguments().getBoolean("key_likable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_share_overlay, container, false);

        // Inflated with a null root so these views have no parent yet and can be added to
        // shareLayout later.
        separatorTop = inflater.inflate(R.layout.line_seperator, null);
        separatorBottom = inflater.inflate(R.layout.line_seperator, null);

        moreAppsView = (TextView)inflater.inflate(R.layout.share_overlay_more_apps, null);


        // requestFeature must come before the dialog's content view is set, which DialogFragment
        // does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: bindHeader and buildViews read rootView, and buildViews adds the rows
        // that loadShareTargets puts in shareButtons, which is null before that call.
        bindHeader();
        loadShareTargets();
        buildViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is canceled, not on a plain dismiss; the event cancel_share carries
        // the item position as cpos, the content id as pstaid and the type outside_dialog.
        AnalyticsParams params = new AnalyticsParams();
        params.put("cpos", String.valueOf(index));
        params.put("pstaid", contentId);
        params.put("type", "outside_dialog");

        Analytics.getInstance().logEventWithParams("cancel_share", params);
        super.onCancel(dialog);
    }

    private void buildViews() {

        //Create the Buttons
        View saveButton;
        // Save is offered only when the content type supports it and the uuid is not blank.
        if(Content.supportsSave(type) && StringUtils.isNotBlank(uuid)) {
            // Otherwise saveButton is null; buildViews then skips adding it, and the More apps
            // listener receives the null.
            saveButton = createSaveButton();
        } else {
            saveButton = null;
        }
        // Like and dislike rows are always built, but only likable content gets them attached and
        // passed to the More apps listener.
        View likeButton = createLikeButton();
        View dislikeButton = createDislikeButton();

        // Attach Share buttons
        shareLayout = (LinearLayout) rootView.findViewById(R.id.llshareViews);
        // Clears the layout first so share rows are never doubled if this runs again on the same
        // layout.
        shareLayout.removeAllViews();
        // Final order when likable, with a save row: share rows, separatorTop, More apps,
        // separatorBottom, Save, Like, Dislike. When not likable: share rows, separatorTop, More
        // apps, then Save if present.
        addShareButtons(shareLayout);

        // Attach Divider and Action Buttons
        appendView(shareLayout, separatorTop);
        if(likable){
            addMoreAppsButtonWithActions(saveButton, likeButton, dislikeButton);
            appendView(shareLayout, separatorBottom);

            //Save Button
            if(saveButton != null) {
                shareLayout.addView(saveButton);
            }

            //Like Button
            shareLayout.addView(likeButton);

            //Dislike Button
            shareLayout.addView(dislikeButton);
        }
        else{
            addMoreAppsButton(saveButton);

            if(saveButton != null) {
                shareLayout.addView(saveButton);
            }

        }

    }

    /**
     * Same setup as addMoreAppsButton, except that its listener gets all three action rows.
     */
    private void addMoreAppsButtonWithActions(final View saveButton, final View likeButton, final View dislikeButton){

        FontUtils.applyFont(getActivity(), moreAppsView, FontFace.ROBOTO_REGULAR);
        moreAppsView.setText(R.string.share_apps);

        // Screen readers get the share_apps text followed by the button string, joined by a period
        // and a space.
        final String contentDescription = String.format("%s. %s", getResources().getString(R.string.share_apps), getResources().getString(R.string.button));
        moreAppsView.setContentDescription(contentDescription);

        moreAppsView.setTextColor(getResources().getColor(R.color.black));
        moreAppsView.setOnClickListener(new MoreAppsWithActionsClickListener(this, saveButton, likeButton, dislikeButton));

        shareLayout.addView(moreAppsView);

    }

    private void addMoreAppsButton(final View saveButton){


        FontUtils.applyFont(getActivity(), moreAppsView, FontFace.ROBOTO_REGULAR);
        moreAppsView.setText(R.string.share_apps);

        final String contentDescription = String.format("%s. %s", getResources().getString(R.string.share_apps), getResources().getString(R.string.button));
        moreAppsView.setContentDescription(contentDescription);

        moreAppsView.setTextColor(getResources().getColor(R.color.black));
        // The listener gets only the save row, which may be null.
        moreAppsView.setOnClickListener(new MoreAppsClickListener(this, saveButton));

        shareLayout.addView(moreAppsView);

    }

    /**
     * Adds a View to the Layout
     */
    private void appendView(LinearLayout layout, View object){
        layout.addView(object);
    }

    /**
     * Adds available Sharing options to linearLayout
     */
    private void addShareButtons(LinearLayout linearLayout){
        // Adds the rows in list order; each row must have no parent yet, because addView throws
        // for a view that is already attached elsewhere.
        for(int i= 0; i < shareButtons.size(); i++) {
            linearLayout.addView(shareButtons.get(i));
        }
    }

    /**
     * Customize the Header View for Overlay
     */
    private void bindHeader(){
        TextViewWithEllipsisAndQuote contentView = (TextViewWithEllipsisAndQuote)rootView.findViewById(R.id.share_overlay_header);
        // At most two lines; the title is wrapped in double quotes, so a title Foo shows as "Foo"
        // and a null title shows as "null".
        contentView.setMaxLines(2);
        contentView.setText(String.format("\"%s\"", title));
        contentView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Checks for all available share targets
     */
    private void loadShareTargets(){
        // Any activity that accepts plain text through ACTION_SEND is listed, with no query flags.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        final PackageManager packageManager = getActivity().getPackageManager();

        resolvedActivities = packageManager.queryIntentActivities(sharingIntent, 0);
        shareButtons = new ArrayList<View>();
        extraButtons = new ArrayList<View>();

        RelativeLayout emailRow = null;
        // add main buttons
        final String yahooMailName = getResources().getString(R.string.yahoo_mail);
        final String twitterName = getResources().getString(R.string.twitter);
        final String facebookName = getResources().getString(R.string.facebook);
        final String tumblrName = getResources().getString(R.string.tumblr);
        final String androidMailName = getResources().getString(R.string.default_mail);
        final String emailName = getResources().getString(R.string.default_email);
        final String yahooMailDisplayString = getResources().getString(R.string.yahoo_mail_display);

        // Keyed by slot name; each key put here is one of the four names in preferredOrderedArray.
        Map<String, RelativeLayout> infoMap = new HashMap<String, RelativeLayout>();
        String[] preferredOrderedArray = new String[] {emailName, twitterName, facebookName, tumblrName};

        // Apps are matched by their label against the string resources, ignoring case; when two
        // apps share a label, the later one replaces the earlier in infoMap and the earlier row is
        // dropped.
        for (ResolveInfo resolvedActivity : resolvedActivities) {
            String displayName = resolvedActivity.loadLabel(packageManager).toString();
            Drawable displayIcon = resolvedActivity.loadIcon(packageManager);

            if (displayName.equalsIgnoreCase(tumblrName)) {
                infoMap.put(tumblrName, (RelativeLayout)createIconButton(resolvedActivity, R.drawable.icn_tumblr, displayName));
            } else if (displayName.equalsIgnoreCase(yahooMailName)) {
                // A yahooMailName match fills the emailName slot and shows yahooMailDisplayString
                // instead of the app's label.
                infoMap.put(emailName, (RelativeLayout)createIconButton(resolvedActivity, R.drawable.icn_email, yahooMailDisplayString));
            } else if (displayName.equalsIgnoreCase(twitterName)) {
                infoMap.put(twitterName, (RelativeLayout)createIconButton(resolvedActivity, R.drawable.icn_twitter, displayName));
            } else if (displayName.equalsIgnoreCase(facebookName)) {
                infoMap.put(facebookName, (RelativeLayout)createIconButton(resolvedActivity, R.drawable.icn_facebook, displayName));
            } else if (displayName.equalsIgnoreCase(androidMailName) || displayName.equalsIgnoreCase(emailName)) {
                // the last matching email app wins
                emailRow = (RelativeLayout)createIconButton(resolvedActivity, R.drawable.icn_email, emailName);
            } else {
                // Unmatched apps keep their own icon and label.
                extraButtons.add(createAppButton(resolvedActivity, displayIcon, displayName));
            }

        }

        // if no tumblr app, add a tumblr row anyway; the default email app is used only when there was no yahoo mail
        if (infoMap.get(tumblrName) == null) {
            // This fallback row has no resolved activity behind it and uses ActionClickListener
            // rather than IconClickListener.
            infoMap.put(tumblrName, (RelativeLayout)createActionButton(R.drawable.icn_tumblr, tumblrName));
        }

        // Example: with both a yahooMailName app and a default mail app installed, the first holds
        // the email slot and the default mail row becomes an extra button; with only the default
        // app, it takes the slot.
        if (emailRow != null) {
            if (infoMap.get(emailName) == null) {
                infoMap.put(emailName, emailRow);
            } else {
                extraButtons.add(emailRow);
            }
        }
        // add called-out shareButtons

        for (int i = 0; i < preferredOrderedArray.length; i++) {
            // Slots with no row, such as twitterName when no app matched it, are skipped; the
            // tumblrName slot is always filled, so shareButtons ends with one to four rows.
            RelativeLayout row = infoMap.get(preferredOrderedArray[i]);

            if (row != null) {
                shareButtons.add(row);
            }
        }
    }

    /**
     * Row built from a bundled image and a name alone, with no resolved activity behind it.
     */
    private View createActionButton(int logoDrawable, String appName) {
        RelativeLayout rowLayout = (RelativeLayout)createResourceRow(logoDrawable, appName);

        rowLayout.setOnClickListener(new ActionClickListener(this));

        return rowLayout;
    }

    /**
     * Row showing the app's own icon; its click listener keeps the resolved activity and the name.
     */
    private View createAppButton(ResolveInfo resolvedActivity, Drawable logoDrawable, String appName) {
        RelativeLayout rowLayout = (RelativeLayout)createDrawableRow(logoDrawable, appName);

        rowLayout.setOnClickListener(new AppClickListener(this, resolvedActivity, appName));

        return rowLayout;
    }

    /**
     * Row showing a bundled icon in place of the app's own, paired with the resolved activity.
     */
    private View createIconButton(ResolveInfo resolvedActivity, int logoDrawable, String appName) {
        RelativeLayout rowLayout = (RelativeLayout)createResourceRow(logoDrawable, appName);

        rowLayout.setOnClickListener(new IconClickListener(this, appName, resolvedActivity));

        return rowLayout;
    }

    /**
     * Creates a Row for a Sharing Option with Name and Image accordingly
     * @return the row, a RelativeLayout
     */
    private View createDrawableRow(Drawable logoDrawable, String appName) {
        // createDrawableRow and createResourceRow differ only in taking the icon as a Drawable or
        // as a resource id.
        RelativeLayout row = (RelativeLayout)View.inflate(getActivity(), R.layout.share_overlay_row, null);
        ImageView logoImageView = (ImageView)row.findViewById(R.id.appImageView);
        logoImageView.setImageDrawable(logoDrawable);

        TextView appNameView = (TextView)row.findViewById(R.id.appTitleView);
        appNameView.setText(appName);

        FontUtils.applyFont(getActivity(), appNameView, FontFace.ROBOTO_REGULAR);

        // Accessibility text is the app name, a period and the button string.
        String contentDescription = String.format("%s. %s", appName, getResources().getString(R.string.button));
        appNameView.setContentDescription(contentDescription);

        return row;
    }

    private View createResourceRow(int logoDrawable, String appName) {
        RelativeLayout row = (RelativeLayout)View.inflate(getActivity(), R.layout.share_overlay_row, null);
        ImageView logoImageView = (ImageView)row.findViewById(R.id.appImageView);
        logoImageView.setImageResource(logoDrawable);

        TextView appNameView = (TextView)row.findViewById(R.id.appTitleView);
        appNameView.setText(appName);

        FontUtils.applyFont(getActivity(), appNameView, FontFace.ROBOTO_REGULAR);

        String contentDescription = String.format("%s. %s", appName, getResources().getString(R.string.button));
        appNameView.setContentDescription(contentDescription);

        return row;
    }

    private View createResourceStringRow(int imageDrawable, int stringId) {
        RelativeLayout row = (RelativeLayout)View.inflate(getActivity(), R.layout.share_overlay_row, null);
        ImageView logoImageView = (ImageView)row.findViewById(R.id.appImageView);
        logoImageView.setImageResource(imageDrawable);

        TextView appNameView = (TextView)row.findViewById(R.id.appTitleView);
        FontUtils.applyFont(getActivity(), appNameView, FontFace.ROBOTO_REGULAR);
        appNameView.setText(stringId);

        String contentDescription = String.format("%s. %s", getResources().getString(stringId), getResources().getString(R.string.button));
        appNameView.setContentDescription(contentDescription);

        return row;
    }

    private View createSaveButton() {
        // Items that are already saved get the remove_from_save label, others the save label.
        RelativeLayout rowLayout = (RelativeLayout)createResourceStringRow(R.drawable.icn_save, saved ? R.string.remove_from_save : R.string.save);

        rowLayout.setOnClickListener(new SaveClickListener(this));

        return rowLayout;
    }

    private View createLikeButton() {
        RelativeLayout rowLayout = (RelativeLayout)createResourceStringRow(R.drawable.icn_like, R.string.like);

        rowLayout.setOnClickListener(new LikeClickListener(this));

        return rowLayout;
    }

    private View createDislikeButton() {
        RelativeLayout rowLayout = (RelativeLayout)createResourceStringRow(R.drawable.icn_dislike, R.string.dislike);

        rowLayout.setOnClickListener(new DislikeClickListener(this));

        return rowLayout;
    }

}
