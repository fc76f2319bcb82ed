/*
 * Turns a one-argument event handler into a no-argument callback that builds a fresh press event
 * on each call and passes it to that handler. The captured kind only decides which event class is
 * built. Kinds 0 to 3 produce a ChipPressedEvent, while 4 upward and any negative value produce a
 * ButtonPressedEvent. The handler's return value is dropped and invoke returns Unit.INSTANCE in
 * every branch.
 */
package expo.modules.ui;

import expo.modules.ui.button.ButtonPressedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PressEventInvoker implements Function0 {
    /**
     * Final, so one instance emits the same event class for its whole life.
     */
    public final int kind;
    /**
     * Called once per invoke with a newly built event, so no event instance is shared between
     * presses.
     */
    public final Function1 handler;

    /**
     * The handler comes first and kind second, the reverse of the order the fields are assigned.
     */
    public PressEventInvoker(Function1 function1, int i) {
        this.kind = i;
        this.handler = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Cases 0 through 3 differ only in the local name, so moving a kind between them
            // changes nothing.
            case 0:
                ChipPressedEvent chipPressedEvent1 = new ChipPressedEvent();
                this.handler.invoke(chipPressedEvent1);
                return Unit.INSTANCE;
            case 1:
                ChipPressedEvent chipPressedEvent2 = new ChipPressedEvent();
                this.handler.invoke(chipPressedEvent2);
                return Unit.INSTANCE;
            case 2:
                ChipPressedEvent chipPressedEvent3 = new ChipPressedEvent();
                this.handler.invoke(chipPressedEvent3);
                return Unit.INSTANCE;
            case 3:
                ChipPressedEvent chipPressedEvent4 = new ChipPressedEvent();
                this.handler.invoke(chipPressedEvent4);
                return Unit.INSTANCE;
            // Cases 4 through 11 and the default all build a ButtonPressedEvent the same way. For
            // example, kind 12 and kind -1 both reach the default branch.
            case 4:
                ButtonPressedEvent buttonPressedEvent1 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent1);
                return Unit.INSTANCE;
            case 5:
                ButtonPressedEvent buttonPressedEvent2 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent2);
                return Unit.INSTANCE;
            case 6:
                ButtonPressedEvent buttonPressedEvent3 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent3);
                return Unit.INSTANCE;
            case 7:
                ButtonPressedEvent buttonPressedEvent4 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent4);
                return Unit.INSTANCE;
            case 8:
                ButtonPressedEvent buttonPressedEvent5 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent5);
                return Unit.INSTANCE;
            case 9:
                ButtonPressedEvent buttonPressedEvent6 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent6);
                return Unit.INSTANCE;
            case 10:
                ButtonPressedEvent buttonPressedEvent7 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent7);
                return Unit.INSTANCE;
            case 11:
                ButtonPressedEvent buttonPressedEvent8 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent8);
                return Unit.INSTANCE;
            // No branch catches exceptions, so anything the handler throws propagates out of
            // invoke.
            default:
                ButtonPressedEvent buttonPressedEvent9 = new ButtonPressedEvent();
                this.handler.invoke(buttonPressedEvent9);
                return Unit.INSTANCE;
        }
    }
}
