/*
 * Routes one untyped callback value into a typed view event. An EventForwarder is built with a
 * fixed caseIndex and, being a Function1<Any?, Unit>, can serve as any (Any?) -> Unit callback. On
 * each invoke, the when on caseIndex picks the expected payload type, casts the value to it and
 * passes the stored view plus that payload to eventSender.d. Only the two Boolean cases build a
 * new CheckedChangeEvent; every other case passes the value on as received.
 */
package expo.modules.ui

import com.facebook.imagepipeline.memory.r
import expo.modules.kotlin.views.u
import expo.modules.ui.button.ButtonPressedEvent

// Forwards a payload to one of the module's view events; caseIndex selects the event and its payload type.
class EventForwarder(
  val eventSender: u,
  val view: r,
  val caseIndex: Int
) : Function1<Any?, Unit> {
  /**
   * Each cast is checked only at run time. A null event, or one of another type, throws at the
   * cast before anything reaches eventSender.d. Any caseIndex not listed, including negatives and
   * anything above 28, falls through to the final branch and is treated as a
   * ToggleButtonValueChangeEvent.
   */
  override fun invoke(event: Any?): Unit = when (caseIndex) {
    0 -> {
      val payload = event as GenericEventPayload1
      eventSender.d(view, payload)
    }

    1 -> {
      // The raw Boolean is wrapped in a CheckedChangeEvent here, so the caller supplies only the
      // flag; case 2 does the same.
      val checked = event as Boolean
      eventSender.d(view, CheckedChangeEvent(checked))
    }

    2 -> {
      val checked = event as Boolean
      eventSender.d(view, CheckedChangeEvent(checked))
    }

    3 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    4 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    5 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    6 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    7 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    8 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    9 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    10 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    11 -> eventSender.d(
      view,
      event as ButtonPressedEvent
    )

    // Cases 12 to 16 alternate between DatePickerResult (12, 14, 16) and DateRangePickerResult
    // (13, 15), so swapping indices changes which payload type is required.
    12 -> eventSender.d(
      view,
      event as DatePickerResult
    )

    13 -> eventSender.d(
      view,
      event as DateRangePickerResult
    )

    14 -> eventSender.d(
      view,
      event as DatePickerResult
    )

    15 -> eventSender.d(
      view,
      event as DateRangePickerResult
    )

    16 -> eventSender.d(
      view,
      event as DatePickerResult
    )

    17 -> eventSender.d(
      view,
      event as GenericEventPayload1
    )

    18 -> eventSender.d(
      view,
      event as GenericEventPayload1
    )

    19 -> eventSender.d(
      view,
      event as HorizontalPagerCurrentPageChangeEvent
    )

    20 -> eventSender.d(
      view,
      event as HorizontalPagerSettledPageChangeEvent
    )

    21 -> eventSender.d(
      view,
      event as HorizontalPagerPageScrollEvent
    )

    22 -> eventSender.d(
      view,
      event as HorizontalPagerScrollInProgressChangeEvent
    )

    23 -> eventSender.d(
      view,
      event as HorizontalPagerDragInteractionEvent
    )

    24 -> eventSender.d(
      view,
      event as ChipPressedEvent
    )

    25 -> eventSender.d(
      view,
      event as ChipPressedEvent
    )

    26 -> eventSender.d(
      view,
      event as ChipPressedEvent
    )

    27 -> eventSender.d(
      view,
      event as ChipPressedEvent
    )

    28 -> eventSender.d(
      view,
      event as ToggleButtonValueChangeEvent
    )

    else -> eventSender.d(
      view,
      event as ToggleButtonValueChangeEvent
    )
  }
}
