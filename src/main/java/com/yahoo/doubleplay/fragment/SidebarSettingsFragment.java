/*
 * Builds a sidebar settings screen with toggles for breaking-news notifications, local-news
 * notifications and ads autoplay, plus a notification sound picker row and a vibrate row.
 * onCreateView inflates the layout and registers a theme listener. It then fills the header and
 * every row, applies a darkened background bitmap, and hides rows based on tablet status and
 * support flags. Checkboxes start from the injected settings objects, and listeners built in
 * bindSwitch and setupSoundAndVibrate hold this fragment. updateEnabledState disables and recolors
 * the sound and vibrate rows whenever neither notification checkbox is on, and onPause writes the
 * checkbox states of visible rows through userPreferences.
 */
package com.yahoo.doubleplay.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.AuthDialogLauncher;
import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.image.background.BackgroundProvider;
import com.yahoo.doubleplay.inject.ServiceLocator;
import com.yahoo.doubleplay.manager.BreakingNewsSettings;
import com.yahoo.doubleplay.manager.LocalNewsSettings;
import com.yahoo.doubleplay.manager.LocaleConfig;
import com.yahoo.doubleplay.settings.ThemeUtils;
import com.yahoo.doubleplay.settings.UserSettings;
import com.yahoo.doubleplay.theme.ThemeConfig;
import com.yahoo.doubleplay.utils.DeviceUtils;
import com.yahoo.doubleplay.view.util.ViewUtils;
import com.yahoo.mobile.client.android.soundpickerlib.util.SoundNameResolver;
import com.yahoo.mobile.client.android.theme.ColorUtils;
import com.yahoo.mobile.client.android.theme.ThemeChangeListener;
import com.yahoo.mobile.client.android.theme.ThemeColors;
import com.yahoo.mobile.client.android.theme.ThemeManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.common.analytics.AnalyticsLogger;
import com.yahoo.mobile.common.util.DrawableUtils;
import com.yahoo.mobile.common.util.SVGCheckBox;

public class SidebarSettingsFragment extends Fragment {

    /**
     * None of the service fields below is assigned in this class, yet onCreateView dereferences
     * them, so they must be non-null once the inject call in onCreate has run.
     */
    UserSettings settingsManager;

    LocalNewsSettings localNewsSettings;

    BreakingNewsSettings breakingNewsSettings;

    /**
     * Used only for isAdsSupported, which decides whether the ads autoplay row is set up at all.
     */
    LocaleConfig adsAutoPlaySettings;

    /**
     * Holds the per-user options this screen reads and writes: location, vibrate, ads autoplay and
     * the sound URI; onPause saves checkbox states here.
     */
    AuthDialogLauncher userPreferences;

    /**
     * When isThemeEnabled reports true, row colors come from the theme listener and applyTheme
     * rather than from the fixed white and gray values.
     */
    ThemeConfig themeManager;

    BackgroundProvider backgroundProvider;

    View rootView;
    View breakingNewsRow;
    View localNewsRow;
    /**
     * Stays null, together with adsAutoPlayCheckBox, when ads are not supported, which is why
     * onPause checks it for null.
     */
    View adsAutoPlayRow;
    View chooseSoundRow;
    View vibrateRow;
    SVGCheckBox vibrateCheckBox;
    private SVGCheckBox localNewsCheckBox;
    private SVGCheckBox breakingNewsCheckBox;
    private SVGCheckBox adsAutoPlayCheckBox;
    View experimentOptInRow;
    /**
     * Filled at the end of setupSoundAndVibrate; updateEnabledState uses these only when theming
     * is off.
     */
    private int titleColor;
    private int summaryColor;
    private int disabledColor;
    private TextView soundTitleView;
    private TextView soundSummaryView;
    private TextView vibrateTitleView;
    private Drawable forwardArrowIcon;
    /**
     * 1 under a dark theme, 0 otherwise; passed to SoundNameResolver by getSoundName.
     */
    int soundPickerMode;

    /**
     * Registered under a fixed key string in registerThemeListener and removed by the same key in
     * onDestroyView.
     */
    private ThemeChangeListener themeChangeListener = new SettingsThemeChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, which reads the service fields from the first statement
        // onward.
        ServiceLocator.getInstance(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_sidebar_settings, container, false);

