package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Reads a Tile in the order a provider writes it: width, height, then the image bytes.
 */
public final class j {

  public static Tile a(Parcel in) {
    int width = in.readInt();
    int height = in.readInt();
    return new Tile(width, height, in.createByteArray());
  }
}
