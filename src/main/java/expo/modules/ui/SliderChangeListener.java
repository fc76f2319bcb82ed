/*
 * Handles a slider value change. The incoming Float, min and max go through kotlin.ranges n.c. The
 * result is written to the value state and sent in a SliderValueChangedEvent. Variant 0 also sets
 * a boolean state to true and takes its event property from SliderComposables. Other variants also
 * write to an mg slider state and take the property from SliderStepProperties.
 */
package expo.modules.ui;

import androidx.compose.material3.mg;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderChangeListener implements Function1 {
  public final int variant;
  /**
   * The type of this field depends on the variant: a b1 for variant 0 and an mg otherwise.
   */
  public final Object state;
  public final expo.modules.kotlin.viewevent.c events;
  public final androidx.compose.runtime.z0 valueState;
  public final float min;
  public final float max;

  public SliderChangeListener(float min, float max, Object state, androidx.compose.runtime.z0 valueState, expo.modules.kotlin.viewevent.c events, int i) {
    this.variant = i;
    this.min = min;
    this.max = max;
    this.state = state;
    this.valueState = valueState;
    this.events = events;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    float clamped;
    switch (this.variant) {
      case 0:
        androidx.compose.runtime.b1 flag = (androidx.compose.runtime.b1) this.state;
        clamped = kotlin.ranges.n.c((Float) obj, this.min, this.max);
        // Variant 0 sets the flag before writing the value, so both updates happen before the
        // event is sent.
        flag.setValue(Boolean.TRUE);
        ((androidx.compose.runtime.g1) this.valueState).j(clamped);
        // The event emitter is looked up on each change from the first entry of the properties
        // array.
        kotlin.reflect.y property = SliderComposables.properties[0];
        this.events.b(property).a(new SliderValueChangedEvent(clamped));
        return Unit.a;
      default:
        mg sliderState = (mg) this.state;
        clamped = kotlin.ranges.n.c((Float) obj, this.min, this.max);
        ((androidx.compose.runtime.g1) this.valueState).j(clamped);
        // The value state is written before the slider state, so the event carries the number both
        // states hold.
        sliderState.d(clamped);
        kotlin.reflect.y property2 = SliderStepProperties.properties[0];
        this.events.b(property2).a(new SliderValueChangedEvent(clamped));
        return Unit.a;
    }
  }
}