        // NOTE: Needs to be before setupSettingsRows
        forwardArrowIcon = DrawableUtils.getDrawable(getActivity(), DrawableRes.icon_forward_arrow);
        // Set before setupSettingRows because setupSoundAndVibrate calls getSoundName, which reads
        // this mode.
        soundPickerMode = ThemeUtils.isDarkTheme(getActivity()) ? 1 : 0;

        registerThemeListener();
        setupHeader();
        // Assigns every row and checkbox field that the visibility logic below dereferences, so it
        // must come first.
        setupSettingRows();

        setupBackground();

        // On tablets, breaking news shows if it is enabled or supported, while local news needs
        // both location enabled and support; for example, location off with support on hides the
        // local row. On phones all four notification rows are hidden.
        if (DeviceUtils.isTablet(getActivity().getApplicationContext())) {
            if (settingsManager.isBreakingNewsEnabled() || settingsManager.isBreakingNewsSupported()) {
                breakingNewsRow.setVisibility(View.VISIBLE);
            } else {
                breakingNewsRow.setVisibility(View.GONE);
            }

            if (userPreferences.isLocationEnabled() && settingsManager.isLocalNewsSupported()) {
                localNewsRow.setVisibility(View.VISIBLE);
            } else {
                localNewsRow.setVisibility(View.GONE);
            }

            chooseSoundRow.setVisibility(View.VISIBLE);
        } else {
            breakingNewsRow.setVisibility(View.GONE);
            localNewsRow.setVisibility(View.GONE);
            vibrateRow.setVisibility(View.GONE);
            chooseSoundRow.setVisibility(View.GONE);
        }

        // Runs after the tablet branch, so unsupported vibrate hides the row even on a tablet.
        if (!settingsManager.isVibrateSupported()) {
            vibrateRow.setVisibility(View.GONE);
        }

        // Requires the layout to contain this id, since setupRow returns null when it is absent.
        experimentOptInRow = setupRow(IdRes.experiment_opt_in,
                getString(StringRes.dpsdk_experiment_opt_in_no_trans), null);

        experimentOptInRow.setOnClickListener(new ExperimentOptInClickListener(this));
        experimentOptInRow.setVisibility(View.GONE);

        // Reapplies themed colors now that every row exists and its visibility is final.
        if (themeManager.isThemeEnabled(getActivity())) {
            themeChangeListener.onThemeChanged();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only rows still visible are saved, so a hidden row never overwrites the stored value
        // with its checkbox's initial state.
        if (breakingNewsRow.getVisibility() == View.VISIBLE) {
            userPreferences.setBreakingNewsEnabled(breakingNewsCheckBox.isToggledOn());
        }

        if (localNewsRow.getVisibility() == View.VISIBLE) {
            userPreferences.setLocalNewsEnabled(localNewsCheckBox.isToggledOn());
        }

        if (adsAutoPlayRow != null && adsAutoPlayRow.getVisibility() == View.VISIBLE) {
            userPreferences.setAdsAutoPlayEnabled(adsAutoPlayCheckBox.isToggledOn());
        }

        // Checks the row and the checkbox, so vibrate is not saved while the row is hidden or
        // notifications are off and the checkbox is GONE.
        if (vibrateCheckBox != null && vibrateRow.getVisibility() == View.VISIBLE
                && vibrateCheckBox.getVisibility() == View.VISIBLE) {
            userPreferences.setVibrateEnabled(vibrateCheckBox.isToggledOn());
        }

        // Logged whether or not the breaking news row is visible.
        AnalyticsLogger.logBreakingNewsSetting(breakingNewsCheckBox.isToggledOn());
    }

    @Override
    public void onDestroyView() {
        // The key must match the one passed to registerThemeListener for the listener to be
        // removed.
        ThemeManager.unregisterListener("doubleplay.SidebarSettingsFragment");
        super.onDestroyView();
    }

