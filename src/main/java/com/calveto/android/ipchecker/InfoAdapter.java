/*
 * Adapts a list of rows for a ListView, filling each view's first line with the row title and its
 * second with the row value.
 */
package com.calveto.android.ipchecker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import java.util.ArrayList;

/**
 * Shows each item as a two-line row (title and subtitle). Every element must be an InfoRow, or
 * getView throws ClassCastException.
 */
final class InfoAdapter extends BaseAdapter {
  /**
   * The caller's list itself, which getCount, getItem and getView read on every call.
   */
  private ArrayList items;
  private Context context;

  public InfoAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
    return items.get(position);
  }

  public final long getItemId(int position) {
    // Every item gets id 0, so ids cannot tell rows apart.
    return 0;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    TwoLineListItem twoLineListItem;
    // A recycled view is reused and the simple_list_item_2 layout is inflated only for a new row;
    // a reused view must be a TwoLineListItem for the cast below.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      twoLineListItem = (TwoLineListItem) inflater.inflate(
          android.R.layout.simple_list_item_2, null);
    } else {
      twoLineListItem = (TwoLineListItem) convertView;
    }

    TextView title = twoLineListItem.getText1();
    TextView subtitle = twoLineListItem.getText2();

    title.setText(((InfoRow) items.get(position)).getTitle());
    subtitle.setText(((InfoRow) items.get(position)).getValue());

    return twoLineListItem;
  }
}
