/*
 * Lists ad positions; PREROLL, with attribute name "preroll", is the only one.
 */
package com.dratemex.mobile.client.android.commondatautils

enum class AdPosition (val attributeName: String){
    PREROLL("preroll");
}
