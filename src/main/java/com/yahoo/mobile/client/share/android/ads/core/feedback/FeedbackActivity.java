/*
 * Shows an ad feedback form built from the ad's feedback config, lets the user pick one radio
 * option, and reports the choice as a feedback event. onCreate takes the ad view controller from
 * the shared FeedbackHolder and finishes at once if that view, its ad or the ad's feedback config
 * is missing. The layout choice decides where submission happens: a submit button in the card
 * layout, or an action bar menu item created in onCreateOptionsMenu otherwise. The radio listener
 * stores selectedValue and selectedLabel, and both submit paths need both set before they send
 * event 1 and finish.
 */
package com.yahoo.mobile.client.share.android.ads.core.feedback;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.internal.EventBus;
import com.flurry.android.internal.FeedbackEvent;
import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.android.fonts.TextFontUtils.Font;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.core.config.FeedbackConfig;
import com.yahoo.mobile.client.share.android.ads.core.model.AdsAdapter;
import com.yahoo.mobile.client.share.android.ads.core.util.AdDimensions;
import com.yahoo.mobile.client.share.android.ads.core.util.AdsStringUtils;
import com.yahoo.mobile.client.share.android.ads.core.views.controller.AdsViewController;
import com.yahoo.mobile.client.share.android.ads.res.AdResources;

import java.util.List;

/**
 * Activity which shows the ad feedback form.
 */
