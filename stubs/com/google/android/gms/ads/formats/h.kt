// Stand-in for the Google Mobile Ads SDK (not served): a listener type under its shrunk name, with
// no member that the app calls.
package com.google.android.gms.ads.formats

interface h
