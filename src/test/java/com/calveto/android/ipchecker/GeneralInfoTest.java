package com.calveto.android.ipchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TwoLineListItem;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralInfoTest {
  private HttpServer server;
  private SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    server = AppLauncher.startInfoServer();
    prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ipchecker2",
        Context.MODE_PRIVATE);
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private static String local(boolean ipv6) {
    String address = DeviceInfo.getIpAddress(ipv6);
    return address.isEmpty() ? "No data" : address;
  }

  @Test
  public void downloadsShowsNineRowsAndCachesTheBody() throws Exception {
    ShadowSystemProperties.override("net.dns1", "192.0.2.53");
    ShadowSystemProperties.override("net.dns2", "192.0.2.54");
    ShadowSystemProperties.override("net.hostname", "phone");
    ListFragment screen = AppLauncher.awaitRows(AppLauncher.startApp(), null);
    String ua = "Java/" + System.getProperty("java.version");
    assertEquals(Arrays.asList("Public IP: 127.0.0.1", "IPv6: " + local(true),
        "IPv4: " + local(false), "Via: None", "User agent: " + ua,
        "Location: Loopback (this machine)", "DNS 1: 192.0.2.53", "DNS 2: 192.0.2.54",
        "Hostname: phone"), AppLauncher.rows(screen));
    assertEquals("[{\"ip\":\"127.0.0.1\",\"via\":\"\",\"ua\":\"" + ua
        + "\",\"geoip\":\"Loopback (this machine)\"}]", prefs.getString("netcache", ""));
    TwoLineListItem first = (TwoLineListItem) screen.getListView().getChildAt(0);
    assertEquals("Public IP", first.getText1().getText().toString());
    assertEquals("127.0.0.1", first.getText2().getText().toString());
  }

  @Test
  public void showsTheCacheWithoutARequest() throws Exception {
    server.stop(0);
    prefs.edit().putString("netcache",
        "[{\"ip\":\"198.51.100.7\",\"via\":\"proxy\",\"ua\":\"x\",\"geoip\":\"Here\"}]").commit();
    ListFragment screen = AppLauncher.awaitRows(AppLauncher.startApp(), null);
    assertEquals("Public IP: 198.51.100.7", AppLauncher.rows(screen).get(0));
    assertEquals("Via: proxy", AppLauncher.rows(screen).get(3));
  }

  @Test
  public void errorReplyGivesOneErrorRowAndIsNotCached() throws Exception {
    // Any app but ipcheck gets the server's error reply.
    System.setProperty("ipchecker.server", System.getProperty("ipchecker.server") + "?app=x&q=");
    ListFragment screen = AppLauncher.awaitRows(AppLauncher.startApp(), null);
    assertEquals(Arrays.asList("Error: Could not get the network information"),
        AppLauncher.rows(screen));
    assertEquals("Could not get the network information", ShadowToast.getTextOfLatestToast());
    assertEquals("", prefs.getString("netcache", ""));
  }

  @Test
  public void welcomeDialogOnTheFirstStartOnly() throws Exception {
    AppLauncher.awaitRows(AppLauncher.startApp(), null);
    AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Tap a row to copy it. Pull a list down to refresh it.",
        shadowOf(welcome).getMessage().toString());
    welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(welcome.isShowing());
    assertTrue(prefs.getBoolean("welcomeshown2", false));
    AppLauncher.awaitRows(AppLauncher.startApp(), null);
    assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void refreshClearsTheCacheAndDownloadsAgain() throws Exception {
    prefs.edit().putString("netcache",
        "[{\"ip\":\"198.51.100.7\",\"via\":\"\",\"ua\":\"x\",\"geoip\":\"Old\"}]").commit();
    Activity app = AppLauncher.startApp();
    ListFragment screen = AppLauncher.awaitRows(app, null);
    assertEquals("Public IP: 198.51.100.7", AppLauncher.rows(screen).get(0));
    assertEquals("Public IP: 127.0.0.1", AppLauncher.reload(app, screen).get(0));
    assertTrue(prefs.getString("netcache", "").contains("\"ip\":\"127.0.0.1\""));
  }
}
