/*
 * Worker thread that builds the mobile-data rows from system properties and the
 * ConnectivityManager, then posts them to the fragment through its handler. It first stores the
 * fragment's resources in the fragment's shared field, which the fragment's row click handler also
 * reads. With no SIM in state PRESENT or READY the list is one uncopyable row. Otherwise it holds
 * thirteen rows in section 3GINFO, four of them taken from either the rmnet0 or the ppp0 interface
 * properties.
 */
package com.calveto.android.ipchecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Locale;

public final class MobileInfoLoader extends Thread {
  MobileInfoFragment fragment;
  public MobileInfoLoader(MobileInfoFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ArrayList list = new ArrayList();

    // Assigned here on the worker thread and read later by onRowClick on the UI thread.
    fragment.resources = fragment.getResources();

    // Any state other than exactly PRESENT or READY, including an empty property, gives the single
    // no-SIM row.
    if (!DeviceInfo.getSystemProperty("gsm.sim.state").equals("PRESENT") &&
        !DeviceInfo.getSystemProperty("gsm.sim.state").equals("READY")) {
      
      InfoRow row1 = new InfoRow();
      row1.setTitle(fragment.resources.getString(R.string.t3doperativo));
      row1.setValue(fragment.resources.getString(R.string.nosim));
      row1.setCopyable(false);
      
      row1.setSection("3GINFO");
      list.add(row1);

    } else {
      ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

      // Defaults to the not-active text and switches only when the mobile network reports
      // connected.
      String dataState = fragment.resources.getString(R.string.tresgesnotactivo);
      if (network.isConnected()) {
	    dataState = fragment.resources.getString(R.string.tresgesactivo);
	  }
      InfoRow row1 = new InfoRow();
      row1.setTitle(fragment.resources.getString(R.string.t3doperativo));
      row1.setValue(dataState);
      row1.setSection("3GINFO");
      list.add(row1);

      InfoRow row2 = new InfoRow();
      row2.setTitle(fragment.resources.getString(R.string.tevia));
      // The via row shows the GPRS HTTP proxy property.
      row2.setValue(DeviceInfo.getSystemProperty("net.gprs.http-proxy"));
      row2.setSection("3GINFO");
      list.add(row2);

      String operatorName = DeviceInfo.getSystemProperty("gsm.operator.alpha");
      String operatorCode = DeviceInfo.getSystemProperty("gsm.operator.numeric");
      InfoRow row3 = new InfoRow();
      // Name "Example" with code "00101" gives "Example (00101)"; empty properties give " ()".
      String fmt = "%s (%s)";
      row3.setTitle(fragment.resources.getString(R.string.toperador3glugar));
      row3.setSection("3GINFO");
      row3.setValue(String.format(fmt,operatorName,operatorCode));
      list.add(row3);

      InfoRow row4 = new InfoRow();
      row4.setTitle(fragment.resources.getString(R.string.tpais3g));
      // Locale.US keeps the upper-casing independent of the device locale, so "es" becomes "ES".
      row4.setValue(DeviceInfo.getSystemProperty("gsm.operator.iso-country").toUpperCase(Locale.US));
      row4.setSection("3GINFO");
      list.add(row4);

      String simOperatorName = DeviceInfo.getSystemProperty("gsm.sim.operator.alpha");
      String simOperatorCode = DeviceInfo.getSystemProperty("gsm.sim.operator.numeric");
      InfoRow row5 = new InfoRow();
      row5.setTitle(fragment.resources.getString(R.string.toperador3g));      
      row5.setValue(String.format(fmt,simOperatorName,simOperatorCode));
      row5.setSection("3GINFO");
      list.add(row5);
      

      InfoRow row6 = new InfoRow();
      row6.setTitle(fragment.resources.getString(R.string.tpais3gsim));
      row6.setValue(DeviceInfo.getSystemProperty("gsm.sim.operator.iso-country").toUpperCase(Locale.US));
      row6.setSection("3GINFO");
      list.add(row6);

      String roaming = "";
      // Only the exact string "true" counts as roaming; an empty or other value shows not roaming.
      if (DeviceInfo.getSystemProperty("gsm.operator.isroaming").equals("true")) {
        roaming = fragment.resources.getString(R.string.tresistroaming);
      } else {
        roaming = fragment.resources.getString(R.string.tresnotroaming);
      }
      InfoRow row7 = new InfoRow();
      row7.setTitle(fragment.resources.getString(R.string.t3droaming));
      row7.setValue(roaming);
      row7.setSection("3GINFO");
      list.add(row7);

      InfoRow row8 = new InfoRow();
      row8.setTitle(fragment.resources.getString(R.string.tpuntoaccesogsm));
      row8.setValue(DeviceInfo.getSystemProperty("gsm.network.type"));
      row8.setSection("3GINFO");
      list.add(row8);

      // A non-empty rmnet0 DNS property selects the rmnet0 gateway and DNS properties; otherwise
      // the ppp0 ones are used. Both branches add four rows, the last naming the chosen interface.
      if (DeviceInfo.getSystemProperty("net.rmnet0.dns1").length() > 0) {
        InfoRow row9 = new InfoRow();
        row9.setTitle(fragment.resources.getString(R.string.tipaddress));
        // The row titled tipaddress shows the interface's gateway property.
        row9.setValue(DeviceInfo.getSystemProperty("net.rmnet0.gw"));
        row9.setSection("3GINFO");
        list.add(row9);

        InfoRow row10 = new InfoRow();
        row10.setTitle(fragment.resources.getString(R.string.tdns1));
        row10.setValue(DeviceInfo.getSystemProperty("net.rmnet0.dns1"));
        row10.setSection("3GINFO");
        list.add(row10);

        InfoRow row11 = new InfoRow();
        row11.setTitle(fragment.resources.getString(R.string.tdns2));
        row11.setValue(DeviceInfo.getSystemProperty("net.rmnet0.dns2"));
        row11.setSection("3GINFO");
        list.add(row11);

        InfoRow row12 = new InfoRow();
        row12.setTitle(fragment.resources.getString(R.string.tetherif));
        row12.setValue("rmnet0");
        row12.setSection("3GINFO");
        list.add(row12);

      } else {
	InfoRow row9 = new InfoRow();
        row9.setTitle(fragment.resources.getString(R.string.tipaddress));
        row9.setValue(DeviceInfo.getSystemProperty("net.ppp0.gw"));
        row9.setSection("3GINFO");
        list.add(row9);

	InfoRow row10 = new InfoRow();
        row10.setTitle(fragment.resources.getString(R.string.tdns1));
        row10.setValue(DeviceInfo.getSystemProperty("net.ppp0.dns1"));
        row10.setSection("3GINFO");
        list.add(row10);

	InfoRow row11 = new InfoRow();
        row11.setTitle(fragment.resources.getString(R.string.tdns2));
        row11.setValue(DeviceInfo.getSystemProperty("net.ppp0.dns2"));
        row11.setSection("3GINFO");
        list.add(row11);
        
        InfoRow row12 = new InfoRow();
        row12.setTitle(fragment.resources.getString(R.string.tetherif));
        row12.setSection("3GINFO");
	row12.setValue("ppp0");
        list.add(row12);
      }
	

      // The baseband version row closes the list in both interface cases.
      InfoRow row13 = new InfoRow();
      row13.setTitle(fragment.resources.getString(R.string.tversionfirmware));
      row13.setValue(DeviceInfo.getSystemProperty("gsm.version.baseband"));
      row13.setSection("3GINFO");
      list.add(row13);
    }

    // Posting makes AdapterUpdater build and install the InfoAdapter on the handler's thread
    // rather than on this worker thread.
    fragment.handler.post(new AdapterUpdater(fragment,list));
  }
}
