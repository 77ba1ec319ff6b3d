/*
 * Client-side Binder proxy that asks a remote tile provider for one tile: getTile packs the
 * interface token and x, y, zoom into a Parcel, makes a blocking call, rethrows any remote error,
 * and turns the reply into a Tile or null.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

final class TileProviderDelegateProxy implements ITileProviderDelegate {
    private IBinder remote;

    TileProviderDelegateProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Tile tile;

        try {
            data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            data.writeInt(x);
            data.writeInt(y);
            data.writeInt(zoom);
            // Flag 0 makes this a two-way call, so reply is filled before transact returns.
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows an exception sent by the remote side before any result is read.
            reply.readException();
            // A non-zero flag means a parcelled Tile follows
            if (reply.readInt() != 0) {
                tile = Tile.CREATOR.createFromParcel(reply);
            } else {
                tile = null;
            }
        } finally {
            // Runs in finally so both parcels are recycled even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
        return tile;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
