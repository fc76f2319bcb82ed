/*
 * Binds a weather card's data into the card layout: the background image, title, current condition
 * and temperature, a row of forecast day views, a Celsius/Fahrenheit switch and TalkBack
 * descriptions. onFinishInflate looks up the child views and records whether the device has GPS.
 * setCard then stores the card and runs bindCardViews, which fills each part and hands
 * unit-dependent text to setTemperatureUnit and bindSummary. Temperatures are read from the card
 * as Celsius values and converted with WeatherIcons.toFahrenheit when Celsius is not selected.
 * loadImage and recycleImage manage the background image through CardManager, using the same
 * size-based image request as binding.
 */
package com.yahoo.android.cards.cards.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.core.CardManager;
import com.yahoo.android.cards.cards.weather.util.WeatherIcons;
import com.yahoo.android.cards.cards.weather.ui.ForecastDayView;
import com.yahoo.android.cards.cards.weather.ui.WeatherSummaryFormatter;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.ui.BasicCardView;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;

import java.io.InputStream;

/**
 * This view displays a {@link com.yahoo.android.cards.cards.weather.WeatherCard}
 *
 */
public class WeatherView extends BasicCardView<WeatherCard> {
    
    /**
     * Unit labels for the switch. setUnitHighlight draws the selected one bold, and
     * unitSwitchLayout is the view that receives the click listener.
     */
    private TextView fahrenheitTextView;
    private TextView celsiusTextView;
    private View unitSwitchLayout;

    
    private ImageView backgroundImageView;
    private ImageView currentConditionImageView;
    private ImageView locationServicesImageView;
    
    private TextView highTextView;
    private TextView lowTextView;
    private TextView currentConditionTextView;
    private TextView currentTempTextView;
    private ViewGroup forecastLayout;
    

    /**
     * Set once in onFinishInflate from the GPS system feature. It decides whether the background
     * gets a click listener and, in setCard, whether the footer link stays active.
     */
    private boolean hasGps;
    /**
     * Reused across binds: bindCardViews gives it the condition text, then bindSummary adds the
     * temperatures and reads toString for the content description.
     */
    private WeatherSummaryFormatter summaryFormatter;
    
    /**
     * Calls onFinishInflate itself so the view references and the GPS flag are set for instances
     * built in code, which have no XML inflation to trigger that hook.
     */
    public WeatherView(Context context) {
        super(context);
        onFinishInflate();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCard(WeatherCard card) {
        // The superclass call comes first so that getCard() already returns the new card inside
        // bindCardViews.
        super.setCard(card);

        bindCardViews();
        
        location = card.getLocation();  
        // Without GPS the footer loses its click handler, and its app-link text becomes INVISIBLE,
        // which hides it but keeps its layout space.
        if (!hasGps) {
            View footer = findViewById(IdResources.card_footer_layout);
            footer.setOnClickListener(null);  
            footer.findViewById(IdResources.card_applink_textview).setVisibility(View.INVISIBLE);                
        }
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
        hasGps = getContext().getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_LOCATION_GPS);  

    	summaryFormatter = new WeatherSummaryFormatter(getContext());

        backgroundImageView = (ImageView)findViewById(IdResources.weather_card_background_imageview);
        currentConditionImageView = (ImageView)findViewById(IdResources.weather_card_current_condition_imageview);        
        highTextView = (TextView) findViewById(IdResources.weather_card_high_indicator_textview);
        lowTextView = (TextView) findViewById(IdResources.weather_card_low_indicator_textview);
        currentConditionTextView  = (TextView) findViewById(IdResources.weather_card_current_condition_textview);
        currentTempTextView = (TextView) findViewById(IdResources.weather_card_current_temp_textview);
        forecastLayout = (ViewGroup) findViewById(IdResources.weather_card_forecast_linearlayout); 
        unitSwitchLayout = findViewById(IdResources.weather_card_unit_switch_layout);
        fahrenheitTextView = (TextView) findViewById(IdResources.weather_card_f_textview);
        celsiusTextView = (TextView) findViewById(IdResources.weather_card_c_textview);
        
        // The background is made clickable only on devices that report GPS.
        if (hasGps) {
            backgroundImageView.setOnClickListener(new OnImageClickListener(this));
        }
        
        locationServicesImageView = (ImageView)findViewById(IdResources.weather_card_locationservices_imageview);
    }
    
