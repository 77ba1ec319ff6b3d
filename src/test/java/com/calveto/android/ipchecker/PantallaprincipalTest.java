package com.calveto.android.ipchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PantallaprincipalTest {

  @Test
  public void startsWithThreeTabsAndTheGeneralScreen() throws Exception {
    HttpServer server = AppLauncher.startInfoServer();
    Activity app = AppLauncher.startApp();
    ActionBar bar = app.getActionBar();
    assertEquals(3, bar.getTabCount());
    assertEquals("General", bar.getTabAt(0).getText());
    assertEquals("Wi-Fi", bar.getTabAt(1).getText());
    assertEquals("Mobile", bar.getTabAt(2).getText());
    assertTrue(AppLauncher.awaitRows(app, null) instanceof GeneralInfoFragment);
    server.stop(0);
  }
}
