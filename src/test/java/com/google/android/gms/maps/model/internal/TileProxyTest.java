package com.google.android.gms.maps.model.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.Tile;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProxyTest {

  // A provider that writes its reply through answer.
  private static TileProviderDelegateProxy proxy(final Consumer<Parcel> answer) {
    return new TileProviderDelegateProxy(new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        answer.accept(reply);
        return true;
      }
    });
  }

  @Test
  public void returnsTheTileTheProviderMadeFromXYAndZoom() throws Exception {
    Tile tile = new TileProviderDelegateProxy(new TileExample.Provider()).getTile(3, 5, 7);
    assertEquals(256, tile.width);
    assertEquals(256, tile.height);
    assertEquals("3/5/7", new String(tile.data, StandardCharsets.UTF_8));
  }

  @Test
  public void aZeroFlagGivesNoTile() throws Exception {
    assertNull(proxy(reply -> {
      reply.writeNoException();
      reply.writeInt(0);
    }).getTile(1, 2, 3));
  }

  @Test
  public void theProvidersExceptionReachesTheCaller() {
    TileProviderDelegateProxy failing = proxy(reply -> reply.writeException(new IllegalStateException("no tiles")));
    assertEquals("no tiles",
        assertThrows(IllegalStateException.class, () -> failing.getTile(1, 2, 3)).getMessage());
  }
}
