package com.calveto.android.ipchecker;

import java.util.ArrayList;

/**
 * Runs on the UI thread through the fragment's handler and installs a new adapter over the loaded
 * rows.
 */
final class AdapterUpdater implements Runnable {
  private final ArrayList list;
  private MobileInfoLoader mi;

  AdapterUpdater(MobileInfoLoader mi, ArrayList list) {
    this.mi = mi;
    this.list = list;
  }

  public final void run() {
    mi.fragment.setListAdapter(new InfoAdapter(mi.fragment.getActivity(), list));
  }
}
