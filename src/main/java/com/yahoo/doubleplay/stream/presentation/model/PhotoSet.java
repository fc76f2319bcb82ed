package com.yahoo.doubleplay.stream.presentation.model;

/** The photo set that a card shows; its views hand it on to the photo set's handler as it is. */
public class PhotoSet {
}
