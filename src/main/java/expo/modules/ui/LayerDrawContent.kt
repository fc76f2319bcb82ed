/*
 * Draws a graphics layer in one of two ways chosen by kind. Kind 0 calls into the node draw scope
 * and then passes the scope and layer on. Any other kind turns the scope's float size into whole
 * numbers and passes it with the layer and a content callback.
 */
package expo.modules.ui

internal class LayerDrawContent(
  val layer: androidx.compose.ui.graphics.layer.a,
  val kind: Int,
) : kotlin.jvm.functions.Function1<androidx.compose.ui.graphics.drawscope.c, kotlin.Unit> {
  override fun invoke(drawScope: androidx.compose.ui.graphics.drawscope.c) {
    when (kind) {
      0 -> {
        val drawScope = drawScope as androidx.compose.ui.node.f0
        drawScope.a()
        com.google.internal.firebase.inappmessaging.v1.sdkserving.q.E(drawScope, layer)
      }
      else -> {
        val drawContent = com.facebook.react.animated.l(drawScope, 22)
        val drawScope = drawScope as androidx.compose.ui.node.f0
        val innerScope = drawScope.a_6
        val size = innerScope.j()
        // Truncates the packed float width and height into a packed integer size.
        val intSize = (Float.fromBits((size shr 32).toInt()).toInt().toLong() shl 32) or
          (Float.fromBits((size and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL)
        // For a size of 10.7 by 4.2 this passes 10 by 4.
        drawScope.w0(layer, intSize, drawContent)
      }
    }
  }
}
