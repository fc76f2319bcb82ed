/*
 * Shows current weather from a WeatherCard: city, current, high and low temperatures, a day or
 * night condition icon, and a header-bottom strip. Temperatures are used as-is for Celsius and
 * passed through WeatherIcons.toFahrenheit otherwise. The unit comes from a boolean app preference
 * that defaults to Fahrenheit and is read both when binding and when logging a click. A location
 * prompt appears during bind if location is disabled; callers can wire it or hide it. The image
 * URI is the card's image URL, stored at bind time.
 */
package com.yahoo.mobile.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.cards.weather.WeatherCard;
import com.yahoo.android.cards.cards.weather.util.WeatherIcons;
import com.yahoo.mobile.common.prefs.AppPreferences;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.LocationUtils;
import com.yahoo.mobile.common.util.RawDrawableUtils;
import com.yahoo.mobile.client.android.yahoo.R;

@SuppressWarnings("deprecation")
public class BigTopWeatherCard extends BigTopCard{
	
	private TextView highText, lowText, currentTempText, cityText, fahrenheitText, celsiusText, setLocationText;

	private ImageView degreeImage, conditionImage;

	/**
	 * Key of the boolean preference read by bindCard and trackClick; a missing value reads as
	 * false, meaning Fahrenheit.
	 */
	String celsiusPreferenceKey = "WEATHER_PREFERENCE_IS_CELSIUS";
	/**
	 * Null until the first bindCard. updateUnits and updateTemps dereference it, so they must not
	 * run before a bind.
	 */
	private WeatherCard weatherData;
	private StreamHeaderBottomView headerBottomView;
	/**
	 * Copied from the card's image URL in bindCard; getImageUri returns null before that.
	 */
	private String imageUri;

	public BigTopWeatherCard(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Makes the prompt visible as well as wiring the listener. The null check covers a layout
	 * without that view.
	 */
	public void setLocationClickListener(OnClickListener listener) {
		if (setLocationText != null) {
			setLocationText.setVisibility(View.VISIBLE);
			setLocationText.setOnClickListener(listener);
		}
	}

    /**
     * Also clears the listener, so a hidden prompt holds no reference to the caller's listener.
     */
    public void hideLocationPrompt() {
        if (setLocationText != null) {
            setLocationText.setVisibility(View.GONE);
            setLocationText.setOnClickListener(null);
        }
    }


	@SuppressLint("InflateParams")
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.weather_bigtop_card, this, true);
		conditionImage = ImageView.class.cast(findViewById(R.id.weather_card_current_condition_imageview));
		highText = TextView.class.cast(findViewById(R.id.weather_card_high_indicator_textview));
		lowText = TextView.class.cast(findViewById(R.id.weather_card_low_indicator_textview));
		currentTempText = TextView.class.cast(findViewById(R.id.weather_card_current_temp_textview));
		cityText = TextView.class.cast(findViewById(R.id.weather_card_current_city));
        
