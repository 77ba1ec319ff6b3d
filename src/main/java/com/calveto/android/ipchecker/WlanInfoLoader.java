package com.calveto.android.ipchecker;

import java.util.ArrayList;

/**
 * Reads the Wi-Fi details off the UI thread and posts the rows to fragment.handler. That handler
 * must exist before start() is called.
 */
public final class WlanInfoLoader extends Thread {
  private final WifiInfoFragment fragment;

  public WlanInfoLoader(WifiInfoFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // The click handler reads resources later.
    fragment.resources = fragment.getResources();
    // Titles in the order getWifiInfo returns the values.
    int[] titles = {R.string.tssid, R.string.tbssid, R.string.tipaddress, R.string.tmac,
        R.string.testado};
    String[] values = fragment.getWifiInfo();
    ArrayList list = new ArrayList();
    for (int i = 0; i < titles.length; i++) {
      InfoRow row = new InfoRow();
      row.setTitle(fragment.resources.getString(titles[i]));
      row.setValue(values[i]);
      row.setSection("WIFIINFO");
      list.add(row);
    }

    fragment.handler.post(new AdapterUpdater(fragment, list));
  }
}
