package com.calveto.android.ipchecker;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Base of the info screens. A tap on a row goes to onRowClick, and dragging the list down from its
 * top calls initLayout.
 */
public abstract class BaseFragmentActivity extends ListFragment implements View.OnTouchListener {
  // How far, in dp, a drag from the top must go down to refresh.
  private static final int PULL_DISTANCE = 80;
  // Where the drag started, or -1 when it did not start at the top of the list.
  private float pullStart = -1;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getListView().setOnTouchListener(this);
  }

  @Override
  public final void onListItemClick(ListView l, View v, int position, long id) {
    onRowClick(l, position);
  }

  public final boolean onTouch(View v, MotionEvent event) {
    ListView list = (ListView) v;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      boolean atTop = list.getFirstVisiblePosition() == 0
          && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
      pullStart = atTop ? event.getY() : -1;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      float pulled = event.getY() - pullStart;
      if (pullStart >= 0 && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
        initLayout();
      }
      pullStart = -1;
    }
    // The list still scrolls and taps its rows as usual.
    return false;
  }

  public abstract void onRowClick(ListView l, int position);

  public abstract void initLayout();
}
