/*
 * Provides composable content as a Kotlin function of a Composer and an Int of changed flags, with
 * the behaviour fixed by the variant given at construction. Variants 0 and 6 through 9 pass a
 * fresh ComposeProps to the target's b method. Variants 1 through 5 and 10 pass it to c together
 * with a callback stored in the composition. Any other variant renders PlainTooltipView content
 * inside its own group. Every branch runs only when its flag test passes, and otherwise calls R on
 * the composer instead.
 */
package expo.modules.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.f0;

import expo.modules.kotlin.views.ExpoComposeView;
import expo.modules.kotlin.views.u;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
  public final int variant;
  public final Object target;

  /**
   * target must match the variant: a u instance for variants 0 to 10, and a PlainTooltipView for
   * any other value. A mismatch makes the cast in invoke throw ClassCastException.
   */
  public ComposeContentLambda(Object obj, int i) {
    this.variant = i;
    this.target = obj;
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    int i = this.variant;
    Object obj3 = this.target;
    // In every case, the value 2 in the low bits of the changed flags lets a skipping composer skip the group.
    switch (i) {
      case 0:
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Worked example: flags 6 give 6 & 3 = 2, so the composer's A result decides the branch.
        // Flags 1 give 1 & 3 = 1, so the content always runs.
        if ((intValue & 3) != 2 || !((f0) composer).A()) {
          ((u) obj3).b(new ComposeProps(null, null, null, 15), composer, 64);
          break;
        } else {
          ((f0) composer).R();
          break;
        }
      case 1:
        Composer composer2 = (Composer) obj;
        int intValue2 = ((Number) obj2).intValue();
        if ((intValue2 & 3) != 2 || !((f0) composer2).A()) {
          // ComposeProps is rebuilt with the same arguments on every run. Only the callback object
          // outlives a recomposition.
          ComposeProps props2 = new ComposeProps(null, null, null, 15);
          f0 composerImpl2 = (f0) composer2;
          // The callback is created once and remembered across recompositions.
          composerImpl2.Y(1849434622);
          Object remembered2 = composerImpl2.L();
          // When L returns the j.a marker, a new callback is built and handed to j0. Later runs
          // find the stored object and skip construction.
          if (remembered2 == androidx.compose.runtime.j.a) {
            remembered2 = new expo.modules.g(27);
            composerImpl2.j0(remembered2);
          }
          Function1 callback2 = (Function1) remembered2;
          // Y and p(false) bracket the lookup. Every remembering variant uses the same Y key,
          // 1849434622, and 560 as the last argument to c.
          composerImpl2.p(false);
          ((u) obj3).c(props2, callback2, composer2, 560);
          break;
        } else {
          ((f0) composer2).R();
          break;
        }
      case 2:
        Composer composer3 = (Composer) obj;
        int intValue3 = ((Number) obj2).intValue();
        if ((intValue3 & 3) != 2 || !((f0) composer3).A()) {
          ComposeProps props3 = new ComposeProps(null, null, null, 15);
          f0 composerImpl3 = (f0) composer3;
          composerImpl3.Y(1849434622);
          Object remembered3 = composerImpl3.L();
          if (remembered3 == androidx.compose.runtime.j.a) {
            // Variant 2 differs from variant 1 only in the argument to g: 28 instead of 27.
            remembered3 = new expo.modules.g(28);
            composerImpl3.j0(remembered3);
          }
          Function1 callback3 = (Function1) remembered3;
          composerImpl3.p(false);
          ((u) obj3).c(props3, callback3, composer3, 560);
          break;
        } else {
          ((f0) composer3).R();
          break;
        }
      case 3:
        Composer composer4 = (Composer) obj;
        int intValue4 = ((Number) obj2).intValue();
        if ((intValue4 & 3) != 2 || !((f0) composer4).A()) {
          ComposeProps props4 = new ComposeProps(null, null, null, 15);
          f0 composerImpl4 = (f0) composer4;
          composerImpl4.Y(1849434622);
          Object remembered4 = composerImpl4.L();
          if (remembered4 == androidx.compose.runtime.j.a) {
            // Variants 3, 4, 5 and 10 store IndexedCallback instances with the arguments 1, 2, 8
            // and 9 respectively.
            remembered4 = new IndexedCallback(1);
            composerImpl4.j0(remembered4);
          }
          Function1 callback4 = (Function1) remembered4;
          composerImpl4.p(false);
          ((u) obj3).c(props4, callback4, composer4, 560);
          break;
        } else {
          ((f0) composer4).R();
          break;
        }
      case 4:
        Composer composer5 = (Composer) obj;
        int intValue5 = ((Number) obj2).intValue();
        if ((intValue5 & 3) != 2 || !((f0) composer5).A()) {
          ComposeProps props5 = new ComposeProps(null, null, null, 15);
          f0 composerImpl5 = (f0) composer5;
          composerImpl5.Y(1849434622);
          Object remembered5 = composerImpl5.L();
          if (remembered5 == androidx.compose.runtime.j.a) {
            remembered5 = new IndexedCallback(2);
            composerImpl5.j0(remembered5);
          }
          Function1 callback5 = (Function1) remembered5;
          composerImpl5.p(false);
          ((u) obj3).c(props5, callback5, composer5, 560);
          break;
        } else {
          ((f0) composer5).R();
          break;
        }
      case 5:
        Composer composer6 = (Composer) obj;
        int intValue6 = ((Number) obj2).intValue();
        if ((intValue6 & 3) != 2 || !((f0) composer6).A()) {
          ComposeProps props6 = new ComposeProps(null, null, null, 15);
          f0 composerImpl6 = (f0) composer6;
          composerImpl6.Y(1849434622);
          Object remembered6 = composerImpl6.L();
          if (remembered6 == androidx.compose.runtime.j.a) {
            remembered6 = new IndexedCallback(8);
            composerImpl6.j0(remembered6);
          }
          Function1 callback6 = (Function1) remembered6;
          composerImpl6.p(false);
          ((u) obj3).c(props6, callback6, composer6, 560);
          break;
        } else {
          ((f0) composer6).R();
          break;
        }
      case 6:
        Composer composer7 = (Composer) obj;
        int intValue7 = ((Number) obj2).intValue();
        if ((intValue7 & 3) != 2 || !((f0) composer7).A()) {
          ((u) obj3).b(new ComposeProps(null, null, null, 15), composer7, 64);
          break;
        } else {
          ((f0) composer7).R();
          break;
        }
      case 7:
        Composer composer8 = (Composer) obj;
        int intValue8 = ((Number) obj2).intValue();
        if ((intValue8 & 3) != 2 || !((f0) composer8).A()) {
          ((u) obj3).b(new ComposeProps(null, null, null, 15), composer8, 64);
          break;
        } else {
          ((f0) composer8).R();
          break;
        }
      case 8:
        Composer composer9 = (Composer) obj;
        int intValue9 = ((Number) obj2).intValue();
        if ((intValue9 & 3) != 2 || !((f0) composer9).A()) {
          ((u) obj3).b(new ComposeProps(null, null, null, 15), composer9, 64);
          break;
        } else {
          ((f0) composer9).R();
          break;
        }
      case 9:
        Composer composer10 = (Composer) obj;
        int intValue10 = ((Number) obj2).intValue();
        if ((intValue10 & 3) != 2 || !((f0) composer10).A()) {
          ((u) obj3).b(new ComposeProps(null, null, null, 15), composer10, 64);
          break;
        } else {
          ((f0) composer10).R();
          break;
        }
      case 10:
        Composer composer11 = (Composer) obj;
        int intValue11 = ((Number) obj2).intValue();
        if ((intValue11 & 3) != 2 || !((f0) composer11).A()) {
          ComposeProps props11 = new ComposeProps(null, null, null, 15);
          f0 composerImpl11 = (f0) composer11;
          composerImpl11.Y(1849434622);
          Object remembered11 = composerImpl11.L();
          if (remembered11 == androidx.compose.runtime.j.a) {
            remembered11 = new IndexedCallback(9);
            composerImpl11.j0(remembered11);
          }
          Function1 callback11 = (Function1) remembered11;
          composerImpl11.p(false);
          ((u) obj3).c(props11, callback11, composer11, 560);
          break;
        } else {
          ((f0) composer11).R();
          break;
        }
      default:
        Composer composer12 = (Composer) obj;
        int intValue12 = ((Number) obj2).intValue();
        if ((intValue12 & 3) != 2 || !((f0) composer12).A()) {
          ComposeProps props12 = new ComposeProps(null, null, null, 15);
          f0 composerImpl12 = (f0) composer12;
          // The tooltip branch opens its own group key around Content. It passes
          // ExpoComposeView.$stable shifted left by three as the flags, and closes the group with
          // p(false) afterwards.
          composerImpl12.Y(-2055883671);
          ((PlainTooltipView) obj3).Content(props12, composer12, ExpoComposeView.$stable << 3);
          composerImpl12.p(false);
          break;
        } else {
          ((f0) composer12).R();
          break;
        }
    }
    // Every path returns Unit, because Function2 must return a value even when the content only
    // has side effects.
    return Unit.a;
  }
}
