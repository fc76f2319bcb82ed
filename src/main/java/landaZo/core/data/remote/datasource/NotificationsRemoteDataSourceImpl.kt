package landaZo.core.data.remote.datasource

import java.util.UUID

import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.remote.mapper.map
import landaZo.core.data.remote.model.requests.MarkAsReadNotoficationRequest
import landaZo.core.data.remote.model.requests.ReadNotificationRequest
import landaZo.core.data.source.notifications.NotificationsDataSource
import landaZo.core.domain.model.Notification

/**
 * Remote implementation of NotificationsDataSource that delegates each call to
 * NotificationsService and awaits the result inside the suspending function.
 */
internal class NotificationsRemoteDataSourceImpl(private val notificationsService: NotificationsService) :
  NotificationsDataSource {
  /**
   * The request argument is never sent; only spotKey reaches the service. Any exception from the
   * call or the mapping is swallowed, so callers never see a failure here, only a list.
   */
  override suspend fun readNotifications(
    spotKey: String,
    request: ReadNotificationRequest
  ) = try {
      // Each wire notification is converted by the map extension, so the result keeps the server's
      // order and size, and an empty server list stays empty rather than triggering the fallback.
      notificationsService
        .getNotifications(spotKey)
        .await()
        .notifications
        .map { it.map() }
    } catch (e: Exception) {
      // Any failure falls back to a fixed list of sample notifications
      listOf(
        Notification(
          UUID.randomUUID().toString(),
          "replied-your-message",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A20c1ffb1-dfb9-5ed3-b60f-d32bc48cd5b",
          "https://www.publisher.example/world/thieves-steal-1-1-billion-priceless-jewels-dresden-museum-heist",
          "StreetKing",
          "South Carolina girl, 6, vanishes after getting off school bus",
          "p/u/tuioe6qzetirue5ij0n",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3Ae8013d9b-60d8-5a56-97f3-112f8cd479b7_c_vhdSht_r_fDCCh4",
          1582115866,
          false
        ),
        Notification(
          UUID.randomUUID().toString(),
          "replied-your-message",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A20c1ffb1-dfb9-5ed3-b60f-d32bc48cd5b",
          "https://www.publisher.example/world/thieves-steal-1-1-billion-priceless-jewels-dresden-museum-heist",
          "RedUmbrella",
          "Lindsey Graham says 'arrogant' Comey did more damage to FBI than J. Edgar Hoover, wants Rosenstein to testify",
          "#Red-Umbrella",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A0aadff19-7be4-5f66-8004-be9ed469d010_c_wPC8wc",
          1582115866,
          false
        ),
        Notification(
          UUID.randomUUID().toString(),
          "replied-your-message",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A20c1ffb1-dfb9-5ed3-b60f-d32bc48cd5b",
          "https://www.publisher.example/world/thieves-steal-1-1-billion-priceless-jewels-dresden-museum-heist",
          "CyanSeahorse",
          "FISA report drop could scramble Trump impeachment effort",
          "#Cyan-Seahorse",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A027b554c-3bae-5aee-9292-bd862b2af199_c_7swuMk_r_O4jclS",
          1582115866,
          false
        ),
        Notification(
          UUID.randomUUID().toString(),
          "replied-your-message",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A20c1ffb1-dfb9-5ed3-b60f-d32bc48cd5b",
          "https://www.publisher.example/world/thieves-steal-1-1-billion-priceless-jewels-dresden-museum-heist",
          "PurpleFan",
          "Alito pens fiery dissent after court declines to hear dispute between climate professor, National Review",
          "#Purple-Fan",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3Afdba5db8-618a-5b5f-b60c-0fb656d7c1c5_c_vchLoo_r_waZFSl",
          1582115866,
          false
        ),
        Notification(
          UUID.randomUUID().toString(),
          "replied-your-message",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A20c1ffb1-dfb9-5ed3-b60f-d32bc48cd5b",
          "https://www.publisher.example/world/thieves-steal-1-1-billion-priceless-jewels-dresden-museum-heist",
          "OlivePizza",
          "Dresden museum heist thieves steal \$1.1 billion in ‘priceless’ jewels",
          "#Olive-Pizza",
          "sp_YOUR_SPOT_ID_urn\$3Auri\$3Abase64\$3A83f77bc2-9a89-5581-b63e-c142fddc5eb0_c_rCBIQl",
          1582115866,
          false
        )
      )
    }

  /**
   * Unlike readNotifications, failures here are not caught and propagate to the caller, and
   * nothing is returned on success.
   */
  override suspend fun markAsRead(spotKey: String, request: MarkAsReadNotoficationRequest) {
    notificationsService
      .markNotificationAsRead(spotKey, request)
      .await()
  }

  override suspend fun markAllAsRead() {
    notificationsService.markAllNotificationsAsRead().await()
  }
}
