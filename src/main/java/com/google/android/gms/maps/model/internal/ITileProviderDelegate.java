package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * A tile provider that may live in another process. It returns null when it has no tile.
 */
public interface ITileProviderDelegate extends IInterface {
  Tile getTile(int x, int y, int zoom) throws RemoteException;
}
