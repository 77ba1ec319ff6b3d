package com.calveto.android.ipchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private HttpServer server;
  private Activity app;
  private ClipboardManager clipboard;

  @Before
  public void setUp() throws Exception {
    server = AppLauncher.startInfoServer();
    app = AppLauncher.startApp();
    clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  @After
  public void tearDown() {
    server.stop(0);
    Pantallaprincipal.rowActionEnabled = false;
  }

  private static void drag(ListView list, float distance) {
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
  }

  @Test
  public void wifiRowsNotConnectedThenConnectedToAHiddenNetwork() throws Exception {
    ListFragment screen = AppLauncher.show(app, 1);
    assertEquals(Arrays.asList("SSID: N/A", "BSSID: N/A", "IP address: N/A", "MAC address: N/A",
        "State: Not connected"), AppLauncher.rows(screen));

    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("HomeNet");
    shadowOf(info).setBSSID("02:00:00:00:00:01");
    shadowOf(info).setMacAddress("02:00:00:00:00:02");
    shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, (byte) 200}));
    info.setHiddenSSID(true);
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    assertEquals(Arrays.asList("SSID: \"HomeNet\" (hidden)", "BSSID: 02:00:00:00:00:01",
        "IP address: 192.0.2.200", "MAC address: 02:00:00:00:00:02", "State: Connected"),
        AppLauncher.reload(app, screen));
  }

  @Test
  public void mobileRowsWithoutASimThenRmnet0AndPpp0() throws Exception {
    ListFragment screen = AppLauncher.show(app, 2);
    assertEquals(Arrays.asList("Mobile data: No SIM card"), AppLauncher.rows(screen));

    ShadowSystemProperties.override("gsm.sim.state", "READY");
    ShadowSystemProperties.override("gsm.operator.alpha", "Net");
    ShadowSystemProperties.override("gsm.operator.numeric", "310260");
    ShadowSystemProperties.override("gsm.operator.isroaming", "true");
    ShadowSystemProperties.override("net.rmnet0.dns1", "192.0.2.1");
    ShadowSystemProperties.override("net.rmnet0.gw", "192.0.2.9");
    ShadowSystemProperties.override("net.ppp0.gw", "192.0.2.8");
    List<String> rows = AppLauncher.reload(app, screen);
    assertEquals(13, rows.size());
    assertEquals("Network operator: Net (310260)", rows.get(2));
    assertEquals(Arrays.asList("Roaming: Roaming", "Network type: ", "IP address: 192.0.2.9",
        "DNS 1: 192.0.2.1", "DNS 2: ", "Interface: rmnet0"), rows.subList(6, 12));

    ShadowSystemProperties.override("gsm.operator.isroaming", "false");
    ShadowSystemProperties.override("net.rmnet0.dns1", "");
    rows = AppLauncher.reload(app, screen);
    assertEquals(Arrays.asList("Roaming: Not roaming", "Network type: ", "IP address: 192.0.2.8",
        "DNS 1: ", "DNS 2: ", "Interface: ppp0"), rows.subList(6, 12));
  }

  @Test
  public void tapCopiesTheRowUnlessItIsNotCopyable() throws Exception {
    ListFragment screen = AppLauncher.show(app, 2);
    screen.getListView().performItemClick(null, 0, 0);
    assertFalse(clipboard.hasPrimaryClip());

    screen = AppLauncher.show(app, 0);
    screen.getListView().performItemClick(null, 0, 0);
    assertEquals("Public IP: 127.0.0.1", clipboard.getPrimaryClip().getItemAt(0).getText());
    assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void rowActionSharesInsteadOfCopying() throws Exception {
    shadowOf(app).clickMenuItem(0);
    ListFragment screen = AppLauncher.show(app, 1);
    screen.getListView().performItemClick(null, 4, 0);
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals("text/plain", send.getType());
    assertEquals("State: Not connected", send.getStringExtra(Intent.EXTRA_TEXT));
    assertFalse(clipboard.hasPrimaryClip());
  }

  @Test
  public void pullDownFromTheTopLoadsAgain() throws Exception {
    ListFragment screen = AppLauncher.show(app, 2);
    float density = app.getResources().getDisplayMetrics().density;
    drag(screen.getListView(), 20 * density);
    assertEquals(0, ShadowToast.shownToastCount());

    ListAdapter before = screen.getListAdapter();
    drag(screen.getListView(), 200 * density);
    assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());
    AppLauncher.awaitRows(app, before);
  }
}
