/*
 * Draws a stop indicator into the given DrawScope. It uses cc.e_2 when stopSize is null, and
 * fallbackColor or fallbackStrokeCap when the converted color or stroke cap is null.
 */
package expo.modules.ui

import androidx.compose.material3.cc
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function1

class StopIndicatorDrawer(
    val config: DrawStopIndicatorConfig,
    val fallbackColor: Color,
    val fallbackStrokeCap: StrokeCap
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) {
        cc.a(
            p1,
            config.stopSize ?: cc.e_2,
            config.color.toComposeColor() ?: fallbackColor,
            config.strokeCap.toStrokeCap() ?: fallbackStrokeCap
        )
    }
}
