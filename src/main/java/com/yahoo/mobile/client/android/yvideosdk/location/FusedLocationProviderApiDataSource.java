/*
 * Gets a single location fix through the GoogleApiClient-based fused location API and hands it to
 * the LocationDataSource callbacks. start registers this object for connection callbacks and
 * connects. Once connected, onConnected checks permission, builds the request and subscribes. The
 * first onLocationChanged call passes the location to onNext, or reports an error for a mock
 * location, and then calls stop, so each start yields at most one result. Connection failure,
 * suspension and missing permission all end in onError followed by stop.
 */
package com.yahoo.mobile.client.android.yvideosdk.location;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class FusedLocationProviderApiDataSource extends LocationDataSource
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    /**
     * Built once in the constructor and reused by every start and stop pair on this source.
     */
    private final GoogleApiClient googleApiClient;
    private final LocationProvider locationProvider;

    public FusedLocationProviderApiDataSource(LocationProvider locationProvider, GoogleApiClient.Builder googleApiClientBuilder) {
        this.locationProvider = locationProvider;
        // The location API has to be added before build, because requestLocationUpdates and
        // removeLocationUpdates on FusedLocationApi go through this client. The builder passed in
        // is changed in place, so a builder shared between sources gets the API added each time a
        // source is constructed.
        googleApiClientBuilder
                .addApi(LocationServices.API);
        this.googleApiClient = googleApiClientBuilder.build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (locationProvider.checkLocationPermission()) {
            // A new request is built on every connection, with the 1 second, 5 second, 1 minute
            // and 60 minute values and the count of 1 set through the calls below.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.v0(104);
            locationRequest.s0(TimeUnit.SECONDS.toMillis(1));
            locationRequest.t0(TimeUnit.SECONDS.toMillis(5));
            long maxWaitTime = TimeUnit.MINUTES.toMillis(1);
            LocationRequest.w0(maxWaitTime);
            locationRequest.h = maxWaitTime;
            locationRequest.r0(TimeUnit.MINUTES.toMillis(60));
            locationRequest.u0(1);

            // A client that is still connecting is neither subscribed nor reported here. Only a
            // client that is neither connected nor connecting counts as an error.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else if (!googleApiClient.isConnecting()) {
                RuntimeException runtimeException = new RuntimeException("Google client isn't connected or connecting");

                // Report this unexpected state to the crash manager when it is available.
                if (YVideoSdk.getInstance().getYCrashManagerAvailable()) {
                    YCrashManager.logHandledException(runtimeException);
                }

                onError(runtimeException);
            }
        } else {
            onError(new RuntimeException("Location permission not enabled"));
            // stop also unregisters the connection callbacks, so a later start must register them
            // again, which start does.
            stop();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        onError(new RuntimeException(connectionResult.d));
        stop();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // cause 2 means the network was lost
        String errorMsg = (i == 2) ? "Network Lost" : "Service Disconnected";
        onError(new RuntimeException(errorMsg));
        stop();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location.isFromMockProvider()) {
            onError(new RuntimeException("Using mock location, unable to determine real location"));
        } else {
            onNext(location);
        }
        // Updates are removed after the first reading, whether it was delivered or rejected as
        // mock, which makes each start a one-shot request.
        stop();
    }

    @Override
    public void start() {
        googleApiClient.registerConnectionCallbacks(this);
        googleApiClient.registerConnectionFailedListener(this);
        googleApiClient.connect();
    }

    @Override
    public void stop() {
        // Updates are removed and the client disconnected only while it is connected.
        // Unregistering runs in every case, so stop can run before the connection completes or
        // more than once.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);
    }
}
