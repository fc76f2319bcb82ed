// Stand-in for the content-recommendation SDK's native recommendation item (see ../Taboola.kt):
// the models name it; no caller reads a member.
package com.cyratra.android.tblnative

class TBLRecommendationItem
