package com.google.android.gms.maps.model;

/**
 * A map tile: its size in pixels and its encoded image.
 */
public final class Tile {
  // Reads tiles from parcels.
  public static final j a_3 = new j();

  public final int width;
  public final int height;
  public final byte[] data;

  public Tile(int width, int height, byte[] data) {
    this.width = width;
    this.height = height;
    this.data = data;
  }
}
