package com.yahoo.doubleplay.common.ui

/** The text selection that a linkifiable text view holds. */
class SelectionSpec
