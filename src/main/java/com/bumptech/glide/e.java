package com.bumptech.glide;

import expo.modules.ExpoModulesPackageList;
import expo.modules.core.interfaces.Package;

import java.util.List;

/**
 * Accessor that the shrinker moved into Glide's package: v() is the list of Expo packages that
 * the start iterates, in the order of the generated list.
 */
public final class e {
    public static List<Package> v() {
        return ExpoModulesPackageList.getPackageList();
    }
}
