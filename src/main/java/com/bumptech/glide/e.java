package com.bumptech.glide;

import expo.modules.ExpoModulesPackageList;
import expo.modules.core.interfaces.Package;

import java.util.List;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.MediaItemUuidRequester;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.facebook.imagepipeline.memory.r;

/**
 * Accessor that the shrinker moved into Glide's package: v() is the list of Expo packages that
 * the start iterates, in the order of the generated list; x() picks the SAPI requester for an item.
 */
public final class e {
    public static List<Package> v() {
        return ExpoModulesPackageList.getPackageList();
    }

    /** The requester by the item's uuid list, else by its id; null when the item has neither. */
    public static MediaItemUuidRequester x(SapiMediaItem item, VideoAPITelemetryListener listener, r responseListener) {
        SapiMediaItemIdentifier identifier = item.getSapiMediaItemIdentifier();
        if (identifier == null) {
            return null;
        }
        if (!identifier.getUuidList().isEmpty()) {
            return new MediaItemUuidRequester(item, listener, responseListener, 1);
        }
        if (identifier.getId() != null) {
            return new MediaItemUuidRequester(item, listener, responseListener, 0);
        }
        return null;
    }
}
