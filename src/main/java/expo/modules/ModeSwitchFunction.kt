/*
 * Turns one untyped argument into a result, with the branch picked by the mode fixed at
 * construction. Each branch casts the argument to the type it expects, then formats, converts,
 * queries or schedules it. An argument of the wrong type for the mode throws ClassCastException.
 */
package expo.modules

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import expo.modules.core.interfaces.ModuleRegistryConsumer
import expo.modules.fetch.ResponseState
import expo.modules.filesystem.unifiedfile.JavaFile
import expo.modules.filesystem.unifiedfile.UnifiedFileEntry
import expo.modules.kotlin.FunctionContext
import expo.modules.kotlin.exception.EnumNoSuchValueException
import expo.modules.kotlin.jni.JavaScriptTypedArray
import expo.modules.kotlin.types.descriptors.TypeDescriptor
import expo.modules.kotlin.views.ExpoComposeView
import expo.modules.notifications.convertBundle
import expo.modules.ui.ComposeViewUtils
import java.io.File
import java.util.Calendar

// Shared implementation of several single-argument lambdas; [mode] selects which one runs.
public class ModeSwitchFunction(val mode: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (mode) {
      0 -> {
        // Branches like this one cast only to check the type, then return null or Unit.
        p1 as ModuleRegistryConsumer
        null
      }

      // For a Byte, %02x prints negative values as two unsigned hex digits, so -1 gives ff.
      1 -> {
        (p1 as Byte).toByte().let { String.format("%02x", it) }
      }

      2 -> {
        (p1 as Byte).toByte().let { String.format("%02x", it) }
      }

      3 -> {
        (p1 as Byte).toByte().let { String.format("%02x", it) }
      }

      4 -> {
        (p1 as Byte).toByte().let { String.format("%02x", it) }
      }

      5 -> {
        p1 as Error
        Unit
      }

      // Worked example: -1 masks to 255, plus 256 is 511, which is "1ff" in hex, and dropping the
      // first char leaves "ff". For 5, the sum 261 gives "105" and then "05".
      6 -> {
        // Two-digit lowercase hex of the unsigned byte value
        (((p1 as Byte).toInt() and 0xff) + 256).toString(16).substring(1)
      }

      7 -> {
        (p1 as Byte).toByte().let { String.format("%02x", it) }
      }

      8 -> {
        (p1 as ResponseState).intValue.toString()
      }

      9 -> {
        (p1 as UnifiedFileEntry).isFile
      }

      10 -> {
        (p1 as UnifiedFileEntry).length()
      }

      11 -> {
        // Wraps the file as a file-scheme Uri before building the JavaFile.
        JavaFile(Uri.fromFile(p1 as File))
      }

      12 -> {
        p1 as Array<*>
        Unit
      }

      // Quotes the enum constant's name, so a constant named RED becomes 'RED'.
      13 -> {
        (p1 as Enum<*>).let { "'${it.name}'" }
      }

      14 -> {
        (p1 as Enum<*>).let { "'${it.name}'" }
      }

      15 -> {
        (p1 as FunctionContext).ownerKClass.description
      }

      16 -> {
        (p1 as TypeDescriptor).toString()
      }

      17 -> {
        p1 as JavaScriptTypedArray
      }

      18 -> {
        (p1 as TypeDescriptor).toString()
      }

      19 -> {
        // Runs the Runnable later on the main thread, and the boolean returned by post is dropped.
        Handler(Looper.getMainLooper()).post(p1 as Runnable)
        Unit
      }

      20 -> {
        (p1 as Bundle).let { convertBundle(it) }
      }

      // Removes only one wrapper layer, and a Context that is not a ContextWrapper gives null.
      21 -> {
        (p1 as Context).let { (it as? ContextWrapper)?.baseContext }
      }

      22 -> {
        (p1 as Context).let { (it as? ContextWrapper)?.baseContext }
      }

      23 -> {
        (p1 as ExpoComposeView).let { v -> !ComposeViewUtils.isEmptyView(v) }
      }

      // Reads the value as epoch milliseconds and returns the calendar year in the default time
      // zone.
      24 -> {
        (p1 as Long).let { Calendar.getInstance().apply { timeInMillis = it }.get(Calendar.YEAR) }
      }

      25 -> {
        p1 as Boolean
        Unit
      }

      26 -> {
        p1 as String
        Unit
      }

      27 -> {
        (p1 as ExpoComposeView).let { ComposeViewUtils.findSlot(it, "placeholder") }
      }

      28 -> {
        (p1 as ExpoComposeView).let { ComposeViewUtils.findSlot(it, "leadingIcon") }
      }

      else -> {
        (p1 as ExpoComposeView).let { v -> !ComposeViewUtils.isEmptyView(v) }
      }
    }
  }

  /**
   * The state argument is ignored, and the instance runs mode 0.
   */
  public constructor(state: PipSessionState) : this(0)
}
