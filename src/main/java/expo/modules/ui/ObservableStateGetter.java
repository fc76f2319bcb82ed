/*
 * Reads the current value of an ObservableState on each invoke and returns it as a fixed type
 * chosen by kind. Kinds 0 and 1 both produce a Float, and any other kind produces a String, so a
 * type mismatch yields a default instead of an exception.
 */
package expo.modules.ui;

import expo.modules.ui.state.ObservableState;

import kotlin.jvm.functions.Function0;

public final class ObservableStateGetter implements Function0 {
    public final int kind;
    public final ObservableState state;

    public ObservableStateGetter(ObservableState observableState, int i) {
        this.kind = i;
        this.state = observableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Object value = this.state.valueState.getValue();
                // Any Number subtype is accepted and narrowed with floatValue, so Integer 3 gives
                // 3.0f and Double 2.7 gives 2.7f. Null or a non-number such as a String gives
                // 0.0f.
                Number number = value instanceof Number ? (Number) value : null;
                float floatValue = number != null ? number.floatValue() : 0.0f;
                return Float.valueOf(floatValue);
            }
            case 1: {
                Object value = this.state.valueState.getValue();
                Number number = value instanceof Number ? (Number) value : null;
                float floatValue = number != null ? number.floatValue() : 0.0f;
                return Float.valueOf(floatValue);
            }
            default: {
                Object value = this.state.valueState.getValue();
                // Values that are not strings, including numbers and null, fall back to an empty
                // string rather than being converted with toString.
                String str = value instanceof String ? (String) value : null;
                return str == null ? "" : str;
            }
        }
    }
}
