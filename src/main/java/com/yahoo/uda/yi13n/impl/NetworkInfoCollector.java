/*
 * Actor that samples carrier and connectivity state when onReady runs. It stores the result in
 * eventSink as a NetworkData, which TransferManager reads through fetchSink. Carrier name and
 * operator code come from TelephonyManager, and the data network type is mapped to a text label.
 * ConnectivityManager reports whether the active network is connected and whether it is wifi. Each
 * service lookup is null-checked, so a missing service leaves its field at the default: empty
 * string, "UNKNOWN" or false.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Properties;

import com.yahoo.data.bcookieprovider.Logger;
import com.yahoo.uda.yi13n.internal.NetworkData;

public final class NetworkInfoCollector extends ContextualActor {
  public NetworkInfoCollector(
      final com.yahoo.actorkit.Actor realHandler,
      final Properties settings,
      final Context context) {
    super(realHandler, settings, context);
  }

  @Override
  public final void onReady() {
    // If the service or the operator name is null, the name falls back to an empty string.
    final TelephonyManager nameTelephony = (TelephonyManager) context.getSystemService("phone");
    String carrierCode = "";
    String carrierName;
    if (nameTelephony == null || (carrierName = nameTelephony.getNetworkOperatorName()) == null) {
      carrierName = "";
    }
    Locale.getDefault().getCountry();
    final TelephonyManager operatorTelephony = (TelephonyManager) context.getSystemService("phone");
    if (operatorTelephony != null) {
      final String networkOperator = operatorTelephony.getNetworkOperator();
      if (networkOperator != null) {
        carrierCode = networkOperator;
      }
    }
    final TelephonyManager typeTelephony = (TelephonyManager) context.getSystemService("phone");
    String networkType = "UNKNOWN";
    boolean wifiConnected = false;
    if (typeTelephony != null) {
      int dataNetworkType;
      try {
        // 0 is PackageManager.PERMISSION_GRANTED. From API 30 (R) on, getDataNetworkType is used;
        // earlier releases use getNetworkType.
        if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dataNetworkType = typeTelephony.getDataNetworkType();
          } else {
            dataNetworkType = typeTelephony.getNetworkType();
          }
        } else {
          // 100 marks a missing READ_PHONE_STATE permission
          dataNetworkType = 100;
        }
      } catch (SecurityException e) {
        Logger.debug("Utils", "security exception while getting network type");
        // 0 matches no case in the switch, so a SecurityException leaves networkType as "UNKNOWN".
        dataNetworkType = 0;
      }
      if (dataNetworkType != 100) {
        // The switch turns TelephonyManager codes into labels: 13 gives "LTE" and 15 gives "HSPA",
        // while 0, 16 and other unlisted codes keep "UNKNOWN".
        switch (dataNetworkType) {
          case 1:
            networkType = "GPRS";
            break;
          case 2:
            networkType = "EDGE";
            break;
          case 3:
            networkType = "UMTS";
            break;
          case 4:
            networkType = "CDMA";
            break;
          case 5:
          case 6:
          case 12:
          case 14:
            networkType = "EVDO";
            break;
          case 7:
            networkType = "OTHER";
            break;
          case 8:
          case 9:
          case 10:
          case 15:
            networkType = "HSPA";
            break;
          case 11:
            networkType = "IDEN";
            break;
          case 13:
            networkType = "LTE";
            break;
          default:
            break;
        }
      } else {
        networkType = "READ PHONE STATE PERMISSION DENIED";
      }
    }
    final ConnectivityManager typeConnectivity = (ConnectivityManager) context.getSystemService("connectivity");
    if (typeConnectivity != null) {
      final NetworkInfo typeNetworkInfo = typeConnectivity.getActiveNetworkInfo();
      if (typeNetworkInfo != null) {
        typeNetworkInfo.getType();
      }
    }
    final ConnectivityManager stateConnectivity = (ConnectivityManager) context.getSystemService("connectivity");
    boolean connected;
    NetworkInfo activeNetworkInfo;
    // connected is true only when the service exists, there is an active network and that network
    // reports isConnected.
    if (stateConnectivity != null && (activeNetworkInfo = stateConnectivity.getActiveNetworkInfo()) != null
        && activeNetworkInfo.isConnected()) {
      connected = true;
    } else {
      connected = false;
    }
    final ConnectivityManager wifiConnectivity = (ConnectivityManager) context.getSystemService("connectivity");
    if (wifiConnectivity != null) {
      final NetworkInfo wifiNetworkInfo = wifiConnectivity.getActiveNetworkInfo();
      // Type 1 is the wifi network type
      if (wifiNetworkInfo != null && wifiNetworkInfo.getType() == 1) {
        // Only the active network is checked, so wifiConnected stays false whenever the active
        // network is another type.
        wifiConnected = wifiNetworkInfo.isConnected();
      }
    }
    // Each onReady call replaces the sample, so fetchSink callers see the latest values.
    eventSink =
        new NetworkData(
            carrierName,
            carrierCode,
            networkType,
            connected,
            wifiConnected);
    initialize();
  }
}
