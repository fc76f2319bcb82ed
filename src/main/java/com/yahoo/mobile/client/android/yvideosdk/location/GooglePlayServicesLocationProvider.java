/*
 * Chooses the data source that backs this provider: the FusedLocationProviderClient source when
 * the threshold below is met, otherwise the GoogleApiClient source. Both sources receive this
 * provider and use it for their permission check.
 */
package com.yahoo.mobile.client.android.yvideosdk.location;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;

public class GooglePlayServicesLocationProvider extends LocationProvider {
    private static final int GPS_12_0_0_VERSION_CODE = 12000000;
    private final FusedLocationProviderClient fusedLocationProviderClient;
    private final GoogleApiClient.Builder googleApiClientBuilder;

    public GooglePlayServicesLocationProvider(Context context, FusedLocationProviderClient fusedLocationProviderClient) {
        super(context);
        this.fusedLocationProviderClient = fusedLocationProviderClient;
        // A single builder is created here and handed to every GoogleApiClient-based source this
        // provider returns.
        this.googleApiClientBuilder = new GoogleApiClient.Builder(context);
    }

    @Override
    public LocationDataSource getLocationDataSource() {
        LocationDataSource locationDataSource;

        // The static field e is compared against 12000000, so exactly 12000000 already selects the
        // client-based source. Each call returns a new source object.
        if (GoogleApiAvailability.e >= GPS_12_0_0_VERSION_CODE) {
            locationDataSource = new FusedLocationProviderClientDataSource(this, fusedLocationProviderClient);
        } else {
            locationDataSource = new FusedLocationProviderApiDataSource(this, googleApiClientBuilder);
        }

        return locationDataSource;
    }
}
