/*
 * Runs one step on a LocationDataProvider, chosen by action. Action 0 reconnects the Google API
 * client, 1 marks tracking started and refreshes, 2 only refreshes, and any other value reloads
 * the location-logging flag from settings.
 */
package com.yahoo.uda.yi13n.impl;

public final class LocationTask implements Runnable {
    public final int action;
    public final LocationDataProvider provider;

    public LocationTask(LocationDataProvider locationDataProvider, int action) {
        this.action = action;
        this.provider = locationDataProvider;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.provider.googleApiClient.connect();
                return;
            case 1:
                this.provider.started = true;
                this.provider.refresh();
                return;
            case 2:
                this.provider.refresh();
                return;
            default:
                LocationDataProvider locationDataProvider = this.provider;
                // Only the text "false", in any letter case, disables logging. A missing key
                // defaults to "true", and values such as "no" or "0" leave logging enabled.
                if (locationDataProvider.settings.getProperty("enable_location_logging", "true").equalsIgnoreCase("false")) {
                    locationDataProvider.locationLoggingEnabled = false;
                    return;
                } else {
                    locationDataProvider.locationLoggingEnabled = true;
                    return;
                }
        }
    }
}
