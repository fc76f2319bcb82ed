/*
 * Builds the sidebar settings panel. It inflates the layout, styles the labels and shows a
 * checkbox for the breaking-news notifications preference, read from the "BreakingNewsEnabled" key
 * and on by default when the key is unset. The checkbox, the row around it and the experiment row
 * get click and change listeners that take this fragment, and updateContentDescription keeps the
 * row's accessibility text in step with the checkbox. On pause the final checkbox state goes to a
 * static SettingsListener shared by every instance, so whoever calls setListener last receives the
 * callback.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.account.BaseAccountActivity;
import com.yahoo.mobile.common.preferences.Preferences;
import com.yahoo.mobile.common.util.FontFace;
import com.yahoo.mobile.common.util.FontUtils;

// Fragment for Settings options in the sidebar.
public class SidebarSettingsFragment extends Fragment
{
    // Layout.
    private View rootView;
    private TextView settingsTitle;
    private TextView notificationsLabel;
    private TextView breakingNewsLabel;
    private TextView doneButton;
    private RelativeLayout notificationsRow;
    private RelativeLayout experimentOptInRow;
    
    // Listener for when focus leaves the fragment.
    private static SettingsListener listener;

    // Relevant data model bits.
    CheckBox notificationCheckBox;

    // Init stuff.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate root layout.
        rootView = inflater.inflate(R.layout.fragment_sidebar_settings, container, false);
 
        // Layout init.
        initTextViews();
        // Both init helpers look up their views in rootView, so it must be assigned first.
        initDoneButton();
        
        // Notifications.
        boolean isNotificationOn = Preferences.getInstance().getBoolean("BreakingNewsEnabled", true);
        notificationCheckBox = (CheckBox) rootView.findViewById(R.id.cbNotification);
        // The stored preference is applied before the change listener is attached, so this first
        // setChecked does not fire that listener.
        notificationCheckBox.setChecked(isNotificationOn);
        notificationCheckBox.setOnCheckedChangeListener(new NotificationCheckedChangeListener(this));
        
        // Notifications row.
        notificationsRow = (RelativeLayout) rootView.findViewById(R.id.rlNotificationsRow);

        notificationsRow.setOnClickListener(new NotificationsRowClickListener(this));
        // This must follow the assignments of notificationCheckBox and notificationsRow above,
        // because it reads the first and writes to the second.
        updateContentDescription();
        
        experimentOptInRow = (RelativeLayout) rootView.findViewById(R.id.rlExperimentOptInRow);
        experimentOptInRow.setOnClickListener(new ExperimentOptInClickListener(this));
        
        // The experiment opt-in row shows only when the configured TARGET value is anything other
        // than "production".
        if (BaseAccountActivity.getConfigValue("TARGET").equals("production"))
        {
            experimentOptInRow.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Each time the fragment pauses, the checkbox state goes to the static listener; with no
     * listener set, nothing happens.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        // If the user is leaving with notifications turned on.
        if (notificationCheckBox.isChecked() && listener != null)
        {
            listener.onNotificationsEnabled();
        }
        // If the user is leaving with notifications turned off.
        else if (listener != null)
        {
            listener.onNotificationsDisabled();
        }
    }

    // Settings listener.
    public static void setListener(SettingsListener lis)
    {
        listener = lis;
    }

    // Init the 'Done' button.
    private void initDoneButton()
    {
        doneButton = (TextView) rootView.findViewById(R.id.tvDone);
        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    // Init the text views for the page.
    private void initTextViews()
    {
        settingsTitle = (TextView) rootView.findViewById(R.id.tvSettings);
        notificationsLabel = (TextView) rootView.findViewById(R.id.tvNotifications);
        // A negative extra spacing with multiplier 1 pulls the label's lines closer together, by 8
        // pixels here and by 4 for the breaking-news label.
        notificationsLabel.setLineSpacing(-8, 1);
        breakingNewsLabel = (TextView) rootView.findViewById(R.id.tvBreakingNews);
        breakingNewsLabel.setLineSpacing(-4, 1);

        FontUtils.setTypeface(getActivity(), settingsTitle, FontFace.ROBOTO_REGULAR);
        FontUtils.setTypeface(getActivity(), notificationsLabel, FontFace.ROBOTO_REGULAR);
        FontUtils.setTypeface(getActivity(), breakingNewsLabel, FontFace.ROBOTO_LIGHT);
    }

    // Update notifications content description
    final void updateContentDescription()
    {
        // A checked box gives current the enabled_setting text and change the off_setting text,
        // and an unchecked box gives disabled_setting and on_setting, so the description states
        // both the present state and what a tap would switch it to.
        String current = notificationCheckBox.isChecked() ? getResources().getString(R.string.enabled_setting) :
            getResources().getString(R.string.disabled_setting);
        String change = notificationCheckBox.isChecked() ? getResources().getString(R.string.off_setting) :
            getResources().getString(R.string.on_setting);

        String desc = String.format(getResources().getString(R.string.breaking_news_settings_desc), current, change);
        notificationsRow.setContentDescription(desc);
    }
}