    /**
     * Needs onFinishInflate to have run, because every view field is dereferenced here. It also
     * needs a card to be set and non-null layout params, since the layout height sizes the image
     * request.
     */
    private void bindCardViews() {
    
        // pass required dimensions for the sizing of the images
        
        ImageRequest imageRequest = DurationFormatter.buildImageRequest(getContext(), getLayoutParams().height, DurationFormatter.getDensity(getContext()));

        // The bundled raw image is loaded only while the background is empty, so a rebind does not
        // replace an image already shown. The name is iconName plus _d or _n; for example,
        // iconName rain with isDay true gives rain_d. getIdentifier returns 0 for a missing
        // resource, and in that case nothing is loaded.
        if (backgroundImageView.getDrawable() == null) {
        	WeatherCard card = getCard();
        	if (card != null) {
	            String resourceName = card.iconName + "_";
	            if (card.isDay) {
	                resourceName += "d";
	            } else {
	                resourceName += "n";
	            }
	            int resId = getResources().getIdentifier(resourceName, "raw", getContext().getPackageName());
	            if (resId != 0) {
	                InputStream is = getResources().openRawResource(resId);
	                CardManager.getInstance().loadImage(backgroundImageView, is, imageRequest);
	            }
        	}
        }
        // A remote image URL is requested in addition to the raw fallback, with the same
        // size-based request.
        if (getCard().imageUrl != null) {
            // send the image request to the image manager
        	CardManager.getInstance().loadImage(backgroundImageView, Uri.parse(getCard().imageUrl), imageRequest);
        }

        getTitleTextView().setText(pickTitle());  
        
        // bind forecast days
        forecastLayout.removeAllViews();
        // Each forecast day becomes one child with width 1 and weight 1, so the row splits its
        // width evenly. Children are added in forecastDays order, which setTemperatureUnit depends
        // on when it pairs child i with forecastDays[i].
        for (int i = 0; i < getCard().forecastDays.length; i++) {
            ForecastDayView dayView = new ForecastDayView(getContext());
            dayView.bindForecast(getCard().forecastDays[i], getCard());
            dayView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    1, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            forecastLayout.addView(dayView, lp);
        }          

        // Condition / Current Temperature
        summaryFormatter.withCondition(card.conditionText);
        // The condition has to reach summaryFormatter before bindSummary calls its toString below.
        // setTemperatureUnit then runs after the forecast children exist, because it rewrites
        // their temperature text.
        bindCondition();

        // Bind change Unit Switch
        setTemperatureUnit(getCard().celsius);
        bindUnitSwitch();
        
        // Set weather card heading content description to include name for TalkBack
        getTitleTextView().setContentDescription(getResources().getString(StringIds.card_accessibility_weather_heading_format, getTitleTextView().getText()));
        
        // Set weather card current content description to include current weather, current temperature, and high & low temperatures for TalkBack
        bindSummary();
        
        // Show geolocation UI 
        locationServicesImageView.setVisibility(getCard().isFromLocation() ? View.VISIBLE : View.GONE);        
    }
    
    /**
     * Returns the first non-null of title, subtitle, description and name, or an empty string. For
     * example, a null title and a subtitle of Today yield Today. An empty but non-null title still
     * wins.
     */
    private String pickTitle() {
        return getCard().title != null ? getCard().title
          : getCard().subtitle != null ? getCard().subtitle
          : getCard().description != null ? getCard().description
          : getCard().name != null ? getCard().name
          : "";
    }

    private void bindCondition() {
        currentConditionTextView.setText(getCard().conditionText);
        // Night is decided from the current time against sunrise and sunset, and that choice
        // selects the icon variant for the condition code.
        boolean isNightTime = WeatherIcons.isNightTime(getCard().currentTime, getCard().sunriseTime, getCard().sunsetTime);
        currentConditionImageView.setImageDrawable(getContext().getResources().getDrawable(WeatherIcons.getIconResource(getCard().conditionCode, isNightTime)));
    }
    
    private void bindUnitSwitch() {
        unitSwitchLayout.setOnClickListener(new OnUnitSwitchClickListener(this));
    }
    
    /**
     * Stores the chosen unit under a fixed key in CardManager's shared preferences. commit writes
     * synchronously before returning.
     */
    private void saveCelsiusPreference(boolean celsius) {
        SharedPreferences.Editor e = CardManager.getInstance().getPreferences().edit();
        e.putBoolean("yahoocards.com.yahoo.mobile.client.android.weatherSHARED_PREF_CELSIUS", celsius);
        e.commit();
    }       
    
