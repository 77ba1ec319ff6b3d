/*
 * Lists mobile-network details. onCreateView creates a Handler on the calling thread and starts a
 * MobileInfoLoader thread. That loader fills resources and posts the finished rows back through
 * the handler, and initLayout starts another loader the same way. A row click copies "title:
 * value" to the clipboard unless the row is uncopyable or row actions are enabled.
 */
package com.calveto.android.ipchecker;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

public final class MobileInfoFragment extends BaseFragmentActivity {

  /**
   * Filled by MobileInfoLoader on its thread; onRowClick reads it for the clip label.
   */
  Resources resources;
  Handler handler;

  private void loadMobileInfo() {
    new MobileInfoLoader(this).start();
  }

  @Override
  @SuppressWarnings("deprecation")
  public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    // Created before the loader starts, because the loader posts its result through this handler.
    handler = new Handler();
    loadMobileInfo();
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
    loadMobileInfo();
  }
}
