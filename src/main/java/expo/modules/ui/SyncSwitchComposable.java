/*
 * Renders a synced switch by passing a captured view and SyncSwitchProps to
 * ComposeViewUtils.SyncSwitchContent with the Composer given to invoke. The two switch branches
 * are identical, so the kind selector has no effect on the output.
 */
package expo.modules.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.h;

import expo.modules.kotlin.views.u;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SyncSwitchComposable implements Function2 {
    public final int changedFlags;
    public final int kind;
    public final SyncSwitchProps props;
    public final u view;

    public SyncSwitchComposable(u view, SyncSwitchProps syncSwitchProps, int i, int i2) {
        this.kind = i2;
        this.view = view;
        this.props = syncSwitchProps;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // The captured flags get bit 0 set before h.V, so 0 becomes h.V(1).
                int flags = h.V(this.changedFlags | 1);
                ComposeViewUtils.SyncSwitchContent(this.view, this.props, composer, flags);
                return Unit.a;
            default:
                int flags2 = h.V(this.changedFlags | 1);
                ComposeViewUtils.SyncSwitchContent(this.view, this.props, composer, flags2);
                return Unit.a;
        }
    }
}