    /**
     * Refreshes all unit-dependent text: the label highlight, high and low, the current
     * temperature and each forecast child. It is package-visible, so code in this package can
     * switch units without a full rebind.
     */
    final void setTemperatureUnit(boolean celsius) {
        setUnitHighlight(celsius);
        setHighLowTemps(celsius);
        
        currentTempTextView.setText(String.valueOf(celsius ? getCard().currentTemp : WeatherIcons.toFahrenheit(getCard().currentTemp)));
        
        // set forecast temps in current unit
        for (int i = 0; i < forecastLayout.getChildCount(); i++) {
            // Child i shows forecastDays[i]. This pairing holds because bindCardViews adds exactly
            // one child per day, in order.
            View el = forecastLayout.getChildAt(i);
            TextView tempTextView = (TextView)el.findViewById(IdResources.weather_card_forecast_temperature_textview);
            if (celsius) {
                tempTextView.setText(getCard().forecastDays[i].temperature() + "\u00B0");
            } else {
                tempTextView.setText(WeatherIcons.toFahrenheit(getCard().forecastDays[i].temperature()) + "\u00B0");
            }
        }         
    }
    
    private void setHighLowTemps(boolean celsius) {
        if (celsius) {
            highTextView.setText(getCard().highTemp + "\u00B0");
            lowTextView.setText(getCard().lowTemp + "\u00B0");
        } else {
            // convert celsius to fahrenheit
            highTextView.setText(WeatherIcons.toFahrenheit(getCard().highTemp) + "\u00B0");
            lowTextView.setText(WeatherIcons.toFahrenheit(getCard().lowTemp) + "\u00B0");
        }
    }
    
    /**
     * Exactly one label is highlighted at a time; the other is reset to normal weight and the
     * second color.
     */
    private void setUnitHighlight(boolean celsius) {
        if (celsius) {
            styleUnitLabel(celsiusTextView, true);
            styleUnitLabel(fahrenheitTextView, false);
        } else {
            styleUnitLabel(fahrenheitTextView, true);
            styleUnitLabel(celsiusTextView, false);
        }
    }
    
    private void styleUnitLabel(TextView textView, boolean highlighted) {
        if (highlighted) {
            textView.setTextColor(getResources().getColor(ColorIds.cards_transparent_white_20));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else {
            textView.setTextColor(getResources().getColor(ColorIds.cards_transparent_white_50));
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * Use the weather card data, the selected temperature unit, and resources to build a summary for content description
     */
    final void bindSummary() {
    	// Each value follows card.celsius, not the argument last passed to setTemperatureUnit. The
    	// condition set earlier in bindCardViews stays in the formatter.
    	summaryFormatter
    		.withCurrentTemp(card.celsius ? card.currentTemp : WeatherIcons.toFahrenheit(card.currentTemp))
    		.withHighTemp(card.celsius ? card.highTemp : WeatherIcons.toFahrenheit(card.highTemp))
    		.withLowTemp(card.celsius ? card.lowTemp : WeatherIcons.toFahrenheit(card.lowTemp));
        // Set weather card contents description to include current weather, current temperature, and high & low temperatures for TalkBack
        findViewById(IdResources.weather_card_current_layout).setContentDescription(summaryFormatter.toString());        
    }
    
    @Override
    public void recycleImage() {
        // The bitmap is cleared even when there is no URL, so a raw fallback image is dropped as
        // well.
        backgroundImageView.setImageBitmap(null);  
        
        if (getCard() == null || getCard().imageUrl == null) {
            return;
        }
        
        // pass required dimensions for the sizing of the images
        ImageRequest imageRequest = DurationFormatter.buildImageRequest(getContext(), getLayoutParams().height, DurationFormatter.getDensity(getContext()));
        // Only the URI and the cache key of a request sized like the displayed one are passed,
        // with no target view.
        CardManager.getInstance().loadImage(Uri.parse(getCard().imageUrl), imageRequest.getCacheKey());
    }

    @Override
    public void loadImage() {
        // Trigger a load image from image cache
        if (getCard() == null || getCard().imageUrl == null) {
            // Without a card or an image URL there is nothing to fetch, and the current drawable
            // is left unchanged.
            return;
        }
        
        // pass required dimensions for the sizing of the images
        ImageRequest imageRequest = DurationFormatter.buildImageRequest(getContext(), getLayoutParams().height, DurationFormatter.getDensity(getContext()));
        // Reloads into the background view with a request built the same way as in bindCardViews.
        CardManager.getInstance().loadImage(backgroundImageView, Uri.parse(getCard().imageUrl), imageRequest);
    }
}
