package com.yahoo.doubleplay.tracking

/** The news SDK's tracking manager, as the app's component hands it to the push notification tracker. */
class Tracker2
