package com.calveto.android.ipchecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import infoserver.InfoServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, with the info server stand-in on 127.0.0.1,
 * prints each tab's rows, then taps a row to copy it and to share it. Run by the README's start
 * command, not by the plain test run. The tests share its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  // Starts the info server stand-in and points the app's ipchecker.server setting at it.
  static HttpServer startInfoServer() throws Exception {
    HttpServer server = InfoServer.start(0);
    System.setProperty("ipchecker.server",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/android.php");
    return server;
  }

  static Activity startApp() {
    return Robolectric.buildActivity(Pantallaprincipal.class).setup().get();
  }

  // Selects a tab and waits for its screen's rows.
  static ListFragment show(Activity app, int tab) throws InterruptedException {
    app.getActionBar().getTabAt(tab).select();
    return awaitRows(app, null);
  }

  // Runs the main looper until the shown screen has an adapter other than before.
  static ListFragment awaitRows(Activity app, ListAdapter before) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      ListFragment screen =
          (ListFragment) app.getFragmentManager().findFragmentById(android.R.id.content);
      if (screen != null && screen.getListAdapter() != null && screen.getListAdapter() != before) {
        return screen;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("no rows were shown");
  }

  // Loads the screen again through its initLayout and returns its new rows.
  static List<String> reload(Activity app, ListFragment screen) throws InterruptedException {
    ListAdapter before = screen.getListAdapter();
    ((BaseFragmentActivity) screen).initLayout();
    return rows(awaitRows(app, before));
  }

  // The rows as "title: value".
  static List<String> rows(ListFragment screen) {
    List<String> rows = new ArrayList<>();
    ListAdapter adapter = screen.getListAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      InfoRow row = (InfoRow) adapter.getItem(i);
      rows.add(row.getTitle() + ": " + row.getValue());
    }
    return rows;
  }

  @Test
  public void start() throws Exception {
    HttpServer server = startInfoServer();
    Activity app = startApp();
    for (int tab = 0; tab < 3; tab++) {
      ListFragment screen = show(app, tab);
      System.out.println("== " + app.getActionBar().getTabAt(tab).getText());
      for (String row : rows(screen)) {
        System.out.println(row);
      }
    }
    // A tap copies the first General row; with the menu's row action on, a tap shares it.
    ListView general = show(app, 0).getListView();
    general.performItemClick(null, 0, 0);
    System.out.println("copied: " + ((ClipboardManager) app.getSystemService(
        Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    shadowOf(app).clickMenuItem(0);
    general.performItemClick(null, 0, 0);
    System.out.println("shared: " + shadowOf(app).getNextStartedActivity()
        .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    server.stop(0);
  }
}
