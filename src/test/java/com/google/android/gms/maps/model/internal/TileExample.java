package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Asks a tile provider for a tile through TileProviderDelegateProxy, under Robolectric. The Binder
 * here plays the remote provider. Run by the README, not by the plain test run; the tests share
 * Provider.
 */
@RunWith(RobolectricTestRunner.class)
public class TileExample {

  // The remote side: checks the token, reads x, y and zoom, and replies with a 256 x 256 tile
  // whose image bytes spell them.
  static final class Provider extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      String image = data.readInt() + "/" + data.readInt() + "/" + data.readInt();
      reply.writeNoException();
      reply.writeInt(1);
      new Tile(256, 256, image.getBytes(StandardCharsets.UTF_8)).writeToParcel(reply, 0);
      return true;
    }
  }

  @Test
  public void askForATile() throws Exception {
    Tile tile = new TileProviderDelegateProxy(new Provider()).getTile(3, 5, 7);
    System.out.println("tile " + tile.width + "x" + tile.height + ": "
        + new String(tile.data, StandardCharsets.UTF_8));
  }
}
