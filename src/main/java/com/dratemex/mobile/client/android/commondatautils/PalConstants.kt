/*
 * Holds two fixed string values, a description URL and a player type.
 */
package com.dratemex.mobile.client.android.commondatautils

enum class PalConstants(val value: String) {
    DescURL("https://www.publisher.example"),
    PlType("vm-vsdk-android");
}
