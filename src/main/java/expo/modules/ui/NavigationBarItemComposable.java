/*
 * Renders one navigation bar item by forwarding a captured view, its props and a click callback to
 * View.NavigationBarItemContent, together with the Composer given to invoke. Both switch branches
 * make the identical call, so the kind captured at construction does not change what is drawn.
 */
package expo.modules.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.h;

import expo.modules.kotlin.views.u;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavigationBarItemComposable implements Function2 {
    public final int changedFlags;
    public final int kind;
    public final Function0 onClick;
    public final NavigationBarItemProps props;
    public final u view;

    /**
     * Flags come before kind in the argument list, the reverse of the order the body assigns them.
     */
    public NavigationBarItemComposable(u view, NavigationBarItemProps navigationBarItemProps, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.view = view;
        this.props = navigationBarItemProps;
        this.onClick = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 is set in the captured flags before h.V, so flags 6 becomes h.V(7).
                int flags = h.V(this.changedFlags | 1);
                View.NavigationBarItemContent(this.view, this.props, this.onClick, composer, flags);
                return Unit.a;
            default:
                int flags2 = h.V(this.changedFlags | 1);
                View.NavigationBarItemContent(this.view, this.props, this.onClick, composer, flags2);
                return Unit.a;
        }
    }
}
