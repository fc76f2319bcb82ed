package com.yahoo.astronomer.feature.flags.api

/** Under its shrunk name, the feature flags that the app-wide component provides to sign-in. */
class a_2
