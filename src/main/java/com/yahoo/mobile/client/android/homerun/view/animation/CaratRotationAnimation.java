/*
 * Rotates what a view draws, not its layout, by writing a rotation into each frame's
 * transformation matrix, with the angle moving from start to end as interpolated time goes from 0
 * to 1.
 */
package com.yahoo.mobile.client.android.homerun.view.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view from one angle to another (degrees) about the point given. */
public class CaratRotationAnimation extends Animation {
    private final float fromAngle;
    private final float toAngle;
    /**
     * The pivot is in the view's own pixel coordinates, not a fraction of its size.
     */
    private final float pivotX;
    private final float pivotY;

    public CaratRotationAnimation(float fromAngle, float toAngle, float pivotX, float pivotY) {
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 0 to 180 at interpolated time 0.5 gives 90 degrees; setRotate replaces
        // whatever the matrix held before.
        t.getMatrix().setRotate(fromAngle + (toAngle - fromAngle) * interpolatedTime, pivotX, pivotY);
    }
}
