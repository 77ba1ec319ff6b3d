package com.calveto.android.ipchecker;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads this device's own addresses and its system properties. Both return "" when there is
 * nothing to read.
 */
public final class DeviceInfo {

  // returns the first address that is not a loopback one, IPv6 or IPv4
  public static String getIpAddress(boolean ipv6) {
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress() && (address instanceof Inet6Address) == ipv6) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  // android.os.SystemProperties is hidden from apps, so it is reached by reflection.
  public static String getSystemProperty(String key) {
    try {
      return (String) Class.forName("android.os.SystemProperties")
          .getMethod("get", String.class).invoke(null, key);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
