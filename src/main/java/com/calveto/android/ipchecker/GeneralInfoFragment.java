package com.calveto.android.ipchecker;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.b;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the public address details from the remote JSON, local IPv4/IPv6 and DNS properties. The
 * response is cached in the "ipchecker2" preferences under "netcache".
 */
public final class GeneralInfoFragment extends BaseFragmentActivity {

  private Resources resources;

  /**
   * A null result, which is what FetchTask delivers after a failed download, triggers another
   * fetch on the calling thread.
   */
  void showInfo(String result) {
    String ue = "";
    String ip = "";
    String via = "";
    String ip_location = "";
    String ipv6;
    String ipv4;
    try {
      if (result == null) {
        result = fetchRemoteInfo();
      }
      // fetchRemoteInfo returns "" for the server's error reply, so that reply goes to the error
      // path.
      if (result == "") {
        throw new Exception("Error in D/L");
      }

      JSONArray jArray = new JSONArray(result);
      // If the array holds several objects, only the last one's fields are kept. A missing key
      // throws and lands in the catch.
      for (int i = 0; i < jArray.length(); i++) {
        JSONObject json_data = jArray.getJSONObject(i);
        ip = json_data.getString("ip");
	via = json_data.getString("via");
	ue = json_data.getString("ua");
	ip_location = json_data.getString("geoip");
      }

      ipv6 = android.support.v4.c.a.a(true);
      ipv4 = android.support.v4.c.a.a(false);
      // Empty local addresses are shown as the no-data string instead of a blank row.
      if (ipv6.isEmpty()) {
        ipv6 = a(R.string.sindatos);
      }
      if (ipv4.isEmpty()) {
        ipv4 = a(R.string.sindatos);
      }

    } catch (Exception e) {
      // Any failure (download, parse or missing key) replaces the list with a single error row.
      // The toast appears only when b() is non-null.
      e.printStackTrace();

      ue = resources.getString(2131165257);
      ip = resources.getString(2131165257);
      via = resources.getString(2131165257);
      ip_location = resources.getString(2131165257);

      b row1 = new b();
      row1.a(resources.getString(R.string.titulo));
      row1.b(resources.getString(R.string.errnet));
      row1.a(false);

      ArrayList list = new ArrayList();
      list.add(row1);
      InfoAdapter adapter = new InfoAdapter(b(), list);
      a(adapter);

      if (b() != null) {
        Toast toast = Toast.makeText(b(), R.string.errnet,Toast.LENGTH_SHORT);
        toast.show();
      }
      return;
    }

    // An empty via value is replaced by a placeholder so the row is not blank.
    if (via.length() == 0) {
      via = resources.getString(R.string.xxxxx);
    }
    // Row order: public IP, IPv6, IPv4, via, user agent, location, DNS1, DNS2, hostname.
    ArrayList list = new ArrayList();

    b row1 = new b();
    row1.a(resources.getString(R.string.tip));
    row1.b(ip);
    row1.c("GENERALINFO");
    list.add(row1);

    b row2 = new b();
    row2.a(resources.getString(R.string.ipv6));
    row2.b(ipv6);
    row2.c("GENERALINFO");
    list.add(row2);

    b row3 = new b();
    row3.a(resources.getString(R.string.ipv4));
    row3.b(ipv4);
    row3.c("GENERALINFO");
    list.add(row3);

    b row4 = new b();
    row4.a(resources.getString(R.string.tevia));
    row4.b(via);
    row4.c("GENERALINFO");
    list.add(row4);

    b row5 = new b();
    row5.a(resources.getString(R.string.tua));
    row5.b(ue);
    row5.c("GENERALINFO");
    list.add(row5);

    b row6 = new b();
    row6.a(resources.getString(R.string.tuaip));
    row6.b(ip_location);
    row6.c("GENERALINFO");
    list.add(row6);

    b row7 = new b();
    row7.a(resources.getString(R.string.tdns1));
    row7.b(android.support.v4.c.a.a("net.dns1"));
    row7.c("GENERALINFO");
    list.add(row7);

    b row8 = new b();
    row8.a(resources.getString(R.string.tdns2));
    row8.b(android.support.v4.c.a.a("net.dns2"));
    row8.c("GENERALINFO");
    list.add(row8);

    b row9 = new b();
    row9.a(resources.getString(R.string.tmodemid));
    row9.b(android.support.v4.c.a.a("net.hostname"));
    row9.c("GENERALINFO");
    list.add(row9);
    final InfoAdapter adapter = new InfoAdapter(b(), list);
    a(adapter);
  }

