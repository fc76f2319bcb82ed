/*
 * Holds one location fix with accuracy, motion, timestamp and Wi-Fi scans, and serializes it to a
 * JSONObject under short keys.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.uda.yi13n.EventData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationData extends EventData
{
    public final double latitude;
    public final double longitude;
    public final double altitude;

    public final float horizontalAccuracy;
    public final float speed;
    public final float direction;
    public final long timestamp;
    public final JSONArray wifiScans;

    public LocationData(double latitude, double longitude, double altitude,
            float horizontalAccuracy, float speed, float direction, long timestamp, JSONArray wifiScans)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.horizontalAccuracy = horizontalAccuracy;
        this.speed = speed;
        this.direction = direction;
        this.timestamp = timestamp;
        this.wifiScans = wifiScans;
    }

    /**
     * Keys are put in order, and any exception is logged and swallowed, so the result may be
     * partial. A NaN or infinite altitude makes org.json throw on that put, leaving lat, lon, ts
     * and horacc set but altitude, speed, dir_angle and wifi absent. A null wifiScans leaves the
     * wifi key out rather than storing null.
     */
    public JSONObject toJson()
    {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", latitude);
            jsonObject.put("lon", longitude);
            jsonObject.put("ts", timestamp);
            jsonObject.put("horacc", horizontalAccuracy);
            jsonObject.put("altitude", altitude);
            jsonObject.put("speed", speed);
            jsonObject.put("dir_angle", direction);
            jsonObject.put("wifi", wifiScans);
        } catch (final Exception ex) {
            Logger.logException("LocationData", "Error happened when converting location data to JSON : ", ex);
        }

        return jsonObject;
    }
}
