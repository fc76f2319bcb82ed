/*
 * Renders a full-screen error state: an icon, a centered message and a single pill-shaped retry
 * button, stacked in the middle of the screen. The public composable builds the text attributes
 * from the article theme, then passes them to private pieces for the image, text and button. Those
 * pieces turn the attributes into Compose styles, resolving the color id through selectThemeColor
 * with the current context. The button's click is forwarded unchanged to the caller's callback. A
 * private preview composes the same stack from fixed attributes and resources.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.ButtonThemeColors
import com.valsatec.article.ui.view.theme.FontAttributes
import com.yahoo.android.fonts.FontIds

@Composable
internal fun ArticleErrorStateComposeView(
    errorText: String,
    buttonText: String,
    callBack: () -> Unit
) {
    val errorSymbol = painterResource(ArticleUiDrawables.article_ui_sdk_finance_error_symbol)
    val errorTextAttributes = ArticleTheme.createFontAttributes(
        17.5f,
        FontWeight.Normal.weight,
        14.sp
    )

    // Starts from the current theme's button text style and overrides only weight, line height,
    // colors and size. Both color slots get the same id, so the label color is the same whichever
    // slot is chosen.
    val buttonTextAttributes =
        ArticleTheme.currentTheme().textStyles().buttonText.copy(
            fontWeight = FontWeight.Bold.weight,
            lineHeight = 20.0f,
            colors = ButtonThemeColors(
                ArticleUiColorIds.article_ui_sdk_finance_error_button_text_color,
                ArticleUiColorIds.article_ui_sdk_finance_error_button_text_color,
            ),
            fontSize = 16.sp
        )

    // The Column fills the screen and paints the error background, so nothing behind this view
    // shows through. Its children are centered on both axes.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ArticleUiColorIds.article_ui_sdk_finance_error_view_background_color)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ErrorImage(errorSymbol)
        // Fixed gaps of 8dp between icon and message and 24dp between message and button keep the
        // spacing the same at any screen size.
        Spacer(modifier = Modifier.height(8.dp))
        ErrorText(errorText, errorTextAttributes)

        Spacer(modifier = Modifier.height(24.dp))

        ErrorButton(buttonText, buttonTextAttributes, callBack)
    }
}

@Composable
private fun ErrorButton(
    text: String,
    buttonTextAttrs: FontAttributes,
    callBack: () -> Unit
) {
    // The button has a fixed 124dp by 53.14dp size. Its 40dp corner radius is more than half the
    // height, which is about 26.6dp, so both ends draw as full semicircles.
    Button(
        onClick = { callBack.invoke() },
        modifier = Modifier
            .width(124.dp)
            .height(53.14f.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = ArticleUiColorIds.article_ui_sdk_finance_error_button_background_color)
        ),
        shape = RoundedCornerShape(40.dp)
    ) {
        // maxLines = 1 keeps the label to a single line inside the fixed 124dp width, so a long
        // label is cut off instead of wrapping.
        Text(
            text = text,
            color = colorResource(selectThemeColor(buttonTextAttrs.colors, LocalContext.current)),
            fontSize = buttonTextAttrs.fontSize,
            fontWeight = FontWeight(buttonTextAttrs.fontWeight),
            fontFamily = FontFamily(Font(buttonTextAttrs.font)),
            textAlign = TextAlign.Center,
            lineHeight = buttonTextAttrs.lineHeight.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun ErrorImage(painter: Painter) {
    // contentDescription is null, so accessibility services treat the icon as decorative and read
    // only the message and button.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .padding(1.dp)
            .width(48.dp)
            .height(48.dp),
        contentScale = ContentScale.None
    )
}

@Composable
private fun ErrorText(
    text: String,
    errorTextAttrs: FontAttributes
) {
    val context = LocalContext.current
    Text(
        text = text,
        modifier = Modifier.width(148.dp),
        style = TextStyle(
            color = colorResource(id = selectThemeColor(errorTextAttrs.colors, context)),
            fontSize = errorTextAttrs.fontSize,
            fontWeight = FontWeight(errorTextAttrs.fontWeight),
            fontFamily = FontFamily(Font(errorTextAttrs.font)),
            textAlign = TextAlign.Center,
            lineHeight = errorTextAttrs.lineHeight.sp
        )
    )
}

@Composable
private fun PreviewArticleErrorView() {
    // Unlike the themed view, the preview builds FontAttributes directly from font ids, weights,
    // line heights and sizes, with the same color id in both slots.
    val errorTextFontAttribute =
        FontAttributes(
            FontIds.yfont_regular,
            FontWeight.Normal.weight,
            lineHeight = 17.5f,
            colors = ButtonThemeColors(
                ArticleUiColorIds.article_ui_sdk_batcave,
                ArticleUiColorIds.article_ui_sdk_batcave
            ),
            fontSize = 14.sp
        )

    val buttonTextFontAttribute = FontAttributes(
        FontIds.yfont_bold,
        FontWeight.Bold.weight,
        lineHeight = 20.0f,
        colors = ButtonThemeColors(
            ArticleUiColorIds.article_ui_sdk_batcave,
            ArticleUiColorIds.article_ui_sdk_batcave
        ),

        fontSize = 16.sp
    )
    // Uses the same stack and spacing as the main view but sets no background color. It passes an
    // empty lambda, so tapping the button does nothing.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ErrorImage(
            painterResource(
                ArticleUiDrawables.article_ui_sdk_information
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        ErrorText(
            stringResource(
                ArticleUiStringIds.article_ui_sdk_recoverable_error_message
            ), errorTextFontAttribute
        )

        Spacer(modifier = Modifier.height(24.dp))

        ErrorButton(
            stringResource(ArticleUiStringIds.article_ui_sdk_try_again),
            buttonTextFontAttribute,
            {}
        )
    }
}
