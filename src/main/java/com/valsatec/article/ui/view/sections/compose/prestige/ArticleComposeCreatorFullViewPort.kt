/*
 * Renders a full-screen article hero: an image sized to the screen, a gradient drawable over it,
 * and a bottom-centered stack of title, subheadline and a tappable down-arrow. The public entry
 * point reads three fields from ArticleContent and passes them, with the optional scroll
 * controller, to Y4CreatorFullViewPort, which layers the pieces in draw order. The controller is
 * shared state. HeroImage writes the image's measured height into targetScrollY while that value
 * is still zero, and a tap on the arrow calls restoreScroll. With a null controller, as in the
 * preview, neither interaction does anything.
 */
package com.valsatec.article.ui.view.sections.compose.prestige

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valsatec.article.ui.R
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.view.ArticleView
import com.valsatec.article.ui.viewmodel.ArticleContent

@Composable
internal fun ArticleComposeCreatorFullViewPort(
  content: ArticleContent,
  scrollViewDelegate: ArticleView.ScrollController?,
) {
  // Only title, subheadline and the image url are read; a missing image gives AsyncImage a null
  // model.
  Y4CreatorFullViewPort(
    title = content.title,
    subheadline = content.subheadline,
    imageUrl = content.image?.url,
    scrollViewDelegate = scrollViewDelegate
  )
}

@Composable
private fun Y4CreatorFullViewPort(
  title: String?,
  subheadline: String?,
  imageUrl: String?,
  scrollViewDelegate: ArticleView.ScrollController?,
) {
  // Box children draw in declaration order, so the gradient covers the image and the text column
  // sits above both.
  Box {
    HeroImage(imageUrl, scrollViewDelegate)
    Gradient()
    // Aligned to the bottom of the Box, whose size comes from the screen-sized image and the
    // larger gradient; the trailing 32dp spacer keeps the arrow off the bottom edge.
    Column(
      modifier = Modifier
        .align(Alignment.BottomCenter),
      verticalArrangement = Arrangement.Bottom,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      HeaderTitleText(title)
      SubheadlineText(subheadline)
      Spacer(
        modifier = Modifier
          .height(30.dp)
      )
      Icon(scrollViewDelegate)
      Spacer(
        modifier = Modifier
          .height(32.dp)
      )
    }
  }
}

@Composable
private fun HeroImage(
  imageUrl: String?,
  scrollViewDelegate: ArticleView.ScrollController?,
) {
  val configuration = LocalConfiguration.current
  // Landscape scales the image by width and portrait by height, matching whichever screen side is
  // longer in that orientation.
  val scale = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    ContentScale.FillWidth
  } else {
    ContentScale.FillHeight
  }

  // The size comes from the configuration's dp dimensions, so the hero spans the whole viewport.
  AsyncImage(
    model = imageUrl,
    contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_hero_image_content_desc),
    contentScale = scale,
    modifier = Modifier
      .height((configuration.screenHeightDp).dp)
      .width((configuration.screenWidthDp).dp)
      .onGloballyPositioned { coordinates ->
        // Remember the hero image height once as the scroll target.
        scrollViewDelegate?.let {
          // boundsInWindow is in pixels, so the stored height is a truncated pixel value; for
          // example, 2340.6 becomes 2340.
          val height = coordinates.boundsInWindow().height.toInt()
          // Zero means unset, so only the first nonzero measurement is kept and later layout
          // passes, such as after rotation, leave it alone; a measured height of zero keeps the
          // slot open for the next pass.
          if (it.targetScrollY == 0) {
            it.targetScrollY = height
          }
        }
      }
  )
}

@Composable
private fun Gradient() {
  val configuration = LocalConfiguration.current
  // FillBounds stretches the drawable to the screen size plus the extra constant on each axis, so
  // it extends past the image.
  Image(
    painter = painterResource(id = R.drawable.article_ui_sdk_full_view_port_gradient),
    contentDescription = stringResource(
      id = R.string.article_ui_sdk_prestige_gradient_content_desc
    ),
    contentScale = ContentScale.FillBounds,
    modifier = Modifier
      .height(configuration.screenHeightDp.dp + ArticleUiConstants.PRESTIGE_GRADIENT_EXTRA_SIZE)
      .width(configuration.screenWidthDp.dp + ArticleUiConstants.PRESTIGE_GRADIENT_EXTRA_SIZE),
  )
}

@Composable
private fun HeaderTitleText(title: String?) {
  // A null title draws nothing but an empty one still emits a Text, whereas the subheadline skips
  // both null and empty.
  if (title != null) {
    val font = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_regular))
    Text(
      text = title,
      color = colorResource(id = R.color.article_ui_sdk_creator_headline_text_color),
      fontSize = 22.sp,
      fontWeight = FontWeight.Bold,
      fontFamily = font,
      textAlign = TextAlign.Center,
      lineHeight = 28.sp
    )
  }
}

@Composable
private fun SubheadlineText(subheadline: String?) {
  if (!subheadline.isNullOrEmpty()) {
    val font = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_regular))
    Text(
      text = subheadline,
      modifier = Modifier
        .padding(top = 8.dp),
      color = colorResource(id = R.color.article_ui_sdk_creator_subheadline_text_color),
      fontSize = 16.sp,
      fontWeight = FontWeight.Light,
      fontFamily = font,
      textAlign = TextAlign.Center,
      lineHeight = 20.sp
    )
  }
}

@Composable
private fun Icon(scrollViewDelegate: ArticleView.ScrollController?) {
  // The clickable Box takes its size from its own area constants, separate from the oval and arrow
  // sizes, so the tap target can be larger or smaller than the drawn icon.
  Column(
    verticalArrangement = Arrangement.Top,
  ) {
    Box(
      Modifier
        .width(ArticleUiConstants.PRESTIGE_ICON_AREA_WIDTH)
        .height(ArticleUiConstants.PRESTIGE_ICON_AREA_HEIGHT)
        .align(Alignment.CenterHorizontally)
        .clickable {
          // With a null controller the click is consumed and nothing happens.
          scrollViewDelegate?.restoreScroll()
        },
    ) {
      // The oval is drawn before the arrow and both are centered, so the arrow sits on top of the
      // oval.
      Image(
        painter = painterResource(id = R.drawable.article_ui_sdk_prestige_oval),
        contentDescription = stringResource(
          id = R.string.article_ui_sdk_prestige_oval_content_desc
        ),
        modifier = Modifier
          .width(ArticleUiConstants.PRESTIGE_OVAL_WIDTH)
          .height(ArticleUiConstants.PRESTIGE_OVAL_HEIGHT)
          .align(Alignment.Center)
      )
      Image(
        painter = painterResource(id = R.drawable.article_ui_sdk_prestige_arrow_down),
        contentDescription = stringResource(
          id = R.string.article_ui_sdk_prestige_arrow_down_content_desc
        ),
        modifier = Modifier
          .width(ArticleUiConstants.PRESTIGE_ARROW_DOWN_WIDTH)
          .height(ArticleUiConstants.PRESTIGE_ARROW_DOWN_HEIGHT)
          .align(Alignment.Center)
      )
    }
  }
}

@Preview
@Composable
private fun ArticleComposeCreatorFullViewPortPreview() {
  // A null controller keeps the preview from touching any scroll state; the url is only handed to
  // AsyncImage.
  Y4CreatorFullViewPort(
    title = "Header Title of the Article",
    subheadline = "Subheadline of the Article",
    imageUrl = "https://images.example/uploaded-images/preview-image",
    scrollViewDelegate = null
  )
}