  /**
   * A non-empty cache is shown without touching the network. initLayout clears it to force a
   * download.
   */
  private void loadInfo(){
    SharedPreferences mPreferences = b().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);

    String mystring = mPreferences.getString("netcache", "");
    if (mystring.length() > 0) {
      showInfo(mPreferences.getString("netcache", ""));
    } else {
      new FetchTask(this).execute();
    }
  }

  final String fetchRemoteInfo() throws PackageManager.NameNotFoundException, IOException {
    // The app's version name is sent as the version query parameter.
    String v = b().getPackageManager().getPackageInfo(b().getPackageName(), 0).versionName;
    // The info server's address is the ipchecker.server system property, the remote one by default.
    String url = System.getProperty("ipchecker.server", "https://api.example/android.php")
        + "?app=ipcheck&version="+v;
    URL url2 = new URL(url);
    URLConnection con = url2.openConnection();
    // Connecting, and each wait for the body, give up after 2000 ms. The exception goes to the
    // caller.
    con.setConnectTimeout(2000);
    con.setReadTimeout(2000);
    InputStreamReader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
    StringBuilder ff = new StringBuilder();
    // Reads UTF-8 characters one at a time until end of stream (-1). The reader is closed even
    // when a read fails.
    try {
      for (int c = 0; (c = reader.read()) != -1;) {
        ff.append((char) c);
      }
    } finally {
      reader.close();
    }
    String result = ff.toString();

    // The server's fixed error reply is never cached and turns into "". Any other body, valid JSON
    // or not, is stored as netcache.
    if (!result.equals("[{\"error\":\"No existe aplicacion\"}]"
)) {
      SharedPreferences mPreferences = b().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putString("netcache", result);
      editor.commit();
    } else {
      result = "";
    }
    return result;
  }

  @Override
  @SuppressWarnings("deprecation")
  public final View a(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    // On API 9 and up, all thread-policy checks are turned off, so showInfo(null) can download on
    // the main thread.
    if (android.os.Build.VERSION.SDK_INT >= 9) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll() .build();
      StrictMode.setThreadPolicy(policy);
    }

    SharedPreferences mPreferences = b().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);
    // Must be set before loadInfo, because a cached result is shown synchronously and showInfo
    // reads resources.
    resources = c();

    // The welcome dialog shows only once. The flag is committed before the dialog appears, so it
    // is set however the dialog is closed.
    if (!mPreferences.getBoolean("welcomeshown2", false)) {
      //first time activate
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putBoolean("welcomeshown2", true);
      editor.commit();

      AlertDialog.Builder dialog = new AlertDialog.Builder(b());
      dialog.setMessage(R.string.welcomemsg)
            .setCancelable(true)
            .setPositiveButton(R.string.gotit, new DismissListener(this));
      dialog.create().show();
    }

    loadInfo();
    return super.a(inflater, container, savedInstanceState);
  }

  @Override
  public final void onRowClick(ListView l, int position) {
    b row = (b) l.getItemAtPosition(position);
    if (!row.d()) {
      // row cannot be copied
      return;
    }
    if (Pantallaprincipal.rowActionEnabled) {
      Pantallaprincipal.handleRowAction(row, b());
      return;
    }
    String textToCopy = String.format("%s: %s", row.b(), row.c());
    ClipboardManager clipboard;

    if (android.os.Build.VERSION.SDK_INT < 11) {
        clipboard = (android.text.ClipboardManager) b().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(textToCopy);
    } else {
      android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) b().getSystemService(Context.CLIPBOARD_SERVICE);
      android.content.ClipData clip = ClipData.newPlainText(resources.getString(R.string.clipboard), textToCopy);
      clipboard2.setPrimaryClip(clip);
    }

    if (b() != null) {
      Toast toast = Toast.makeText(b(), R.string.msgcopiado,Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  @Override
  public final void initLayout() {
    Toast toast = Toast.makeText(b(), R.string.pullrefresh_info,Toast.LENGTH_SHORT);
    toast.show();
    // Clearing netcache makes loadInfo download again instead of reusing the stored response.
    SharedPreferences.Editor editor = b().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE).edit();
    editor.putString("netcache", "");
    editor.commit();
    loadInfo();
  }
}