    /**
     * Looks up a row by id, makes it clickable and fills its title and summary; a null or empty
     * summary hides the summary view instead of setting text. Returns null when the layout has no
     * view with that id.
     */
    public View setupRow(int id, String title, String summary) {
        View row = rootView.findViewById(id);

        if (row != null) {
            row.setClickable(true);

            TextView titleText = (TextView) row.findViewById(IdRes.title);

            if (titleText != null) {
                titleText.setText(title);
            }

            TextView summaryText = (TextView) row.findViewById(IdRes.summary);

            if (summaryText != null) {
                if (StringUtils.isEmpty(summary)) {
                    summaryText.setVisibility(View.GONE);
                } else {
                    summaryText.setText(summary);
                }
            }
        }

        return row;
    }

    /**
     * Notifications count as enabled when either checkbox is on; the sound and vibrate rows follow
     * this value. Both checkbox fields must already be set, so setupBreakingNews and
     * setupLocalNews have to run first.
     */
    public boolean isNotificationEnabled() {
        return breakingNewsCheckBox.isToggledOn() || localNewsCheckBox.isToggledOn();
    }

    public String getSoundName() {
        // Reads soundPickerMode, so onCreateView has to set the mode before any row setup calls
        // this.
        return SoundNameResolver.getSoundName(getActivity(), userPreferences.getSoundUri(), soundPickerMode);
    }

    public void updateSoundSetting(String soundUri, String soundName) {
        // The URI is stored through setSoundName, while the separate display name only updates the
        // sound row's summary text.
        userPreferences.setSoundName(soundUri);
        if (chooseSoundRow != null) {
            TextView summaryText = (TextView) chooseSoundRow.findViewById(IdRes.summary);

            if (summaryText != null) {
                summaryText.setText(soundName);
            }
        }
    }