@SuppressLint("Registered")
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FeedbackActivity extends Activity {

    /** Resolved ads view. */
    AdsViewController adView;

    /** View Ads item. */
    Ad adItem;

    /** Feedback configuration. */
    private FeedbackConfig feedbackConfig;

    /** Feedback value. */
    String selectedValue = null;
    /** Feedback label. */
    String selectedLabel = null;

    /** Flag denotes if card format style should be used. */
    boolean cardLayout;

    /** Submit menu option. */
    MenuItem submitItem;

    /** Submit button. */
    TextView submitButton;

    /** Context of the activity. */
    private Context activityContext;

    @SuppressWarnings({ "ConstantConditions" })
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {      
        super.onCreate(savedInstanceState);
                
        // The holder is created lazily, but the form only shows if its adView is already non-null;
        // otherwise the activity closes without showing anything.
        if(FeedbackHolder.instance == null) {
            FeedbackHolder.instance = new FeedbackHolder();
        }
        
        adView = FeedbackHolder.instance.adView;
        if(adView == null){
        	finish();
        	return;
        }
        adItem = adView.ad; 
        if(adItem == null){
        	finish();
        	return;
        }
        
        // The cast requires the ad to be an AdsAdapter; any other Ad implementation makes this
        // line throw ClassCastException.
        feedbackConfig = ((AdsAdapter)adItem).feedbackConfig;
        if (feedbackConfig == null){
        	finish();
        	return;
        }
        
        activityContext = this;
        
        final ActionBar actionBar = getActionBar();
        final boolean hasActionBar = actionBar != null && actionBar.isShowing();
        int layoutType = getIntent().getIntExtra("layout_type", -1);
        // The card layout carries its own submit button, so it is chosen whenever there is no
        // visible action bar to host the menu item. A missing extra gives -1, so with a visible
        // bar and no extra the action bar layout is used. Types 6 and 7 force the card even with a
        // bar.
        if(!hasActionBar || layoutType == 6 || layoutType == 7 ){// no shown action bar, or layout type 6 or 7
            cardLayout = true;
            setContentView(AdResources.Layout2.feedback_card_activity);
        }
        else{
            cardLayout = false;
            setContentView(AdResources.Layout2.feedback_activity);            
        }
        // Enabling up navigation makes the home item reach onOptionsItemSelected, which closes the
        // form without sending feedback.
        if(hasActionBar){
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);            
        }
        
        findViewById(AdResources.Id.svFeedbackRoot).setBackgroundColor(feedbackConfig.getBackgroundColor());
        
        String currLocale = getResources().getConfiguration().locale.toString();
        TextView activityTitle = (TextView) findViewById(AdResources.Id.tvFeedbackActivityTitle);
        // A locale specific title from the config wins; an empty or missing one falls back to the
        // bundled feedback string.
        if (!AdsStringUtils.isEmpty(feedbackConfig.getTitle(currLocale))) {
        	activityTitle.setText(feedbackConfig.getTitle(currLocale));
        } else {
        	activityTitle.setText(AdResources.StringRes.ymad_feedback);
        }
        activityTitle.setTextColor(feedbackConfig.getTitleColor());
        if(cardLayout){
            TextFontUtils.applyFont(activityContext, activityTitle, Font.ROBOTO_MEDIUM);
        }
        else{
            TextFontUtils.applyFont(activityContext, activityTitle, Font.ROBOTO_LIGHT);
        }

        currLocale = getResources().getConfiguration().locale.toString();
        final LayoutInflater inflater = getLayoutInflater();
        final RadioGroup optionsGroup = (RadioGroup) findViewById(AdResources.Id.rgFeedbackGroup);

        // Each config pair holds the value in first and the label in second, so they are passed
        // swapped to match addOption's label, value order.
        final List<Pair<String,String>> options = feedbackConfig.getOptions(currLocale);
        if (options != null) {
            for (int i=0; i<options.size(); i++) {
                addOption(optionsGroup, inflater, options.get(i).second, options.get(i).first);
            }
        } else {        
            // The two arrays are parallel: entries[i] is shown and values[i] is sent. The values
            // array must be at least as long as entries, or the loop throws
            // ArrayIndexOutOfBoundsException.
            final String[] entries = getResources().getStringArray(AdResources.ArrayRes.ymad_feedback_options);
            final String[] values = getResources().getStringArray(AdResources.ArrayRes.ymad_feedback_option_values);

            for (int i=0; i<entries.length; i++) {
                addOption(optionsGroup, inflater, entries[i], values[i]);
            }
        }
        
        optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The tag read here is the value string stored by addOption, and the text is the
                // visible label; both feed the FeedbackEvent on submit.
                RadioButton selectedRadioButton = (RadioButton)group.findViewById(checkedId);
                selectedValue = (String)selectedRadioButton.getTag();
                selectedLabel = (String)selectedRadioButton.getText();
                if(cardLayout){
                    // submitButton is only assigned near the end of onCreate, but this listener
                    // runs only after a user tap, so the button is set by then.
                    submitButton.setBackgroundResource(AdResources.DrawableRes.btn_submit_card_enabled);
                } // the submit menu item exists only without the card layout
                if(!cardLayout) {
                	// submitItem comes from onCreateOptionsMenu, which starts it disabled; the
                	// first selection enables it.
                	submitItem.setEnabled(true);
                }
            }
        });
       
        String currentLocale = getResources().getConfiguration().locale.toString();
        TextView infoLink = (TextView) findViewById(AdResources.Id.tvFeedbackActivityInfo);
        if (!AdsStringUtils.isEmpty(feedbackConfig.getInfoText(currentLocale))) {
        	infoLink.setText(feedbackConfig.getInfoText(currentLocale));
        } else {
        	infoLink.setText(AdResources.StringRes.ymad_feedback_info);
        }
        infoLink.setTextColor(feedbackConfig.getInfoColor());
        infoLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Event 2 carries only the creative and ad unit ids, with no selection, and the
                // form stays open afterwards.
                EventBus.getInstance().sendEvent(2, adView,
                        new FeedbackEvent(null, adItem.getCreativeId(), null, null, adItem.getAdUnitId()));                
            }                       
        });
        TextFontUtils.applyFont(activityContext, infoLink, Font.ROBOTO_MEDIUM);
        
        if(cardLayout){
            submitButton = (TextView) findViewById(AdResources.Id.tvFeedbackActivitySubmit);
            submitButton.setText(AdResources.StringRes.ymad_feedback_submit);
            submitButton.setTextColor(Color.WHITE);
            // The button starts with the disabled look and is switched to the enabled drawable by
            // the checked change listener once an option is picked.
            submitButton.setBackgroundResource(AdResources.DrawableRes.btn_submit_card_disabled);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before any selection do nothing, because both the value and the label
                    // must be present to build the event.
                    if (selectedValue == null || selectedLabel == null) {
                        return;
                    }
                    
                    // Event 1 with the fdb_submit type carries the chosen value and label;
                    // finishing right after means only one submit is sent per opened form.
                    EventBus.getInstance().sendEvent(1, adView,
                            new FeedbackEvent("fdb_submit", adItem.getCreativeId(), selectedValue, selectedLabel, adItem.getAdUnitId()));
                    finish();
                }
            });
            TextFontUtils.applyFont(activityContext, submitButton, Font.ROBOTO_REGULAR);
        }
    }

    /**
     * Add dynamically add options to feedback form.
     * 
     * @param group The radio group.
     * @param inflater The layout inflater used for adding separator if not in a card.
     * @param label The text of the option.
     * @param value The value of the option.
     */
    @SuppressLint("InlinedApi")
    private void addOption(final RadioGroup group, final LayoutInflater inflater,
            final String label, final String value) {
        final RadioButton optionBtn = new RadioButton(this);
        optionBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Top and bottom padding come from the dimension resource. The left padding set here is
        // replaced further down by a value that depends on the API level.
        optionBtn.setPadding(0, (int) getResources().getDimension(AdResources.DimenRes.feedback_option_padding), 0, (int) getResources().getDimension(AdResources.DimenRes.feedback_option_padding));
        optionBtn.setText(label);
        optionBtn.setTextColor(feedbackConfig.getOptionColor());
        if(cardLayout){
            TextFontUtils.applyFont(activityContext, optionBtn, Font.ROBOTO_REGULAR);   
        }
        else{
            TextFontUtils.applyFont(activityContext, optionBtn, Font.ROBOTO_LIGHT);   
        }
        optionBtn.setButtonDrawable(AdResources.DrawableRes.ad_feedback_radio_button);
        // The tag holds the option's value so the checked change listener can read it back from
        // the button.
        optionBtn.setTag(value);
       
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 the left padding is 12dp, on older releases 34dp; top, right and bottom
            // keep their current values.
            optionBtn.setPadding(AdDimensions.dpToPx(getBaseContext(), 12), optionBtn.getPaddingTop(), optionBtn.getPaddingRight(), optionBtn.getPaddingBottom());
        } else {
            optionBtn.setPadding(AdDimensions.dpToPx(getBaseContext(), 34), optionBtn.getPaddingTop(), optionBtn.getPaddingRight(), optionBtn.getPaddingBottom());
        }

        group.addView(optionBtn);

        if(!cardLayout){
            // Separators appear only in the action bar layout. Inflating with the group as root
            // attaches each separator right after its option, so the list also ends with a
            // separator.
            inflater.inflate(AdResources.Layout2.feedback_separator, group);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        // The menu exists only without the card layout, which has its own submit button instead.
        if(!cardLayout){
            String currentLocale = getResources().getConfiguration().locale.toString();
            getMenuInflater().inflate(AdResources.MenuRes.feedback, menu);
            
            submitItem = menu.findItem(AdResources.Id.action_submit);
            
            // A locale specific submit text from the config wins; otherwise the bundled submit
            // string is used.
            if (!AdsStringUtils.isEmpty(feedbackConfig.getSubmitText(currentLocale))) {
            	submitItem.setTitle(feedbackConfig.getSubmitText(currentLocale));
            } else {
            	submitItem.setTitle(getResources().getString(AdResources.StringRes.ymad_feedback_submit));
            }
            
            // The item stays disabled until a radio option is checked, which keeps an empty submit
            // out of the menu.
            submitItem.setEnabled(false);
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        // Only the menu's submit item in the action bar layout reaches here. With no selection it
        // falls back to the default handling and sends nothing.
        if(!cardLayout && (item.getItemId() == AdResources.Id.action_submit)){
            if (selectedValue == null || selectedLabel == null) {
                return super.onOptionsItemSelected(item);
            }
            
            EventBus.getInstance().sendEvent(1, adView,
                    new FeedbackEvent("fdb_submit", adItem.getCreativeId(), selectedValue, selectedLabel, adItem.getAdUnitId()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
