package com.yahoo.widget;

/** Takes the clicks on a vertical swipe layout's button. */
public interface ButtonClickListener {
}
