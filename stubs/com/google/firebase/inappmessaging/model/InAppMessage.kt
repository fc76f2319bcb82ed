// Stand-in for Firebase In-App Messaging's message model (not served, see README): the message
// types and the fields that the app's display reads.
package com.google.firebase.inappmessaging.model

class CampaignMetadata(val campaignId: String, val campaignName: String)

class Text(val text: String?)

class ImageData(val imageUrl: String)

class Button(val text: Text?)

class Action(val actionUrl: String?, val button: Button? = null)

/**
 * Unlike the SDK's InAppMessage, this stub has no message type or data map, so only the subclass
 * tells the kinds apart.
 */
abstract class InAppMessage(val campaignMetadata: CampaignMetadata)

class ModalMessage(
    campaignMetadata: CampaignMetadata,
    val title: Text?,
    val body: Text?,
    val imageData: ImageData?,
    val action: Action?,
) : InAppMessage(campaignMetadata)

class CardMessage(
    campaignMetadata: CampaignMetadata,
    val title: Text?,
    val body: Text?,
    val portraitImageData: ImageData?,
    val primaryAction: Action?,
    val secondaryAction: Action?,
) : InAppMessage(campaignMetadata)

class BannerMessage(
    campaignMetadata: CampaignMetadata,
    val title: Text?,
    val body: Text?,
    val imageData: ImageData?,
    val action: Action?,
) : InAppMessage(campaignMetadata)

class ImageOnlyMessage(campaignMetadata: CampaignMetadata, val imageData: ImageData?, val action: Action?) :
    InAppMessage(campaignMetadata)
