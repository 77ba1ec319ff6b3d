package com.calveto.android.ipchecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.c.a;

import com.google.android.gms.maps.b;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads system properties off the UI thread and posts the rows to fragment.handler. That handler
 * must exist before start() is called.
 */
public final class MobileInfoLoader extends Thread {
  MobileInfoFragment fragment;
  public MobileInfoLoader(MobileInfoFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ArrayList list = new ArrayList();

    // resources is assigned on this thread before any row is built, and the fragment's click
    // handler reads it later.
    fragment.resources = fragment.c();

    // Only a SIM state of PRESENT or READY gives the full listing. Any other value, including an
    // empty one, gives a single no-SIM row.
    if (!a.a("gsm.sim.state").equals("PRESENT") &&
        !a.a("gsm.sim.state").equals("READY")) {
      
      b row1 = new b();
      row1.a(fragment.resources.getString(R.string.t3doperativo));
      row1.b(fragment.resources.getString(R.string.nosim));
      row1.a(false);
      
      row1.c("3GINFO");
      list.add(row1);

    } else {
      ConnectivityManager cm = (ConnectivityManager) fragment.b().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

      String triple = fragment.resources.getString(R.string.tresgesnotactivo);
      if (network.isConnected()) {
	    triple = fragment.resources.getString(R.string.tresgesactivo);
	  }
      b row1 = new b();
      row1.a(fragment.resources.getString(R.string.t3doperativo));
      row1.b(triple);
      row1.c("3GINFO");
      list.add(row1);

      b row2 = new b();
      row2.a(fragment.resources.getString(R.string.tevia));
      row2.b(a.a("net.gprs.http-proxy"));
      row2.c("3GINFO");
      list.add(row2);

      String operatorName = a.a("gsm.operator.alpha");
      String operatorCode = a.a("gsm.operator.numeric");
      b row3 = new b();
      // Shared by the operator rows. For example, name "Net" and code "310260" give "Net
      // (310260)".
      String fmt = "%s (%s)";
      row3.a(fragment.resources.getString(R.string.toperador3glugar));
      row3.c("3GINFO");
      row3.b(String.format(fmt,operatorName,operatorCode));
      list.add(row3);

      b row4 = new b();
      row4.a(fragment.resources.getString(R.string.tpais3g));
      // Upper-cased with Locale.US so the country code does not change with the device locale.
      row4.b(a.a("gsm.operator.iso-country").toUpperCase(Locale.US));
      row4.c("3GINFO");
      list.add(row4);

      String simCountry = a.a("gsm.sim.operator.alpha");
      String simCountryCode = a.a("gsm.sim.operator.numeric");
      b row5 = new b();
      row5.a(fragment.resources.getString(R.string.toperador3g));      
      row5.b(String.format(fmt,simCountry,simCountryCode));
      row5.c("3GINFO");
      list.add(row5);
      

      b row6 = new b();
      row6.a(fragment.resources.getString(R.string.tpais3gsim));
      row6.b(a.a("gsm.sim.operator.iso-country").toUpperCase(Locale.US));
      row6.c("3GINFO");
      list.add(row6);

      String roaming = "";
      if (a.a("gsm.operator.isroaming").equals("true")) {
        roaming = fragment.resources.getString(R.string.tresistroaming);
      } else {
        roaming = fragment.resources.getString(R.string.tresnotroaming);
      }
      b row7 = new b();
      row7.a(fragment.resources.getString(R.string.t3droaming));
      row7.b(roaming);
      row7.c("3GINFO");
      list.add(row7);

      b row8 = new b();
      row8.a(fragment.resources.getString(R.string.tpuntoaccesogsm));
      row8.b(a.a("gsm.network.type"));
      row8.c("3GINFO");
      list.add(row8);

      // A non-empty rmnet0 DNS property selects the rmnet0 properties. Otherwise the ppp0 ones are
      // shown. Both branches add the same four rows in the same order.
      if (a.a("net.rmnet0.dns1").length() > 0) {
        b row9 = new b();
        row9.a(fragment.resources.getString(R.string.tipaddress));
        row9.b(a.a("net.rmnet0.gw"));
        row9.c("3GINFO");
        list.add(row9);

        b row10 = new b();
        row10.a(fragment.resources.getString(R.string.tdns1));
        row10.b(a.a("net.rmnet0.dns1"));
        row10.c("3GINFO");
        list.add(row10);

        b row11 = new b();
        row11.a(fragment.resources.getString(R.string.tdns2));
        row11.b(a.a("net.rmnet0.dns2"));
        row11.c("3GINFO");
        list.add(row11);

        b row12 = new b();
        row12.a(fragment.resources.getString(R.string.tetherif));
        row12.b("rmnet0");
        row12.c("3GINFO");
        list.add(row12);

      } else {
	b row9 = new b();
        row9.a(fragment.resources.getString(R.string.tipaddress));
        row9.b(a.a("net.ppp0.gw"));
        row9.c("3GINFO");
        list.add(row9);

	b row10 = new b();
        row10.a(fragment.resources.getString(R.string.tdns1));
        row10.b(a.a("net.ppp0.dns1"));
        row10.c("3GINFO");
        list.add(row10);

	b row11 = new b();
        row11.a(fragment.resources.getString(R.string.tdns2));
        row11.b(a.a("net.ppp0.dns2"));
        row11.c("3GINFO");
        list.add(row11);
        
        b row12 = new b();
        row12.a(fragment.resources.getString(R.string.tetherif));
        row12.c("3GINFO");
	row12.b("ppp0");
        list.add(row12);
      }
	

      b row13 = new b();
      row13.a(fragment.resources.getString(R.string.tversionfirmware));
      row13.b(a.a("gsm.version.baseband"));
      row13.c("3GINFO");
      list.add(row13);
    }

    // The list is handed to the UI thread, where the adapter is built and set.
    fragment.handler.post(new AdapterUpdater(this,list));
  }
}
