/*
 * Shows a full-screen prompt for a card's deep link. newInstance copies the card's title,
 * description, button labels, package name, tracking name, position and icon id, plus the given
 * fallback web Uri, into the arguments. onCreate reads them back into fields, and onCreateView
 * fills the deeplink layout from them and wires the buttons to click listeners that receive this
 * fragment. onDismiss reports the prompt through CardTracker unless dismissed was already set.
 */
package com.yahoo.android.cards.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StyleIds;
import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class DeepLinkDialogFragment extends DialogFragment {

    private String title;

    private String description;

    private String yesLabel;

    private String noLabel;

    /**
     * The fields without private are visible to other classes in this package, including the click
     * listeners constructed with this fragment.
     */
    String packageName;

    String trackingName;

    Uri fallbackWebUrl;

    private int iconId;

    int cardPosition;

    /**
     * While false, onDismiss calls CardTracker.trackDeepLinkAction; once it is set true, dismissal
     * is not tracked here.
     */
    boolean dismissed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance. Each key is read only if present, so a bundle
        // made from a null card leaves every string and the Uri null and iconId zero.
        Bundle bundle = getArguments();

        if (bundle.containsKey("DEEPLINK_TITLE")) {
            title = bundle.getString("DEEPLINK_TITLE");

        }
        if (bundle.containsKey("DEEPLINK_DESCRIPTION")) {
            description = bundle.getString("DEEPLINK_DESCRIPTION");

        }
        if (bundle.containsKey("DEEPLINK_PROMPT_YES_LABEL")) {
            yesLabel = bundle.getString("DEEPLINK_PROMPT_YES_LABEL");

        }
        if (bundle.containsKey("DEEPLINK_PROMPT_NO_LABEL")) {
            noLabel = bundle.getString("DEEPLINK_PROMPT_NO_LABEL");

        }
        if (bundle.containsKey("DEEPLINK_PACKAGE_NAME")) {
            packageName = bundle.getString("DEEPLINK_PACKAGE_NAME");

        }

        if (bundle.containsKey("DEEPLINK_APP_TRACKING_NAME")) {
            trackingName = bundle.getString("DEEPLINK_APP_TRACKING_NAME");
        }

        if (bundle.containsKey("DEEPLINK_FALLBACK_WEB_URL")) {
            fallbackWebUrl = bundle.getParcelable("DEEPLINK_FALLBACK_WEB_URL");
        }

        if (bundle.containsKey("DEEPLINK_APPLICATION_ICON_ID")) {
            iconId = bundle.getInt("DEEPLINK_APPLICATION_ICON_ID");
        }

        // Read with a default, so an absent key gives position 0.
        cardPosition = bundle.getInt("DEEPLINK_CARD_POSITION", 0);

    }

    public static DeepLinkDialogFragment newInstance(Card card, Uri webUriFallback, Context context) {
        DeepLinkDialogFragment deepLinkDialogFragment = new DeepLinkDialogFragment();
        deepLinkDialogFragment.setArguments(createArguments(card, webUriFallback, context));
        return deepLinkDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog starts with an empty layout that fills the window; DialogFragment then uses
        // the view returned by onCreateView as the dialog content.
        LinearLayout layout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams lp;

        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(lp);

        Dialog dialog = new Dialog(getActivity(), StyleIds.Widget_Cards_DeepLinkDialogLayout);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    private static Bundle createArguments(Card card, Uri webUriFallback, Context context) {
        Bundle bundle = new Bundle();
        // A null card yields an empty bundle, so the dialog shows the layout's own texts and no
        // icon.
        if (card != null) {
            bundle.putString("DEEPLINK_TITLE", card.getDeepLinkTitle(context));
            bundle.putString("DEEPLINK_DESCRIPTION", card.getDeepLinkDescription(context));
            bundle.putString("DEEPLINK_PROMPT_NO_LABEL", card.getDeepLinkNoLabel(context));
            bundle.putString("DEEPLINK_PROMPT_YES_LABEL", card.getDeepLinkYesLabel(context));
            bundle.putString("DEEPLINK_PACKAGE_NAME", card.getAppPackageName());
            bundle.putString("DEEPLINK_APP_TRACKING_NAME", card.getAppTrackingName());
            bundle.putParcelable("DEEPLINK_FALLBACK_WEB_URL", webUriFallback);
            bundle.putInt("DEEPLINK_CARD_POSITION", card.getPosition());

            bundle.putInt("DEEPLINK_APPLICATION_ICON_ID", card.getAppIconResId());

        }

        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.deeplink_layout, container, false);

        TextView desc = (TextView) view.findViewById(IdResources.deeplink_dialog_description_textview);
        TextView titleTextView = (TextView) view.findViewById(IdResources.deeplink_dialog_title_textview);
        Button yes = (Button) view.findViewById(IdResources.deeplink_dialog_download_button);
        TextView no = (TextView) view.findViewById(IdResources.deeplink_dialog_no_download_textview);
        ImageView icon = (ImageView) view.findViewById(IdResources.deeplink_dialog_icon);

        if (!EmptyChecks.isEmpty(description)) {
            desc.setText(description);
        }

        if (!EmptyChecks.isEmpty(title)) {
            titleTextView.setText(title);
        }

        if (!EmptyChecks.isEmpty(yesLabel)) {
            yes.setText(yesLabel);
        }

        // The download button always gets its listener, even when no yes label was given and the
        // layout's text is shown.
        yes.setOnClickListener(new DownloadClickListener(this));

        // The no-download text gets its label and click handler only when both a fallback web Uri
        // and a no label exist. Otherwise it keeps the layout's text and has no listener.
        if (!EmptyChecks.isNullOrEmpty(fallbackWebUrl) && !EmptyChecks.isEmpty(noLabel)) {
            no.setText(noLabel);
            no.setOnClickListener(new NoDownloadClickListener(this));
        }

        // Zero means no icon id was stored, since getInt returns 0 for a missing key.
        if (iconId != 0) {
            icon.setBackgroundDrawable(getResources().getDrawable(iconId));
        }

        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Tracking runs before DialogFragment's own dismissal handling in super.onDismiss.
        if (!dismissed) {
            CardTracker.trackDeepLinkAction(trackingName, cardPosition, false, true);
        }

        super.onDismiss(dialog);
    }

}
