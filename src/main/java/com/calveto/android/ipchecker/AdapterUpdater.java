/*
 * Runnable that installs a new InfoAdapter over the given row list on the fragment, when the
 * handler it is posted to runs it.
 */
package com.calveto.android.ipchecker;

import java.util.ArrayList;

final class AdapterUpdater implements Runnable {
  private final ArrayList list;
  private BaseFragmentActivity fragment;

  AdapterUpdater(BaseFragmentActivity fragment, ArrayList list) {
    this.fragment = fragment;
    this.list = list;
  }

  public final void run() {
    fragment.setListAdapter(new InfoAdapter(fragment.getActivity(), list));
  }
}
