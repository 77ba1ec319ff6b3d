/*
 * Lists Wi-Fi details. getWifiInfo reads the WifiManager's current connection and returns five
 * strings in a fixed order: SSID, BSSID, dotted IPv4 address, MAC and connection-state text. When
 * the connection has no BSSID, the first four are "N/A" and the state is the not-active text.
 * onCreateView creates a Handler and then starts a WlanInfoLoader thread, and initLayout starts
 * another. A row click copies "title: value" to the clipboard unless the row is uncopyable or row
 * actions are enabled.
 */
package com.calveto.android.ipchecker;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Locale;

public final class WifiInfoFragment extends BaseFragmentActivity {

  /**
   * onRowClick reads this for the clip label, so it has to be set before a row is clicked.
   */
  Resources resources;
  Handler handler;

  // returns ssid, bssid, ip address, mac address and connection state
  final String[] getWifiInfo() {
    WifiInfo connectionInfo = ((WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    int ipAddress = connectionInfo.getIpAddress();
    Resources res = getActivity().getResources();
    String bssid = "N/A";
    String ssid = "N/A";
    String ip = "N/A";
    String mac = "N/A";
    String state = res.getString(R.string.tresgesnotactivo);
    // A null BSSID is taken as no connection, leaving every default in place.
    if (connectionInfo.getBSSID() != null) {
      bssid = connectionInfo.getBSSID();
      String rawSsid = connectionInfo.getSSID();
      mac = connectionInfo.getMacAddress();
      state = res.getString(R.string.tresgesactivo);
      // For a hidden network the resource 2131165236 is appended. A null SSID then shows as "null".
      ssid = connectionInfo.getHiddenSSID() ? rawSsid + res.getString(2131165236) : rawSsid;
      // the address is stored little-endian
      ip = String.format(Locale.US, "%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff,
          ipAddress >> 16 & 0xff, ipAddress >>> 24);
    }
    return new String[]{ssid, bssid, ip, mac, state};
  }

  private void loadWifiInfo() {
    new WlanInfoLoader(this).start();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    // Created before the loader starts, on the thread running onCreateView.
    handler = new Handler();
    loadWifiInfo();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onRowClick(ListView l, int position) {
    InfoRow row = (InfoRow) l.getItemAtPosition(position);
    if (!row.isCopyable()) {
      // row cannot be copied
      return;
    }
    if (Pantallaprincipal.rowActionEnabled) {
      Pantallaprincipal.handleRowAction(row, getActivity());
      return;
    }
    // A row titled "Title" with value "value" becomes "Title: value".
    String textToCopy = String.format("%s: %s", row.getTitle(), row.getValue());
    ClipboardManager clipboard;

    // Below Honeycomb the older text clipboard is used; from Honeycomb on, a labelled ClipData is
    // set as the primary clip.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(textToCopy);
    } else {
      android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText(resources.getString(R.string.clipboard), textToCopy);
      clipboard2.setPrimaryClip(clip);
    }

    Toast.makeText(getActivity(), R.string.msgcopiado,Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void initLayout() {
    Toast.makeText(getActivity(), R.string.pullrefresh_info,Toast.LENGTH_SHORT).show();
    loadWifiInfo();
  }
}
