/*
 * Renders one of many Compose views from a single two-argument function object. The constructor
 * captures a view, a props object, a flags int and a kind selector, and invoke uses kind to pick
 * the renderer. Invoke receives a Composer and a boxed Integer and forwards them, casting the
 * captured view and props to the types the chosen branch needs. Two call shapes exist. Most
 * branches call a static ...Content method with the flags passed through h.V after bit 0 is set.
 * The rest hand the raw flags and the incoming Integer to a renderContent method and return
 * whatever it returns.
 */
package expo.modules.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.h;

import expo.modules.kotlin.views.c;
import expo.modules.kotlin.views.u;
import expo.modules.ui.icon.IconView;
import expo.modules.ui.image.ImageView;
import expo.modules.ui.textfield.InnerTextFieldView;
import expo.modules.ui.textfield.PlaceholderView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableViewRenderer implements Function2 {
    public final int changedFlags;
    /**
     * Selects the branch in invoke. Values 0 through 24 each have their own case, and every other
     * value, negative ones included, reaches the PlaceholderView branch.
     */
    public final int kind;
    /**
     * Held as Object and cast only inside invoke. A props object that does not match the type its
     * kind expects therefore fails with ClassCastException on the first render, not at
     * construction.
     */
    public final Object props;
    public final Object view;

    /**
     * Arguments arrive as view, props, flags, kind, so the first int is the flags and the second
     * is the selector. Swapping them would route to the wrong branch and pass the selector on as
     * flags.
     */
    public ComposableViewRenderer(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.view = obj;
        this.props = obj2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.props;
        Object obj4 = this.view;
        // Branches that break continue to the final return of Unit.a after their call. Branches
        // that return pass the renderContent result back unchanged.
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The captured flags get bit 0 set before h.V, so changedFlags 4 is handed on as
                // h.V(5). Every static ...Content branch below repeats this pattern.
                View.ListItemContent((u) obj4, (ListItemProps) obj3, composer, h.V(this.changedFlags | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.ContainedLoadingIndicatorContent((u) obj4, (ContainedLoadingIndicatorProps) obj3, composer2, h.V(this.changedFlags | 1));
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.LoadingIndicatorContent((u) obj4, (LoadingIndicatorProps) obj3, composer3, h.V(this.changedFlags | 1));
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.MaskViewContent((u) obj4, (MaskViewProps) obj3, composer4, h.V(this.changedFlags | 1));
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.NavigationBarContent((u) obj4, (NavigationBarProps) obj3, composer5, h.V(this.changedFlags | 1));
                break;
            case 5:
                // Unlike the static branches, this one passes changedFlags unmodified and gives
                // the incoming Integer its own argument, leaving flag handling to renderContent.
                return PlainTooltipView.renderContent((PlainTooltipView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.CircularWavyProgressIndicatorContent((u) obj4, (CircularWavyProgressIndicatorProps) obj3, composer6, h.V(this.changedFlags | 1));
                break;
            case 7:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.LinearWavyProgressIndicatorContent((u) obj4, (LinearWavyProgressIndicatorProps) obj3, composer7, h.V(this.changedFlags | 1));
                break;
            case 8:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.LinearProgressIndicatorContent((u) obj4, (LinearProgressIndicatorProps) obj3, composer8, h.V(this.changedFlags | 1));
                break;
            case 9:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.CircularProgressIndicatorContent((u) obj4, (CircularProgressIndicatorProps) obj3, composer9, h.V(this.changedFlags | 1));
                break;
            case 10:
                return RNHostView.renderContent((RNHostView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 11:
                return RichTooltipView.renderContent((RichTooltipView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                // This branch alone casts view to SlotContainer and props to SlotView instead of u
                // and a ...Props type.
                View.SlotContent((SlotContainer) obj4, (SlotView) obj3, composer10, h.V(this.changedFlags | 1));
                break;
            case 13:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.SingleChoiceSegmentedButtonRowContent((u) obj4, (SingleChoiceSegmentedButtonRowProps) obj3, composer11, h.V(this.changedFlags | 1));
                break;
            case 14:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.MultiChoiceSegmentedButtonRowContent((u) obj4, (MultiChoiceSegmentedButtonRowProps) obj3, composer12, h.V(this.changedFlags | 1));
                break;
            case 15:
                Composer composer13 = (Composer) obj;
                ((Integer) obj2).intValue();
                View.ShapeContent((u) obj4, (ShapeProps) obj3, composer13, h.V(this.changedFlags | 1));
                break;
            case 16:
                Composer composer14 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The slider renderer comes from SliderComposables rather than View, but the call
                // shape and flag handling are the same.
                SliderComposables.SliderContent((u) obj4, (SliderProps) obj3, composer14, h.V(this.changedFlags | 1));
                break;
            case 17:
                // Here SlotView is the view itself and props is cast to c, the reverse of its role
                // in the SlotContent branch above.
                return SlotView.renderContent((SlotView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 18:
                return SnackbarView.renderContent((SnackbarView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 19:
                Composer composer15 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Spacer and Text branches here, and the vertical slider branch after them,
                // use the static shape but call into ComposeViewUtils and
                // VerticalSliderComposables.
                ComposeViewUtils.SpacerContent((u) obj4, (SpacerProps) obj3, composer15, h.V(this.changedFlags | 1));
                break;
            case 20:
                Composer composer16 = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposeViewUtils.TextContent((u) obj4, (TextProps) obj3, composer16, h.V(this.changedFlags | 1));
                break;
            case 21:
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).intValue();
                VerticalSliderComposables.VerticalSliderContent((u) obj4, (VerticalSliderProps) obj3, composer17, h.V(this.changedFlags | 1));
                break;
            case 22:
                return IconView.renderContent((IconView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 23:
                return ImageView.renderContent((ImageView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 24:
                return InnerTextFieldView.renderContent((InnerTextFieldView) obj4, (c) obj3, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                // Any kind outside 0 to 24 lands here. An unexpected selector is therefore treated
                // as PlaceholderView and still needs a PlaceholderView view and a c props to avoid
                // ClassCastException.
                Composer composer18 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                return PlaceholderView.renderContent((PlaceholderView) obj4, (c) obj3, this.changedFlags, composer18, iIntValue);
        }
        // Only the static ...Content branches reach this line, because each renderContent branch
        // returns before it.
        return Unit.a;
    }
}
