/*
 * Draws a time picker dialog through m0.K, supplying a confirm callback, the captured colors and
 * content built from the props. The confirm callback is a w made from the selected millis, the
 * state and the callback. It is created only when one of three change checks is true or L()
 * returns j.a, and is then stored with j0. Otherwise the value returned by L() is reused.
 */
package expo.modules.ui;

import androidx.compose.foundation.gestures.w;
import androidx.compose.material3.i0;
import androidx.compose.material3.lj;
import androidx.compose.material3.m0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;
import androidx.compose.runtime.j;
import androidx.compose.runtime.internal.d;
import androidx.compose.runtime.internal.e;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TimePickerDialogComposable implements Function2 {
    public final Long selectedMillis;
    public final lj state;
    public final Function1 callback;
    public final i0 colors;
    public final TimePickerDialogProps props;

    public TimePickerDialogComposable(Long selectedMillis, lj state, Function1 callback, i0 colors, TimePickerDialogProps props) {
        this.selectedMillis = selectedMillis;
        this.state = state;
        this.callback = callback;
        this.colors = colors;
        this.props = props;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        f0 skippingComposer;
        // When the low two bits of the Integer equal 2 and A() returns true, only R() is called
        // and no dialog is drawn. For example, 6 masks to 2 and takes that path when A() agrees,
        // while 7 masks to 3 and goes straight to the dialog branch.
        if ((((Number) obj2).intValue() & 3) == 2 && (skippingComposer = (f0) composer).A()) {
            skippingComposer.R();
        } else {
            f0 f0Var = (f0) composer;
            f0Var.Y(-1746271574);
            Long selectedMillis = this.selectedMillis;
            // selectedMillis is checked with f and state with h, and the results are combined with
            // a non-short-circuit OR, so all three checks run on every pass.
            boolean millisChanged = f0Var.f(selectedMillis);
            lj state = this.state;
            boolean stateChanged = millisChanged | f0Var.h(state);
            Function1 callback = this.callback;
            boolean invalid = stateChanged | f0Var.f(callback);
            Object remembered = f0Var.L();
            // A new w is built when any check is true or the stored value is j.a. Otherwise the
            // earlier w is reused as the confirm callback.
            if (invalid || remembered == j.a) {
                remembered = new w(selectedMillis, 19, state, callback);
                f0Var.j0(remembered);
            }
            Function0 onConfirmLambda = (Function0) remembered;
            // p(false) follows the Y call above, so the callback lookup sits between the two
            // calls.
            f0Var.p(false);
            // The dialog body is a TimePickerDialogContent over props with kind 0, wrapped by e.f
            // before it reaches m0.K.
            d content = e.f(1986060623, composer, new TimePickerDialogContent(this.props, 0));
            // onConfirmLambda is the first argument and the captured colors the fifth. The
            // remaining slots receive null, false or constant ints.
            m0.K(onConfirmLambda, null, false, null, this.colors, null, null, content, composer, 805306368, 494);
        }
        return Unit.a;
    }
}
