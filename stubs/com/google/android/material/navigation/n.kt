// Stand-in for a listener type of material's navigation views under its shrunk name, which the
// served material library does not hold; the app calls no member of it.
package com.google.android.material.navigation

interface n
