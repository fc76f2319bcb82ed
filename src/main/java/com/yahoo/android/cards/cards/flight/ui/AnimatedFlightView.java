/*
 * Renders the flight splash bitmap in a square as tall as the view, centred horizontally. Each
 * side has a horizontal line at mid-height that runs to the edge, with a gap of iconLineSpacing
 * next to the icon. onSizeChanged computes iconBounds and onDraw reads it. setIconStyle swaps the
 * bitmap, icon alpha and line colour. startAfterDelay stores endAction and schedules delayedStart,
 * and detaching cancels an animation only once it has started.
 */
package com.yahoo.android.cards.cards.flight.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.CardDrawables;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

/**
 * Draws a flight icon centered in the view with a horizontal line on each side of it.
 */
public class AnimatedFlightView extends View {
	private Bitmap splashIcon;
	/**
	 * The icon square stays empty (0,0,0,0) until the first onSizeChanged, so nothing visible is
	 * drawn before layout.
	 */
	final Rect iconBounds = new Rect(0, 0, 0, 0);
	private int iconLineSpacing;
	private Paint linePaint = new Paint();
	private Paint iconPaint = new Paint(); 
	
	Animation animation;
	Runnable endAction;
	private Runnable delayedStart = new DelayedStartRunnable(this);

	public AnimatedFlightView(Context context) {
		super(context);
		initResources();
	}

	public AnimatedFlightView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initResources();
	}


	public AnimatedFlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	

	/**
	 * load drawables that will be used for rendering
	 */
	private void initResources() {

		
		splashIcon= BitmapFactory.decodeResource(getResources(), CardDrawables.flight_splash_icon);
		
		// The lines default to opaque white until setIconStyle gives them another colour.
		linePaint.setColor(0xFFFFFFFF);
		linePaint.setStrokeWidth(getResources().getDimension(CardDimens.flightCardPromptFlightLineWidth));
		
		
		iconLineSpacing = getContext().getResources().getDimensionPixelSize(CardDimens.flightCardsPromptIconLineSpacing);
	}
	
	/**
	 * No redraw is requested here, so the new bitmap, alpha and colour show on the next draw pass.
	 */
	public void setIconStyle(int resource, int iconAlpha, int lineColor) {
		splashIcon = BitmapFactory.decodeResource(getResources(), resource);
		
		iconPaint.setAlpha(iconAlpha);
		linePaint.setColor(lineColor);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (animation != null && animation.hasStarted())
		{
			animation.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (splashIcon != null) {
			// A null source rect scales the whole bitmap into iconBounds.
			canvas.drawBitmap(splashIcon, null, iconBounds, iconPaint);

			int width = getWidth();
			// The lines sit at mid-height, e.g. at y 50 for a view 100 px tall.
			int yCoord = getHeight() / 2;
			
			//draw line to the left of the flight icon
			canvas.drawLine(0, yCoord,iconBounds.left-iconLineSpacing, yCoord, linePaint);
			
			//draw line to the right of the flight icon
			canvas.drawLine(iconBounds.right+iconLineSpacing, yCoord,width, yCoord, linePaint);
		}
	}

	public void startAfterDelay(Runnable endAction) {
		this.endAction = endAction;
		// Waits 333 ms; calling it again before then replaces endAction and queues delayedStart a
		// second time.
		postDelayed(delayedStart, 333);
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// A zero inset, so the icon square fills the full height.
		final int PADDING = 0;
		
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		
		
		iconBounds.top = PADDING;
		// Example: a 400 x 100 view gives left 150, right 250, top 0 and bottom 100, so the lines
		// run from 0 to 150 minus the spacing and from 250 plus the spacing to 400. A view taller
		// than wide gives a negative left.
		iconBounds.left= (viewWidth- viewHeight)/2;
	
		iconBounds.bottom = getHeight()-PADDING;
		iconBounds.right= iconBounds.left+getHeight();
		
	}
}
