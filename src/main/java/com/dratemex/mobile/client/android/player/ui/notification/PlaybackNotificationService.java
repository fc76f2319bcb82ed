package com.dratemex.mobile.client.android.player.ui.notification;

import android.app.Service;

/**
 * Base class for the media style notification service.
 */

abstract public class PlaybackNotificationService extends Service {
}
