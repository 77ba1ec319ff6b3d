package com.google.android.gms.maps;

/**
 * One row of an info list: a title, a value, the section it belongs to and whether a tap may copy
 * it. A row is copyable unless a(false) is called.
 */
public final class b {
  private String title;
  private String value;
  private String section;
  private boolean copyable = true;

  public final void a(String title) {
    this.title = title;
  }

  public final void b(String value) {
    this.value = value;
  }

  public final void c(String section) {
    this.section = section;
  }

  public final void a(boolean copyable) {
    this.copyable = copyable;
  }

  public final String b() {
    return title;
  }

  public final String c() {
    return value;
  }

  public final boolean d() {
    return copyable;
  }
}
