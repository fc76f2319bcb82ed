package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * The meta tags a config key can be: each picks a value by one fact of the device or app.
 */
public enum MetaTagType {
    MetaTagTypeTypeNone,
    MetaTagTypeTypeOSVersion,
    MetaTagTypeTypeEnvironment,
    MetaTagTypeTypeLocale,
    MetaTagTypeTypeDeviceType,
    MetaTagTypeTypeAppVersion,
    MetaTagTypeSdkVersion,
    MetaTagTypeApiLevel,
    MetaTagTypeOSType,
    MetaTagTypeBundleId
}
