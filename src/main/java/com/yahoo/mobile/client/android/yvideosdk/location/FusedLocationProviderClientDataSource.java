/*
 * Gets a single location fix through FusedLocationProviderClient and passes it to the
 * LocationDataSource callbacks. start checks permission, builds a request with the same settings
 * as the GoogleApiClient-based source, and registers locationCallback. The first location result
 * goes to onNext, or becomes an error if it comes from a mock provider, and stop then removes the
 * callback. Availability reports can only raise an error, and they leave updates running.
 */
package com.yahoo.mobile.client.android.yvideosdk.location;

import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

public class FusedLocationProviderClientDataSource extends LocationDataSource {
    private final FusedLocationProviderClient fusedLocationProviderClient;
    private final LocationProvider locationProvider;

    /**
     * One callback instance is kept so that stop removes the same object that start registered.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);

            // A value of d at or above 1000 counts as unavailable and raises an error. Lower
            // values are ignored, and in either case updates are not stopped.
            final boolean locationAvailable = locationAvailability.d < 1000;
            if (!locationAvailable) {
                FusedLocationProviderClientDataSource.this.onError(new RuntimeException("Location unavailable, is it turned on in settings?"));
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Only the single location from r0 is checked and delivered.
            final Location location = locationResult.r0();

            if (location.isFromMockProvider()) {
                FusedLocationProviderClientDataSource.this.onError(new RuntimeException("Using mock location, unable to determine real location"));
            } else {
                FusedLocationProviderClientDataSource.this.onNext(location);
            }

            FusedLocationProviderClientDataSource.this.stop();
        }
    };

    public FusedLocationProviderClientDataSource(LocationProvider locationProvider, FusedLocationProviderClient fusedLocationProviderClient) {
        this.locationProvider = locationProvider;
        this.fusedLocationProviderClient = fusedLocationProviderClient;
    }

    @Override
    public void start() {
        if (!locationProvider.checkLocationPermission()) {
            onError(new RuntimeException("Location permission not enabled"));
            // Without permission nothing is registered, so no stop call is needed here, unlike the
            // GoogleApiClient-based source.
            return;
        }

        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.v0(104);
        locationRequest.s0(TimeUnit.SECONDS.toMillis(1));
        locationRequest.t0(TimeUnit.SECONDS.toMillis(5));
        final long maxWaitTime = TimeUnit.MINUTES.toMillis(1);
        LocationRequest.w0(maxWaitTime);
        locationRequest.h = maxWaitTime;
        locationRequest.r0(TimeUnit.MINUTES.toMillis(60));
        locationRequest.u0(1);

        //noinspection WrongConstant
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void stop() {
        // Only the callback is removed. This source owns no connection, so there is nothing to
        // disconnect.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }
}
