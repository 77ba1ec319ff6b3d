/*
 * Dialog button listener that only cancels the dialog; the fragment passed to the constructor is
 * not kept.
 */
package com.calveto.android.ipchecker;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

  DismissListener(GeneralInfoFragment generalInfo) {
  }

  public final void onClick(final DialogInterface dialog, final int id) {
    dialog.cancel();
  }
}