        fahrenheitText = TextView.class.cast(findViewById(R.id.weather_card_f_textview));
        celsiusText = TextView.class.cast(findViewById(R.id.weather_card_c_textview));
        fahrenheitText.setOnClickListener(new FahrenheitClickListener(this));
        celsiusText.setOnClickListener(new CelsiusClickListener(this));
		headerBottomView = (StreamHeaderBottomView) findViewById(R.id.weatherHeaderBottomView);
		degreeImage = ImageView.class.cast(findViewById(R.id.weather_card_current_temp_degree_imageview));
		setLocationText = (TextView) findViewById(R.id.weather_set_current_location);
	}

	/**
	 * Styles the unit toggle, then sets high and low, then the current temperature. For example, a
	 * stored current temperature of 20 shows as 20 in Celsius and as toFahrenheit(20) otherwise.
	 */
	private void updateUnits(boolean isCelsius) {  
		updateUnitToggle(isCelsius);
		// Convert temp if necessary
		updateTemps(isCelsius);
		
		int currentTemp = isCelsius ? weatherData.currentTemp : WeatherIcons.toFahrenheit(weatherData.currentTemp);
		currentTempText.setText(String.valueOf(currentTemp));
	}
	
	/**
	 * High and low get the degree suffix; the current temperature set in updateUnits gets none.
	 */
	private void updateTemps(boolean isCelsius) {
		if (isCelsius) {
			highText.setText(weatherData.highTemp + "\u00B0");
			lowText.setText(weatherData.lowTemp + "\u00B0");
		} else {
			highText.setText(WeatherIcons.toFahrenheit(weatherData.highTemp) + "\u00B0");
			lowText.setText(WeatherIcons.toFahrenheit(weatherData.lowTemp) + "\u00B0");
		}
	}

	/**
	 * Exactly one unit label is styled active and the other inactive.
	 */
	private void updateUnitToggle(boolean isCelsius) {
		if (isCelsius) {
			setUnitStyle(celsiusText, true);			
			setUnitStyle(fahrenheitText, false);
		} else {
			setUnitStyle(fahrenheitText, true);
			setUnitStyle(celsiusText, false);
		}
	}

	@Override
	public void bindCard(Card card) {
        // Casts without a check and keeps the card for later unit updates and click logging.
        weatherData = (WeatherCard)card;
        headerBottomView.bindCard(weatherData);

        // Only shows the prompt. A later bind with location enabled does not hide it; that is left
        // to hideLocationPrompt.
        if(!LocationUtils.isLocationEnabled(getContext())) {
            showLocationPrompt();
        }
		// Compares the card's local time with its sunrise and sunset; the result only affects the
		// icon choice.
		boolean isDaytime = WeatherIcons.isDaytime(weatherData.localTime, weatherData.sunrise, weatherData.sunset);
		
		degreeImage.setImageDrawable(RawDrawableUtils.getDrawable(getContext(), R.raw.degree_circle_12dp));


		conditionImage.setImageDrawable(RawDrawableUtils.getDrawable(getContext(), getConditionIcon(weatherData.conditionCode, isDaytime)));

		// Reads the unit preference on each bind; with no stored value it falls back to false and
		// shows Fahrenheit.
		updateUnits(AppPreferences.getInstance().getBoolean(celsiusPreferenceKey, false));
		cityText.setText(weatherData.city);
		imageUri = weatherData.imageUrl;
	}

    private void showLocationPrompt() {
        Resources resources = this.getResources();
        setLocationText.setVisibility(View.VISIBLE);
        Drawable locationDrawable = resources.getDrawable(R.drawable.weather_location_icon);
        // Converts 13dp to pixels for the current density, e.g. 26 pixels at a density of 2.0.
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics());
        locationDrawable.setBounds(0, 0, size, size);
        // SRC_IN keeps the icon's shape and replaces its colors with the tint.
        locationDrawable.setColorFilter(resources
                .getColor(R.color.set_current_location_icon), PorterDuff.Mode.SRC_IN);
        // Placed in the right-hand slot; the left, top and bottom slots stay empty.
        setLocationText.setCompoundDrawables(null, null, locationDrawable, null);
    }

	/**
	 * Maps a weather condition code to the raw icon resource for day or night.
	 */
	@SuppressWarnings("fallthrough")
	private static int getConditionIcon(int todayCode, boolean isDay) {
		int conditionIcon;
		// Only codes 20, 25, 29 to 34, 36, 37 to 39 and 47 get different day and night icons.
		// Every other listed code picks the same icon either way. Code 44, and any unlisted code
		// such as 0 or 48, falls to the na icon.
		switch(todayCode) {
		case 1:
		case 2:
			conditionIcon = isDay ? R.raw.hurricane_day_night : R.raw.hurricane_day_night;
			break;
		case 3:
			conditionIcon = isDay ? R.raw.thundershowers_day_night : R.raw.thundershowers_day_night;
			break;
		case 4:
			conditionIcon = isDay ? R.raw.thunderstorm_day_night :  R.raw.thunderstorm_day_night;
			break;
		case 5:
			conditionIcon = isDay ? R.raw.snow_rain_mix_day_night : R.raw.snow_rain_mix_day_night;
			break;
		case 6:
		case 8:
		case 10:
			conditionIcon = R.raw.freezing_rain_day_night;
			break;
		case 7:
			conditionIcon = isDay ? R.raw.sleet_mix_day_night : R.raw.sleet_mix_day_night;
			break;
		case 9:
			conditionIcon = isDay ? R.raw.light_rain_day_night : R.raw.light_rain_day_night;
			break;
		case 11:
			//no break
		case 12:
			conditionIcon = isDay ? R.raw.rain_day_night : R.raw.rain_day_night; 
			break;	
		case 13:
			// fall through
		case 14:
			conditionIcon = isDay ? R.raw.flurries_day_night : R.raw.flurries_day_night;
			break;
		case 15:
			// fall through
		case 16:
			conditionIcon = isDay ? R.raw.snow_day_night : R.raw.snow_day_night;
			break;
		case 17:
			conditionIcon = isDay ? R.raw.hail_day_night : R.raw.hail_day_night;
			break;
		case 18:
			conditionIcon = isDay ? R.raw.sleet_day_night : R.raw.sleet_day_night;
			break;
		case 19:
			conditionIcon = isDay ? R.raw.dust_day_night :  R.raw.dust_day_night;
			break;
		case 20:
			conditionIcon = isDay ? R.raw.fog_sun_day : R.raw.fog_moon_night;
			break;
		case 21:
			conditionIcon = isDay ? R.raw.fog_day_night : R.raw.fog_day_night;
			break;
		case 22:
			conditionIcon = isDay ? R.raw.smoky_day_night :  R.raw.smoky_day_night; 
			break;
		// Case order does not matter here: 24 and 23 share the windy icon.
		case 24:
			// fall through
		case 23:
			conditionIcon = isDay ? R.raw.windy_day_night : R.raw.windy_day_night;
			break;
		case 25:
			conditionIcon = isDay ? R.raw.clear_day : R.raw.clear_night;
			break;
		case 26:
			conditionIcon = isDay ? R.raw.cloudy_day_night : R.raw.cloudy_day_night; 
			break;
		case 27:
			conditionIcon = isDay ? R.raw.mostly_cloudy_day_night : R.raw.mostly_cloudy_day_night;
			break;
		case 28:
			conditionIcon = isDay ? R.raw.mostly_cloudy_day_night : R.raw.mostly_cloudy_day_night; 
			break;
		case 29:
		case 30:
			conditionIcon = isDay ? R.raw.partly_cloudy_day : R.raw.partly_cloudy_night;
			break;
		case 31:
		case 32:
			conditionIcon = isDay ? R.raw.clear_day : R.raw.clear_night;
			break;
		case 33:
			// fall through
		case 34:
			conditionIcon = isDay ? R.raw.fair_day : R.raw.fair_night;
			break;
		case 35:
			conditionIcon = isDay ? R.raw.hail_day_night : R.raw.hail_day_night;
			break;
		case 36:
			conditionIcon = isDay ? R.raw.clear_day : R.raw.clear_night;
			break;	
		case 37:
		case 38:
		case 39:
		case 47:
			conditionIcon = isDay ? R.raw.scattered_thundershowers_day : R.raw.scattered_thundershowers_night;
			break;	
		case 40:
			conditionIcon = isDay ? R.raw.thunderstorm_day_night : R.raw.thunderstorm_day_night;
			break;
		case 41:
			conditionIcon = isDay ? R.raw.flurries_day_night : R.raw.flurries_day_night;
			break;
		case 42:
			// fall through
		case 43:
			conditionIcon = isDay ? R.raw.heavy_snow_day_night : R.raw.heavy_snow_day_night; 
			break;
		case 44:
			conditionIcon = isDay ? R.raw.na : R.raw.na;
			break;
		case 45:
			conditionIcon = isDay ? R.raw.scattered_showers_day_night : R.raw.scattered_showers_day_night;
			break;
		case 46:
			conditionIcon = isDay ? R.raw.snow_day_night : R.raw.snow_day_night;
			break;
		default:
			conditionIcon = isDay ? R.raw.na : R.raw.na;
			break;
		}
		return conditionIcon;
	}
	
	/**
	 * The active label gets the white_20 color and a bold style. The inactive one gets white_50
	 * and a normal-weight face derived with Typeface.create, so a label made bold by an earlier
	 * call loses that weight.
	 */
	private void setUnitStyle(TextView unit, boolean active) {
		if (active) {
			unit.setTextColor(getResources().getColor(R.color.cards_transparent_white_20)); //Active
			unit.setTypeface(unit.getTypeface(), Typeface.BOLD);
		} else {
			unit.setTextColor(getResources().getColor(R.color.cards_transparent_white_50)); //Inactive
			unit.setTypeface(Typeface.create(unit.getTypeface(), Typeface.NORMAL));
		}		
	}

	@Override
	public String getImageUri() {
		return imageUri;
	}

	@Override
	public Drawable getImageDrawable() {
		return null;
	}

	@Override
	public void trackImpression() {
		AnalyticsTracker.logWeatherImpression();
	}

	@Override
	public void trackClick() {
		// Reads the preference again instead of storing the unit, so the logged unit follows the
		// current setting; nothing is logged before a bind.
		boolean isCelsius = AppPreferences.getInstance().getBoolean(celsiusPreferenceKey, false);
		if (weatherData != null) {
			if (isCelsius)
				AnalyticsTracker.logWeatherClick(weatherData.city, "C");
			else
				AnalyticsTracker.logWeatherClick(weatherData.city, "F");
		}
	}

	@Override
	public void unbind() {}
}
