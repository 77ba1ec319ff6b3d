package com.calveto.android.ipchecker;

import java.util.ArrayList;

/**
 * Runs on the UI thread through the fragment's handler and installs a new adapter over the loaded
 * rows.
 */
final class AdapterUpdater implements Runnable {
  private final ArrayList list;
  private MobileInfoLoader loader;

  AdapterUpdater(MobileInfoLoader loader, ArrayList list) {
    this.loader = loader;
    this.list = list;
  }

  public final void run() {
    loader.fragment.setListAdapter(new InfoAdapter(loader.fragment.getActivity(), list));
  }
}
