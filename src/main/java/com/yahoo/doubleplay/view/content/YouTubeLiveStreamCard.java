/*
 * Declares an empty frame layout card with a protected constructor.
 */
package com.yahoo.doubleplay.view.content;

import android.widget.FrameLayout;

public class YouTubeLiveStreamCard extends FrameLayout {
	
	protected YouTubeLiveStreamCard() {
		super(null);
	}

}
