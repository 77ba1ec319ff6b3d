package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * A tile provider that may live in another process. It returns null when it has no tile.
 */
public interface a extends IInterface {
  Tile a(int x, int y, int zoom) throws RemoteException;
}
