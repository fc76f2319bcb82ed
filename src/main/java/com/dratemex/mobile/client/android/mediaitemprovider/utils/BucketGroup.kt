/*
 * Maps each bucket group to its lowercase string in value.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.utils

enum class BucketGroup(val value: String) {
    PROD("prod"),
    UNDEFINED("undefined")
}
