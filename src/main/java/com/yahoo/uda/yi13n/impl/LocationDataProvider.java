/*
 * Gathers the device's last known location plus nearby Wi-Fi access points and stores them as a
 * LocationData in eventSink, or null when nothing can be reported, before calling initialize().
 * startTracking obtains the location and Wi-Fi services and connects a Google API client. Its
 * connection callbacks queue LocationTask jobs that mark tracking as started, refresh, or
 * reconnect. refresh first checks isLocationAvailable, which depends on the logging flag, the last
 * lifecycle event and runtime permissions, then takes the newest of the passive, fused and network
 * fixes.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.yahoo.actorkit.ThreadPoolActor;
import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorJob;
import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.ActivityStateEvent;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.ProviderListener;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationDataProvider extends ContextualActor implements ProviderListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public GoogleApiClient googleApiClient;
    /**
     * Last lifecycle event seen; isLocationAvailable treats STARTED or RESUMED as foreground and
     * anything else, including null, as background.
     */
    public ActivityStateEvent lifeCycleData;
    /**
     * Set by LocationTask from settings; while false, isLocationAvailable returns false and
     * refresh stores null.
     */
    public boolean locationLoggingEnabled;
    public LocationManager locationManager;
    /**
     * Becomes true only in the onConnected path, so until the client connects, every startTracking
     * call calls connect() again.
     */
    public boolean started;
    public WifiManager wifiManager;

    /**
     * Returns whichever non-null location has the later getTime(), or null if both are null. Ties
     * go to the second argument: times 500 and 500 return second, while 600 and 500 return first.
     */
    public static Location newerLocation(Location first, Location second) {
        if (first == null && second != null) {
            return second;
        }

        if (first != null && second == null) {
            return first;
        }

        if (first == null && second == null) {
            return null;
        }

        if (first != null && second != null && first.getTime() > second.getTime()) {
            return first;
        }

        return second;
    }

    public LocationDataProvider(ThreadPoolActor dispatcher, Properties properties, Context context) {
        super(dispatcher, properties, context);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Logger.v("LocationDataProvider", "GP Location connection has been established");
        // The callbacks only queue a LocationTask through submit, so the refresh or reconnect runs
        // as an actor job rather than inside the client callback.
        this.submit(new LocationTask(this, 1));
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        String message = "GP Location connection failed :" + result;
        if (Yi13nImpl.enabled) {
            Log.w("LocationDataProvider", message);
        }

        // A failed connection still refreshes, since the passive and network providers can supply
        // a fix without the client.
        this.submit(new LocationTask(this, 2));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        String message = "GP Location connection suspended :" + cause;
        if (Yi13nImpl.enabled) {
            Log.w("LocationDataProvider", message);
        }

        this.submit(new LocationTask(this, 0));
    }

    @Override
    public final void onEvent(ContextualActor contextualActor, EventData update) {
        this.submit(new ActorJob(this, 2, contextualActor, update));
    }

    @Override
    public final void refresh() {
        boolean available = this.isLocationAvailable();
        List<ScanResult> scanResults = null;
        // initialize() is still called with a null eventSink here, just as when no fix is found.
        if (!available) {
            this.eventSink = null;
            this.initialize();
            return;
        }

        Context context = this.context;

        boolean canReadPassive = false;
        // Each source re-checks isLocationAvailable and has its own permission rule: passive needs
        // the fine permission, while network accepts fine or coarse. A RuntimeException marks only
        // that source unreadable.
        if (this.isLocationAvailable()) {
            try {
                canReadPassive = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                        && this.locationManager.isProviderEnabled("passive");
            } catch (RuntimeException e) {
                canReadPassive = false;
            }
        }
        Location passiveLocation = canReadPassive ? this.locationManager.getLastKnownLocation("passive") : null;

        boolean canReadNetwork = false;
        if (this.isLocationAvailable()) {
            try {
                int fineLocationPermissionStatus = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                int approximateLocationPermissionStatus = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
                canReadNetwork = (fineLocationPermissionStatus == 0 || approximateLocationPermissionStatus == 0)
                        && this.locationManager.isProviderEnabled("network");
            } catch (RuntimeException e) {
                canReadNetwork = false;
            }
        }
        Location networkLocation = canReadNetwork ? this.locationManager.getLastKnownLocation("network") : null;

        Location fusedLocation = null;
        if (this.isLocationAvailable()) {
            GoogleApiClient client = this.googleApiClient;
            // The fused fix is read only from a connected client. Any exception leaves it null and
            // is logged only when Yi13nImpl.enabled is set.
            if (client != null && client.isConnected()) {
                try {
                    fusedLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
                } catch (IllegalStateException e) {
                    String message = "GP service location data retrieval error " + e.toString();
                    if (Yi13nImpl.enabled) {
                        Log.w("LocationDataProvider", message);
                    }
                    fusedLocation = null;
                } catch (Exception e) {
                    String message = new StringBuilder("GP service location data retrieval error ").append(e).toString();
                    if (Yi13nImpl.enabled) {
                        Log.w("LocationDataProvider", message);
                    }
                    fusedLocation = null;
                }
            }
        }

        // Network is compared last, so it wins ties. For example, passive at 100, fused at 200 and
        // network at 200 gives the network fix.
        Location newLocation = LocationDataProvider.newerLocation(LocationDataProvider.newerLocation(passiveLocation, fusedLocation), networkLocation);
        if (newLocation == null) {
            this.eventSink = null;
            this.initialize();
            return;
        }

        JSONArray jsonArray = new JSONArray();
        // wifiManager is non-null here because isLocationAvailable required it. A failing scan
        // leaves the access-point array empty.
        String connectedBssid = this.wifiManager.getConnectionInfo().getBSSID();
        try {
            scanResults = this.wifiManager.getScanResults();
        } catch (Exception e) {
        }

        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                JSONObject accessPoint = new JSONObject();
                try {
                    accessPoint.put("ssid", scanResult.SSID);
                    accessPoint.put("ss", Integer.toString(scanResult.level));
                    accessPoint.put("mac", scanResult.BSSID);
                    // Only the entry whose BSSID matches the connected one gets "connected": 1. If
                    // a put throws, the entry is still appended with the keys set before the
                    // failure.
                    if (scanResult.BSSID.equals(connectedBssid)) {
                        accessPoint.put("connected", 1);
                    }
                } catch (Exception e) {
                    if (Yi13nImpl.enabled) {
                        Log.w("LocationDataProvider", "Error happened when constructing one ap :", e);
                    }
                }

                jsonArray.put(accessPoint);
            }
        }

        // getTime() is in milliseconds, so dividing by 1000 stores whole seconds; for example,
        // 1234567 becomes 1234.
        this.eventSink = new LocationData(newLocation.getLatitude(), newLocation.getLongitude(), newLocation.getAltitude(),
                newLocation.getAccuracy(), newLocation.getSpeed(), newLocation.getBearing(), newLocation.getTime() / 1000L, jsonArray);
        this.initialize();
    }

    /**
     * Creates the two system services and the client only on first use, then calls connect(). Any
     * exception is logged rather than thrown.
     */
    public final void startTracking() {
        if (this.started) {
            return;
        }

        Context context = this.context;
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) context.getSystemService("location");
        }

        if (this.wifiManager == null) {
            this.wifiManager = (WifiManager) context.getSystemService("wifi");
        }

        try {
            if (this.googleApiClient == null) {
                this.googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                        .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            }

            this.googleApiClient.connect();
        } catch (Exception e) {
            if (Yi13nImpl.enabled) {
                Log.w("LocationDataProvider", "Error happened when trying to initialize the gp location client", e);
            }
        }
    }

    public final boolean isLocationAvailable() {
        boolean available = false;
        // Without a location source object, the Wi-Fi manager and logging enabled, the result is
        // false before any permission is checked.
        if ((this.locationManager != null || this.googleApiClient != null) && this.wifiManager != null && this.locationLoggingEnabled) {
            ActivityStateEvent lifeCycle = this.lifeCycleData;
            Context context = this.context;
            boolean inForeground = lifeCycle != null
                    && (lifeCycle.state == LifeCycleData.ActivityState.ACTIVITY_STARTED
                    || lifeCycle.state == LifeCycleData.ActivityState.ACTIVITY_RESUMED);
            // in the background, location needs the background permission (API 29+)
            if (!inForeground && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || context.checkCallingOrSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0)) {
                // For example, with lifeCycleData null on an SDK below Q, the method stops here
                // and returns false.
                return available;
            }

            // A null locationManager makes both provider checks throw and stay false, so the
            // result is false even when a Google API client exists.
            boolean isNetworkEnabled = false;
            try {
                isNetworkEnabled = this.locationManager.isProviderEnabled("network");
            } catch (RuntimeException e) {
            }

            boolean isGpsEnabled = false;
            try {
                isGpsEnabled = this.locationManager.isProviderEnabled("gps");
            } catch (RuntimeException e) {
            }

            try {
                int fineLocationPermissionStatus = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                int approximateLocationPermissionStatus = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
                // Also requires the Wi-Fi state permission, fine or coarse location, and the
                // network or GPS provider enabled; a permission result of 0 means granted.
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == 0
                        && (fineLocationPermissionStatus == 0 || approximateLocationPermissionStatus == 0)
                        && (isNetworkEnabled || isGpsEnabled)) {
                    available = true;
                }
            } catch (RuntimeException e) {
            }
        }

        return available;
    }
}
