package com.yahoo.android.yconfig.internal

/**
 * Represents a single package to be registered with the SDK info manager.
 * Has a package name (eg: com.yahoo.package) and a version string (eg: "0.5.1")
 */
class SdkInfo(
    val packageName: String,
    val version: String
) {
    /**
     * Override to enforce only same package and version SdkInfo objects are considered equal.
     * @param other Another object to test.
     * @return True if the other object is a SdkInfo, with the same package and version.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkInfo) return false
        if (packageName != other.packageName) return false
        if (version != other.version) return false
        return true
    }

    /**
     * Must stay consistent with equals: both fields feed the hash, so "pkg:1.0" and "pkg:1.1" land
     * in different buckets.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    /**
     * Formats as "package:version", for example "com.yahoo.package:0.5.1".
     */
    override fun toString(): String {
        return "$packageName:$version"
    }
}
