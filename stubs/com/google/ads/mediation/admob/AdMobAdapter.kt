// Stand-in for the Google Mobile Ads SDK (not served): the class whose network extras carry the
// request's own settings (such as the content categories).
package com.google.ads.mediation.admob

class AdMobAdapter
