/*
 * Renders the ad view in Compose by wrapping it in a ConstraintLayout through AndroidView. When
 * adsConfig.hasBorder is set, it also draws a 1dp rounded border around the composable and gives
 * the ad view a background and style.
 */
package com.valsatec.article.ui.view.sections.compose.ads

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.AdsConfig
import com.valsatec.article.ui.utils.ArticleUtils2

@Composable
internal fun PencilAdComposable(view: View, adsConfig: AdsConfig) {
    // Without hasBorder, the composable gets an unmodified Modifier and no border.
    val modifier = if (adsConfig.hasBorder) {
        Modifier.border(
            border = BorderStroke(
                width = 1.dp,
                color = colorResource(id = R.color.article_ui_sdk_pencil_ad_border_color)
            ),
            shape = RoundedCornerShape(8.dp)
        )
    } else {
        Modifier
    }
    AndroidView(
        factory = { context ->
            ConstraintLayout(context).apply {
                // A View can have only one parent, and addView throws if one remains, so the view
                // is first removed from any earlier container, such as one left by a previous
                // composition.
                val parent = (view.parent as ViewGroup?)
                parent?.removeView(view)
                if (adsConfig.hasBorder) {
                    view.background =
                        AppCompatResources.getDrawable(
                            context,
                            R.color.article_ui_sdk_sports_background_layout
                        )
                    ArticleUtils2.applyStyle(view)
                }
                // The factory runs only when the AndroidView is created, and there is no update
                // block, so recomposition does not re-add the view.
                addView(view)
            }
        }, modifier = modifier
    )
}
