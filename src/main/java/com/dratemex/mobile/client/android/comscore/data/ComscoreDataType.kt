/*
 * Lists three kinds of tracked data: one content kind and two ad kinds.
 */
package com.dratemex.mobile.client.android.comscore.data

enum class ComscoreDataType {
    CONTENT,
    CSAI_AD,
    SSAI_AD
}
