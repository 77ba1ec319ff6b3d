/*
 * Shows the public address details reported by a remote info server next to local addresses and
 * DNS properties. onCreateView lifts the StrictMode thread policy, shows a one-time welcome dialog
 * and calls loadInfo. loadInfo either renders the JSON cached under the preferences key "netcache"
 * or starts a FetchTask. fetchRemoteInfo downloads and caches that JSON, and showInfo turns it
 * into nine rows or a single error row. initLayout empties the cache first, so its reload always
 * downloads, and a row click copies "title: value" unless the row is uncopyable or row actions are
 * enabled.
 */
package com.calveto.android.ipchecker;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GeneralInfoFragment extends BaseFragmentActivity {

  /**
   * Set in onCreateView; showInfo and onRowClick read it, so both need onCreateView to have run
   * first.
   */
  private Resources resources;

  /**
   * A null result, as FetchTask passes after a failed download, makes this method download again
   * synchronously on the calling thread.
   */
  void showInfo(String result) {
    String userAgent = "";
    String ip = "";
    String via = "";
    String ip_location = "";
    String ipv6;
    String ipv4;
    try {
      if (result == null) {
        result = fetchRemoteInfo();
      }
      // fetchRemoteInfo returns this same literal for the server's error reply, so that reply
      // takes the error path.
      if (result == "") {
        throw new Exception("Error in D/L");
      }

      JSONArray jArray = new JSONArray(result);
      // If the array holds several objects, the last one's values win; an empty array leaves the
      // four fields as empty strings.
      for (int i = 0; i < jArray.length(); i++) {
        JSONObject json_data = jArray.getJSONObject(i);
        ip = json_data.getString("ip");
	via = json_data.getString("via");
	userAgent = json_data.getString("ua");
	ip_location = json_data.getString("geoip");
      }

      ipv6 = DeviceInfo.getIpAddress(true);
      ipv4 = DeviceInfo.getIpAddress(false);
      // An empty local address is shown as the sindatos text instead of a blank value.
      if (ipv6.isEmpty()) {
        ipv6 = getString(R.string.sindatos);
      }
      if (ipv4.isEmpty()) {
        ipv4 = getString(R.string.sindatos);
      }

    } catch (Exception e) {
      // Any failure (download, parse or missing key) replaces the list with a single error row.
      // The toast appears only when getActivity() is non-null.
      e.printStackTrace();

      userAgent = resources.getString(2131165257);
      ip = resources.getString(2131165257);
      via = resources.getString(2131165257);
      ip_location = resources.getString(2131165257);

      // Marked uncopyable so onRowClick ignores a click on it.
      InfoRow row1 = new InfoRow();
      row1.setTitle(resources.getString(R.string.titulo));
      row1.setValue(resources.getString(R.string.errnet));
      row1.setCopyable(false);

      ArrayList list = new ArrayList();
      list.add(row1);
      setListAdapter(new InfoAdapter(getActivity(), list));

      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.errnet,Toast.LENGTH_SHORT).show();
      }
      return;
    }

    // An empty via field from the server shows the xxxxx text instead.
    if (via.length() == 0) {
      via = resources.getString(R.string.xxxxx);
    }
    // Nine rows in a fixed order, all in section GENERALINFO; the last three read DNS and hostname
    // properties at render time, not from the cached JSON.
    ArrayList list = new ArrayList();

    InfoRow row1 = new InfoRow();
    row1.setTitle(resources.getString(R.string.tip));
    row1.setValue(ip);
    row1.setSection("GENERALINFO");
    list.add(row1);

    InfoRow row2 = new InfoRow();
    row2.setTitle(resources.getString(R.string.ipv6));
    row2.setValue(ipv6);
    row2.setSection("GENERALINFO");
    list.add(row2);

    InfoRow row3 = new InfoRow();
    row3.setTitle(resources.getString(R.string.ipv4));
    row3.setValue(ipv4);
    row3.setSection("GENERALINFO");
    list.add(row3);

    InfoRow row4 = new InfoRow();
    row4.setTitle(resources.getString(R.string.tevia));
    row4.setValue(via);
    row4.setSection("GENERALINFO");
    list.add(row4);

    InfoRow row5 = new InfoRow();
    row5.setTitle(resources.getString(R.string.tua));
    row5.setValue(userAgent);
    row5.setSection("GENERALINFO");
    list.add(row5);

    InfoRow row6 = new InfoRow();
    row6.setTitle(resources.getString(R.string.tuaip));
    row6.setValue(ip_location);
    row6.setSection("GENERALINFO");
    list.add(row6);

    InfoRow row7 = new InfoRow();
    row7.setTitle(resources.getString(R.string.tdns1));
    row7.setValue(DeviceInfo.getSystemProperty("net.dns1"));
    row7.setSection("GENERALINFO");
    list.add(row7);

    InfoRow row8 = new InfoRow();
    row8.setTitle(resources.getString(R.string.tdns2));
    row8.setValue(DeviceInfo.getSystemProperty("net.dns2"));
    row8.setSection("GENERALINFO");
    list.add(row8);

    InfoRow row9 = new InfoRow();
    row9.setTitle(resources.getString(R.string.tmodemid));
    row9.setValue(DeviceInfo.getSystemProperty("net.hostname"));
    row9.setSection("GENERALINFO");
    list.add(row9);
    setListAdapter(new InfoAdapter(getActivity(), list));
  }

  /**
   * A non-empty cache is rendered at once with no network use; on a first run the cache is "" and
   * a FetchTask downloads instead.
   */
  private void loadInfo(){
    SharedPreferences mPreferences = getActivity().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);

    String cached = mPreferences.getString("netcache", "");
    if (cached.length() > 0) {
      showInfo(cached);
    } else {
      new FetchTask(this).execute();
    }
  }

  /**
   * Throws if the package info or the connection fails; FetchTask catches that and passes null on.
   */
  final String fetchRemoteInfo() throws PackageManager.NameNotFoundException, IOException {
    String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    // The info server's address is the ipchecker.server system property, the remote one by default.
    String url = System.getProperty("ipchecker.server", "https://api.example/android.php")
        + "?app=ipcheck&version="+versionName;
    URLConnection con = new URL(url).openConnection();
    // Connecting, and each wait for the body, give up after 2000 ms. The exception goes to the
    // caller.
    con.setConnectTimeout(2000);
    con.setReadTimeout(2000);
    InputStreamReader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
    StringBuilder body = new StringBuilder();
    // Reads UTF-8 characters one at a time until end of stream (-1). The reader is closed even
    // when a read fails.
    try {
      for (int c = 0; (c = reader.read()) != -1;) {
        body.append((char) c);
      }
    } finally {
      reader.close();
    }
    String result = body.toString();

    // Only a reply other than the server's error JSON is cached; that error reply becomes "" and
    // is not stored, so the next load tries the network again.
    if (!result.equals("[{\"error\":\"No existe aplicacion\"}]"
)) {
      SharedPreferences mPreferences = getActivity().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putString("netcache", result);
      // commit writes synchronously, and the stored reply lets later loads skip the download until
      // initLayout clears it.
      editor.commit();
    } else {
      result = "";
    }
    return result;
  }

  @Override
  @SuppressWarnings("deprecation")
  public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
    // With permitAll, StrictMode does not flag the synchronous download that showInfo may run on
    // the main thread.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll() .build();
      StrictMode.setThreadPolicy(policy);
    }

    SharedPreferences mPreferences = getActivity().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE);
    resources = getResources();

    // The flag is written before the dialog is shown, so the welcome appears once even if the
    // dialog is never dismissed.
    if (!mPreferences.getBoolean("welcomeshown2", false)) {
      //first time activate
      SharedPreferences.Editor editor = mPreferences.edit();
      editor.putBoolean("welcomeshown2", true);
      editor.commit();

      AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
      dialog.setMessage(R.string.welcomemsg)
            .setCancelable(true)
            .setPositiveButton(R.string.gotit, new DismissListener(this));
      dialog.create().show();
    }

    loadInfo();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onRowClick(ListView l, int position) {
    InfoRow row = (InfoRow) l.getItemAtPosition(position);
    if (!row.isCopyable()) {
      // row cannot be copied
      return;
    }
    // When Pantallaprincipal.rowActionEnabled is set, the row goes to handleRowAction instead of
    // the clipboard.
    if (Pantallaprincipal.rowActionEnabled) {
      Pantallaprincipal.handleRowAction(row, getActivity());
      return;
    }
    // A row titled "Title" with value "value" becomes "Title: value".
    String textToCopy = String.format("%s: %s", row.getTitle(), row.getValue());
    ClipboardManager clipboard;

    // Below Honeycomb the older text clipboard is used; from Honeycomb on, a ClipData labelled
    // with the clipboard string is set as the primary clip.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(textToCopy);
    } else {
      android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText(resources.getString(R.string.clipboard), textToCopy);
      clipboard2.setPrimaryClip(clip);
    }

    if (getActivity() != null) {
      Toast.makeText(getActivity(), R.string.msgcopiado,Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void initLayout() {
    Toast.makeText(getActivity(), R.string.pullrefresh_info,Toast.LENGTH_SHORT).show();
    // Clearing the cache makes the following loadInfo start a FetchTask rather than show the
    // stored reply.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("ipchecker2",Context.MODE_PRIVATE).edit();
    editor.putString("netcache", "");
    editor.commit();
    loadInfo();
  }
}
