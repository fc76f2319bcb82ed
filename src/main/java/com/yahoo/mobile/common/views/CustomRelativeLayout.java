/*
 * A RelativeLayout that sizes and spaces certain children by their ids after each normal layout
 * pass. It gives two data views half the layout's width each. It stretches a gradient view to the
 * layout's height. It sets margins on two vote views and two line views, using the current width
 * and two dimension resources. Children with any other id are left as laid out.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;

public class CustomRelativeLayout extends RelativeLayout {
	private int defaultSize = 1000;
    private int imageWidth;
    private int imageHeight;
    /**
     * Kept only to read the dimension resources used in the margin math.
     */
    private Context context;

	public CustomRelativeLayout(Context context) {
		super(context);
        this.context = context;
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
	}

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
            int childId = child.getId();
            if (childId == R.id.tvLeftData || childId == R.id.tvRightData) {
                setHalfWidth(child);
            } else if (childId == R.id.vGradient) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                // The gradient takes this layout's current height.
                rlp.height = getHeight();
                child.setLayoutParams(rlp);
            } else if (childId == R.id.tvLeftVote) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                rlp.rightMargin = getShimmerMargin();
                child.setLayoutParams(rlp);
            } else if (childId == R.id.tvRightVote) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                rlp.leftMargin = getShimmerMargin();
                child.setLayoutParams(rlp);
            } else if (childId == R.id.vLeftLine) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                rlp.leftMargin = getLineMargin();
                child.setLayoutParams(rlp);
            } else if (childId == R.id.vRightLine) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                rlp.rightMargin = getLineMargin();
                child.setLayoutParams(rlp);
            }
        }
    }

    /**
     * Integer division drops an odd pixel, so a width of 1001 gives each half 500.
     */
    private void setHalfWidth(View view) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)view.getLayoutParams();
        rlp.width = getWidth()/2;
        view.setLayoutParams(rlp);
    }

    /**
     * This margin centres a shimmer-sized view inside one half. With width 1000 and shimmer size
     * 200, it is (500 - 200) / 2 = 150. It goes negative when the shimmer size exceeds half the
     * width.
     */
    private int getShimmerMargin() {
        return (getWidth()/2 - context.getResources().getDimensionPixelSize(R.dimen.shimmer_text_view_size))/2;
    }

    /**
     * This places a line just past the shimmer area. With the numbers above and a line margin of
     * 20, it is 150 + 20 + 200 = 370.
     */
    private int getLineMargin() {
        return getShimmerMargin() + context.getResources().getDimensionPixelSize(R.dimen.poll_card_line_left_margin) + context.getResources().getDimensionPixelSize(R.dimen.shimmer_text_view_size);
    }
}
