/*
 * One forecast column. It inflates its own layout, and bindForecast fills a time label, a
 * temperature and a condition icon from a ForecastDay. The card's sunrise and sunset decide
 * between the night and day icons. It also sets a spoken description that combines time, condition
 * and temperature.
 */
package com.yahoo.android.cards.cards.weather.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.cards.core.LocaleUtils;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.weather.model.ForecastDay;
import com.yahoo.android.cards.cards.weather.WeatherCard;
import com.yahoo.android.cards.cards.weather.util.WeatherIcons;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ForecastDayView extends LinearLayout {
    
    /**
     * Shared 12-hour pattern with US symbols; for example, 15:00 formats as 3 PM.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h a", Locale.US);
    
    private TextView timeTextView;
    private TextView temperatureTextView;
    private ImageView pictoImageView;
    
    public ForecastDayView(Context context) {
        super(context);
        inflate(context, LayoutIds.weather_card_forecast_day, this);
    	// Called explicitly because the framework does not invoke this hook on a view that
    	// inflates a layout into itself.
    	onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
        timeTextView = TextView.class.cast(findViewById(IdResources.weather_card_forecast_time_textview));         
        temperatureTextView = TextView.class.cast(findViewById(IdResources.weather_card_forecast_temperature_textview));  
        pictoImageView = ImageView.class.cast(findViewById(IdResources.weather_card_forecast_picto_imageview));
    }    
    
    public void bindForecast(ForecastDay forecast, WeatherCard weatherCard) {
    	    	
    	timeTextView.setText(formatTime(forecast.time()));
        // Shown as Celsius when the forecast is Celsius, otherwise converted.
        // WeatherView.setTemperatureUnit may later overwrite this text.
        temperatureTextView.setText(formatTemperature(forecast
                        .isCelsius() ? forecast.temperature() : WeatherIcons
                        .toFahrenheit(forecast.temperature())));
        boolean isNightTime = WeatherIcons.isNightTime(forecast.time(), 
        		weatherCard.getSunrise(), weatherCard.getSunset());
        pictoImageView.setImageDrawable(getContext().getResources().getDrawable(WeatherIcons.getIconResource(forecast.conditionCode(), isNightTime)));       

        // Reads the time and temperature texts set above, so those calls must come first.
        setContentDescription(getResources().getString(StringIds.card_accessibility_weather_forecast_condition_format, timeTextView.getText(), forecast.conditionText(), temperatureTextView.getText()));
    }
    
    public String formatTime(Calendar calendar) {
        Locale locale = Locale.getDefault();
        DateFormat dateFormat = null;
        
        // US and twelve-hour-clock countries get the fixed h a pattern. Other locales get the
        // platform short time style, for example 15:00.
        if (Locale.US.equals(locale) || LocaleUtils.usesTwelveHourClock(locale.getCountry())) {
            dateFormat = timeFormat;
        } else {
            dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        }
        
        return dateFormat.format(calendar.getTime());
    }
    
    private CharSequence formatTemperature(int temperature) {
        return getResources().getString(StringIds.card_weather_temperature_format, temperature);    	
    }
}
