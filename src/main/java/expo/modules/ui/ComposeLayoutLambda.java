/*
 * Calls one of four ComposeViewFactory layout functions, chosen by the variant, with the captured
 * view, props and changed flags. The Composer arrives as the first argument and the second
 * argument is ignored.
 */
package expo.modules.ui;

import androidx.compose.runtime.Composer;

import expo.modules.kotlin.views.u;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeLayoutLambda implements Function2 {
  public final int variant;
  public final int changed;
  public final LayoutProps props;
  public final u view;

  public ComposeLayoutLambda(u view, LayoutProps props, int changed, int variant) {
    this.variant = variant;
    this.view = view;
    this.props = props;
    this.changed = changed;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    int i = this.variant;
    Composer composer = (Composer) obj;
    switch (i) {
      case 0:
        // Each branch ORs 1 into the stored flags before passing them through h.V; for example, a
        // stored 4 becomes 5.
        ComposeViewFactory.LayoutView(this.view, this.props, composer, androidx.compose.runtime.h.V(this.changed | 1));
        break;
      case 1:
        ComposeViewFactory.LayoutContainer(this.view, this.props, composer, androidx.compose.runtime.h.V(this.changed | 1));
        break;
      case 2:
        ComposeViewFactory.LayoutGroup(this.view, this.props, composer, androidx.compose.runtime.h.V(this.changed | 1));
        break;
      // Variant 3 and every other value reach LayoutContent.
      default:
        ComposeViewFactory.LayoutContent(this.view, this.props, composer, androidx.compose.runtime.h.V(this.changed | 1));
        break;
    }
    return Unit.a;
  }
}
