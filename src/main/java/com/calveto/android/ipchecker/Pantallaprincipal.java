package com.calveto.android.ipchecker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: one action bar tab for each info screen. Its options menu switches the row action
 * on and off.
 */
public final class Pantallaprincipal extends Activity {

  // While on, a tapped row goes to handleRowAction instead of the clipboard.
  static boolean rowActionEnabled = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar bar = getActionBar();
    bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    addTab(bar, R.string.tabgeneral, new GeneralInfoFragment());
    addTab(bar, R.string.tabwifi, new WifiInfoFragment());
    addTab(bar, R.string.tabmobile, new MobileInfoFragment());
  }

  // A selected tab shows its screen in place of the one before.
  private void addTab(ActionBar bar, int title, final Fragment screen) {
    bar.addTab(bar.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
      public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        ft.replace(android.R.id.content, screen);
      }

      public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
      }

      public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
      }
    }));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(R.string.rowaction).setCheckable(true).setChecked(rowActionEnabled);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The menu holds this one item.
    rowActionEnabled = !rowActionEnabled;
    item.setChecked(rowActionEnabled);
    return true;
  }

  // Shares the row as "title: value", the same text that a tap copies.
  static void handleRowAction(InfoRow row, Context context) {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("text/plain");
    send.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s", row.getTitle(), row.getValue()));
    context.startActivity(Intent.createChooser(send, null));
  }
}
