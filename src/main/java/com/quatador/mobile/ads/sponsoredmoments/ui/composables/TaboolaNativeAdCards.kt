/*
 * Draws the two Compose layouts of a Taboola native ad, a bordered pencil card and a flatter
 * stream card. Both are built from shared pieces: an icon card, a two-line headline and a pair of
 * label texts. Each card first picks its asset through shownAsset and draws nothing when that is
 * null. The whole row of each card is clickable through OpenUrlAction, with 0 as the last argument
 * for the pencil card and 1 for the stream card. Text colors and the label string come from the
 * library's resources.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsColor
import com.quatador.mobile.ads.sponsoredmoments.StringIds
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SponsoredAdViewModel

/**
 * The Compose Taboola native ad cards that SMTaboolaNativeAdView shows for any layout but the graphical
 * large card: the first asset of the ad's placement, its
 * icon, headline, "Ad" label and sponsor; a tap opens the asset's URL and fires the click beacons
 * (OpenUrlAction). Nothing is drawn once the view model's shown flag is false (the dislike option
 * clears it) or when the placement has no asset.
 */
@Composable
internal fun TaboolaPencilAdCard(smAd: SMTaboolaNativeAd, viewModel: SponsoredAdViewModel?) {
    // Returning early from a composable emits no UI, so the card takes no space when there is no
    // asset.
    val item = shownAsset(smAd, viewModel) ?: return
    val context = LocalContext.current
    val shape = RoundedCornerShape(8.dp)
    // clickable comes before padding, so the 16 dp padding is inside the touch area. The
    // background and border come after it, so they are drawn on the padded inner bounds.
    Row(
        Modifier.clickable(onClick = OpenUrlAction(item, context, smAd, 0)).padding(16.dp).fillMaxWidth()
            .background(Color.Transparent, shape)
            .border(1.dp, colorResource(SponsoredMomentsColor.pencil_ad_background_border_color), shape)
    ) {
        // The icon has no end padding; the headline and labels each add 12 dp at their start for
        // the gap.
        AdIcon(item, Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp))
        // The fixed 70 dp height inside 12 dp of vertical padding matches the icon's 70 dp size
        // and padding, so the column lines up with it. The weighted spacer pushes the labels to
        // the bottom.
        Column(Modifier.weight(1f).padding(vertical = 12.dp).height(70.dp)) {
            // The pencil card's headline is 14 sp on 18 sp lines; the stream card uses 16 on 20.
            Headline(item, 14, 18, Modifier.padding(start = 12.dp, top = 2.dp, end = 12.dp))
            Spacer(Modifier.weight(1f))
            Row(Modifier.fillMaxWidth()) { AdLabels(item, Modifier.padding(start = 12.dp, bottom = 2.dp)) }
        }
    }
}

/** The stream's card: icon beside the "Ad" label, sponsor and a larger headline. */
@Composable
internal fun TaboolaStreamAdCard(smAd: SMTaboolaNativeAd, viewModel: SponsoredAdViewModel?) {
    val item = shownAsset(smAd, viewModel) ?: return
    val context = LocalContext.current
    // Here fillMaxWidth comes before clickable and there is no outer padding, so the touch area is
    // the row's full width.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = OpenUrlAction(item, context, smAd, 1))
            .background(Color.Transparent, RoundedCornerShape(8.dp))
    ) {
        AdIcon(item, Modifier)
        Column(Modifier.fillMaxWidth().padding(start = 12.dp, end = 16.dp)) {
            // The labels sit above the headline here, the reverse of the pencil card's order.
            Row { AdLabels(item, Modifier) }
            Headline(item, 16, 20, Modifier.padding(top = 4.dp))
        }
    }
}

private fun shownAsset(smAd: SMTaboolaNativeAd, viewModel: SponsoredAdViewModel?): TaboolaApiAdAsset? {
    // Only an explicit false hides the card. A null view model or a null state value still shows
    // it.
    if (viewModel != null && viewModel.state.value == false) return null
    // Only the first asset is shown. A null placement, a null list or an empty list gives null.
    return smAd.tblAd.placement?.list?.firstOrNull()
}

@Composable
private fun AdIcon(item: TaboolaApiAdAsset, modifier: Modifier) {
    Card(
        modifier,
        colors = CardDefaults.cardColors(containerColor = colorResource(SponsoredMomentsColor.native_large_card_background))
    ) {
        // A null or blank icon URL falls back to the first thumbnail's URL. For example, an
        // iconUrl of " " with thumbnails present loads the first thumbnail's url.
        AsyncImage(
            model = item.iconUrl?.takeUnless { it.isBlank() } ?: item.thumbnail?.firstOrNull()?.url,
            contentDescription = item.branding,
            modifier = Modifier.size(70.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun Headline(item: TaboolaApiAdAsset, size: Int, lineHeight: Int, modifier: Modifier) {
    // A null name shows as empty text. Long names are cut at two lines with an ellipsis.
    Text(
        item.name ?: "", modifier.fillMaxWidth(), colorResource(SponsoredMomentsColor.pencil_ad_title_text_color),
        fontSize = size.sp, fontWeight = FontWeight.Medium, lineHeight = lineHeight.sp, maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
private fun AdLabels(item: TaboolaApiAdAsset, modifier: Modifier) {
    // The color is read once and used for both the label and the sponsor text.
    val color = colorResource(SponsoredMomentsColor.pencil_ad_sponsor_text_color_native_api)
    Text(
        stringResource(StringIds.pencil_ad_type_str), modifier, color, fontSize = 12.sp,
        fontWeight = FontWeight.Bold, lineHeight = 15.sp, maxLines = 1
    )
    // This text does not get the caller's modifier, so the sponsor keeps only its 6 dp gap after
    // the label. A null branding shows as empty text.
    Text(
        item.branding ?: "", Modifier.padding(start = 6.dp), color, fontSize = 12.sp, lineHeight = 15.sp,
        maxLines = 1, overflow = TextOverflow.Ellipsis
    )
}
