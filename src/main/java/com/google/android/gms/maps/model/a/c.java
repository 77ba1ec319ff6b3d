package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.j;

final class c implements a {
    private IBinder a;

    c(IBinder binder) {
        this.a = binder;
    }

    @Override
    public final Tile a(int x, int y, int zoom) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Tile tile;

        try {
            data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            // Arguments must be written in the order the remote side reads them: x, y, zoom.
            data.writeInt(x);
            data.writeInt(y);
            data.writeInt(zoom);
            // Flags 0 make this call block until the remote side replies.
            this.a.transact(1, data, reply, 0);
            // Rethrows a remote exception before any result is read.
            reply.readException();
            // A non-zero flag means a parcelled Tile follows
            if (reply.readInt() != 0) {
                j creator = Tile.a_3;
                tile = j.a(reply);
            } else {
                tile = null;
            }
        } finally {
            // Both parcels are recycled even when transact throws.
            reply.recycle();
            data.recycle();
        }
        return tile;
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }
}
