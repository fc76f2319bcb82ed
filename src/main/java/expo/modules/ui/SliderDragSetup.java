/*
 * Wires a slider object to its value state and change events, then brings the slider in line with
 * the state's current value. Each invoke installs a new SliderChangeListener built from the
 * bounds, slider, state and change event, and a new l wrapping the finished event, replacing what
 * was held before. Only after both are installed is the state value compared and pushed to the
 * slider.
 */
package expo.modules.ui;

import androidx.compose.material3.mg;
import androidx.compose.runtime.g1;
import androidx.compose.runtime.z0;

import expo.modules.kotlin.viewevent.c;
import expo.modules.sensors.modules.l;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.n;

public final class SliderDragSetup implements Function0 {
    public final float maxValue;
    public final float minValue;
    public final c onValueChange;
    public final c onValueChangeFinished;
    public final mg sliderState;
    public final z0 valueState;

    public SliderDragSetup(mg sliderState, float minValue, float maxValue, z0 valueState, c onValueChange, c onValueChangeFinished) {
        this.sliderState = sliderState;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueState = valueState;
        this.onValueChange = onValueChange;
        this.onValueChangeFinished = onValueChangeFinished;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        final float min = this.minValue;
        final float max = this.maxValue;
        final mg slider = this.sliderState;
        final z0 state = this.valueState;
        final c changeEvent = this.onValueChange;
        // The listener receives min and max as copied floats, so it works against the bounds this
        // instance was constructed with.
        slider.e = new SliderChangeListener(min, max, slider, state, changeEvent, 1);
        c finishedEvent = this.onValueChangeFinished;
        slider.b = new l(finishedEvent, 11);
        // state is typed z0 but read through a g1 cast, which throws ClassCastException if the
        // object is not a g1. The value read is then passed with min and max through n.c.
        float coercedValue = n.c(((g1) state).f(), min, max);
        // slider.d(...) is called only when the result differs from slider.d.f(), so an equal
        // value triggers no call. A NaN result never compares equal and is always passed on.
        if (slider.d.f() != coercedValue) {
            slider.d(coercedValue);
        }
        return Unit.a;
    }
}
