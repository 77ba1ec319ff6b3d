package com.calveto.android.ipchecker;

/**
 * One row of an info list: a title, a value, the section it belongs to and whether a tap may copy
 * it. A row is copyable unless setCopyable(false) is called.
 */
public final class InfoRow {
  private String title;
  private String value;
  private String section;
  private boolean copyable = true;

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  public final void setSection(String section) {
    this.section = section;
  }

  public final void setCopyable(boolean copyable) {
    this.copyable = copyable;
  }

  public final String getTitle() {
    return title;
  }

  public final String getValue() {
    return value;
  }

  public final boolean isCopyable() {
    return copyable;
  }
}