    /**
     * Shows the forward arrow icon in the checkbox slot of a row.
     *
     * @param view the row containing the checkbox image view
     */
    protected void applyCheckboxIcon(View view) {
        // A null row is ignored; forwardArrowIcon must already be loaded or the image view
        // receives null.
        if (view == null) {
            return;
        }

        ImageView imageView = (ImageView) view.findViewById(IdRes.checkbox);

        if (imageView != null) {
            int padding = getResources().getDimensionPixelSize(DimenRes.settings_item_padding);

            imageView.setPadding(padding, padding, padding, padding);
            imageView.setImageDrawable(forwardArrowIcon);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void setupHeader() {
        Resources resources = getResources();
        View headerContainer = rootView.findViewById(IdRes.settings_header);

        ViewUtils.applyHeaderSpacing(headerContainer, resources);
        // The title and exit button are used without null checks, so the header layout must
        // contain both ids.
        TextView title = (TextView) headerContainer.findViewById(IdRes.tvSettingsHeaderTitle);
        title.setText(resources.getString(StringRes.dpsdk_settings));

        ImageView exitButton = (ImageView) headerContainer.findViewById(IdRes.ivExit);
        exitButton.setImageDrawable(DrawableUtils.getDrawable(getActivity(), DrawableRes.icn_close_button));
        exitButton.setOnClickListener(new SettingsExitClickListener(this));
    }

    /**
     * Order matters: the breaking and local news steps assign the checkboxes that
     * isNotificationEnabled reads in setupSoundAndVibrate, and updateEnabledState needs the sound
     * and vibrate rows and color fields set.
     */
    private void setupSettingRows() {
        this.setupBreakingNews();
        this.setupLocalNews();
        this.setupAdsAutoPlay();
        this.setupSoundAndVibrate();

        updateEnabledState();
    }

    private void setupSoundAndVibrate() {
        // Sound
        chooseSoundRow = this.setupRow(IdRes.settings_choose_sound,
                getString(StringRes.dpsdk_notifications_settings_choose_sound), getSoundName());

        chooseSoundRow.setOnClickListener(new ChooseSoundClickListener(this));
        // The sound row is enabled only while at least one notification checkbox is on.
        chooseSoundRow.setEnabled(isNotificationEnabled());

        // Vibrate
        vibrateRow = this.setupRow(IdRes.settings_vibrate,
                getString(StringRes.dpsdk_notifications_settings_enable_vibration), null);

        vibrateCheckBox = (SVGCheckBox) vibrateRow.findViewById(IdRes.checkbox);

        // The vibrate checkbox gets its stored state, visibility and click handler only when
        // vibrate is supported; otherwise it keeps its layout defaults.
        if (settingsManager.isVibrateSupported()) {
            vibrateCheckBox.setChecked(userPreferences.isVibrateEnabled());
            vibrateCheckBox.setVisibility(isNotificationEnabled() ? View.VISIBLE : View.GONE);

            vibrateRow.setOnClickListener(new VibrateClickListener(this));
            vibrateRow.setEnabled(isNotificationEnabled());
        }

        // To set color on enable state change
        Resources resources = getResources();
        // Enabled titles and summaries both use solid white and disabled text uses gray; these are
        // the values updateEnabledState applies when theming is off.
        titleColor = resources.getColor(StreamColorRes.solid_white);
        summaryColor = resources.getColor(StreamColorRes.solid_white);
        disabledColor = resources.getColor(StreamColorRes.gray);
        soundTitleView = (TextView) chooseSoundRow.findViewById(IdRes.title);
        soundSummaryView = (TextView) chooseSoundRow.findViewById(IdRes.summary);
        vibrateTitleView = (TextView) vibrateRow.findViewById(IdRes.title);

        // Only the sound row shows the forward arrow in its checkbox slot instead of a toggle.
        applyCheckboxIcon(chooseSoundRow);
    }

    private void setupLocalNews() {
        // The checkbox and text color start from the local news setting, not from userPreferences.
        boolean enabled = localNewsSettings.isEnabled();

        localNewsRow = this.setupRow(IdRes.settings_local_news_notifications,
                getString(StringRes.dpsdk_local_news_notifications_enable), null);

        // Gray text marks a setting that is currently off, white one that is on.
        setTextColors(localNewsRow, enabled);

        localNewsCheckBox = ((SVGCheckBox) localNewsRow.findViewById(IdRes.checkbox));
        bindSwitch(localNewsRow, localNewsCheckBox, enabled);
    }

    private void setupBreakingNews() {
        boolean enabled = breakingNewsSettings.isEnabled();

        breakingNewsRow = this.setupRow(IdRes.settings_breaking_news_notifications,
                getString(StringRes.dpsdk_breaking_news_notifications_enable), null);

        setTextColors(breakingNewsRow, enabled);

        breakingNewsCheckBox = (SVGCheckBox) breakingNewsRow.findViewById(IdRes.checkbox);
        bindSwitch(breakingNewsRow, breakingNewsCheckBox, enabled);
    }

    private void setupAdsAutoPlay() {
        // When ads are unsupported, no row is set up here and the row and checkbox fields stay
        // null.
        if (adsAutoPlaySettings.isAdsSupported()) {
            boolean enabled = userPreferences.isAdsAutoPlayEnabled();

            adsAutoPlayRow = this.setupRow(IdRes.settings_ads_auto_play,
                    getString(StringRes.dpsdk_ads_autoplay_enable), null);

            adsAutoPlayRow.setVisibility(View.VISIBLE);
            setTextColors(adsAutoPlayRow, enabled);

            adsAutoPlayCheckBox = (SVGCheckBox) adsAutoPlayRow.findViewById(IdRes.checkbox);
            bindSwitch(adsAutoPlayRow, adsAutoPlayCheckBox, enabled);
        }
    }

    /**
     * Applies the platform white or gray to both the title and summary; both views must exist in
     * the row because neither is null-checked.
     */
    private void setTextColors(View view, boolean enabled) {
        TextView title = (TextView) view.findViewById(IdRes.title);
        TextView summary = (TextView) view.findViewById(IdRes.summary);

        if (enabled) {
            title.setTextColor(Color.WHITE);
            summary.setTextColor(Color.WHITE);
        } else {
            title.setTextColor(Color.GRAY);
            summary.setTextColor(Color.GRAY);
        }
    }

    /**
     * Syncs the sound and vibrate rows with isNotificationEnabled. For example, with both
     * notification checkboxes off, both rows are disabled and the vibrate checkbox goes GONE, so
     * onPause skips saving vibrate. With theming off, the three text views also turn
     * disabledColor.
     */
    final void updateEnabledState() {
        boolean enabled = isNotificationEnabled();

        chooseSoundRow.setEnabled(enabled);
        vibrateRow.setEnabled(enabled);
        if (enabled) {
            vibrateCheckBox.setVisibility(View.VISIBLE);
        } else {
            vibrateCheckBox.setVisibility(View.GONE);
        }

        // With theming on, the theme listener supplies the colors instead of the fixed ones.
        if (themeManager.isThemeEnabled(getActivity())) {
            themeChangeListener.onThemeChanged();
        } else {
            if (soundTitleView != null) {
                soundTitleView.setTextColor(enabled ? titleColor : disabledColor);
            }
            if (soundSummaryView != null) {
                soundSummaryView.setTextColor(enabled ? summaryColor : disabledColor);
            }
            if (vibrateTitleView != null) {
                // The disabled vibrate title uses disabledColor, like the sound row.
                vibrateTitleView.setTextColor(enabled ? titleColor : disabledColor);
            }
        }
    }

    /**
     * Colors one row from the theme. Enabled rows use the accent color for the title and the
     * accent blended with an overlay color for the summary. Disabled rows use ThemeColors'
     * default-theme or general disabled color. Every non-null row also gets the theme row
     * background and checkbox drawable.
     */
    final void applyTheme(View view) {
        if (view != null) {
            TextView settingText = (TextView) view.findViewById(IdRes.title);
            TextView summaryText = (TextView) view.findViewById(IdRes.summary);
            if (view.isEnabled()) {
                if (settingText != null) {
                    settingText.setTextColor(themeManager.getAccentColor());
                }

                if (summaryText != null) {
                    summaryText.setTextColor(ColorUtils.blend(themeManager.getAccentColor(),
                            getResources().getColor(StreamColorRes.settings_alpha_overlay)));
                }
            } else {
                if (ThemeManager.isDefaultTheme()) {
                    settingText.setTextColor(ThemeColors.getInstance().getDefaultThemeDisabledColor());
                    if (summaryText != null) {
                        summaryText.setTextColor(ThemeColors.getInstance().getDefaultThemeDisabledColor());
                    }
                } else {
                    settingText.setTextColor(ThemeColors.getInstance().getDisabledTextColor());
                    if (summaryText != null) {
                        summaryText.setTextColor(ThemeColors.getInstance().getDisabledTextColor());
                    }
                }
            }

            // Only non-default themes recolor the divider; the row must contain a divider view in
            // that case.
            if (!ThemeManager.isDefaultTheme()) {
                View divider = view.findViewById(IdRes.settings_divider);
                divider.setBackgroundColor(ThemeColors.getInstance().getDividerColor());
            }

            view.setBackgroundDrawable(ThemeColors.getInstance().getRowBackground());

            CheckBox checkBox = (CheckBox) view.findViewById(IdRes.checkbox);

            if (checkBox != null) {
                checkBox.setButtonDrawable(themeManager.getCheckboxDrawable(getActivity().getResources()));
            }
        }
    }

    private void setupBackground() {
        // A null bitmap leaves the layout's own background untouched.
        Bitmap bitmap = backgroundProvider.getBitmap();

        if (bitmap != null) {
            ImageView backgroundImageView = (ImageView) rootView.findViewById(IdRes.ivSettingsBackground);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);

            // set transparency
            drawable.setAlpha(115);

            // Color filter to darken background
            int filterColor = getResources().getColor(StreamColorRes.categories_list_filter_color);
            // SRC_ATOP tints only the bitmap's opaque pixels with the filter color, darkening the
            // image without filling transparent areas.
            drawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);

            // Set the drawable with the bitmap
            backgroundImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Shows the checkbox and seeds it with the stored state. Its change listener and the whole-row
     * click listener both hold this fragment, and the row listener also receives the checkbox and
     * row.
     */
    private void bindSwitch(View view, final SVGCheckBox checkbox, boolean enabled) {
        checkbox.setVisibility(View.VISIBLE);

        // Set original state
        checkbox.setChecked(enabled);

        // Let the user change the state
        checkbox.setOnCheckedChangeListener(new NotificationCheckedChangeListener(this));

        view.setOnClickListener(new SettingRowClickListener(this, checkbox, view));
    }

    private void registerThemeListener() {
        // Applies the current theme immediately when theming is on, then registers under the key
        // that onDestroyView unregisters.
        if (themeManager.isThemeEnabled(getActivity())) {
            themeChangeListener.onThemeChanged();
        }

        ThemeManager.registerListener("doubleplay.SidebarSettingsFragment", themeChangeListener);
    }
}
