/*
 * Holds a topic row that stores a TopicListener for callers to read back and can resize its title.
 * setFontSize converts a size in sp to pixels through DisplayUtils and applies it in pixel units.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.view.util.DisplayUtils;

public class TopicRowView extends RelativeLayout {

	private TopicListener topicListener;
	
	private TextView titleView;

	protected TopicRowView(Context context) {
		super(context);
	}
	
	public void setTopicListener(TopicListener topicListener) {
		this.topicListener = topicListener;
	}
	
	public TopicListener getTopicListener(){
		return topicListener;
	}
	
	public void setFontSize(int sp) {
		float px = DisplayUtils.getFontSizePx(getContext(), sp);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
  }
}
