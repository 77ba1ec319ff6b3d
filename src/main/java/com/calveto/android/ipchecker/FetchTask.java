/*
 * Runs the fragment's remote download on the AsyncTask worker thread and hands the text to
 * showInfo on the UI thread. Any exception yields null, and then showInfo calls fetchRemoteInfo
 * again itself.
 */
package com.calveto.android.ipchecker;

import android.os.AsyncTask;

final class FetchTask extends AsyncTask {
  private GeneralInfoFragment fragment;

  FetchTask(GeneralInfoFragment fragment) {
    super();
    this.fragment = fragment;
  }

  private String fetchData() {
    String result = null;
    try {
      //Download HTTP data in background
      result = fragment.fetchRemoteInfo();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  protected final Object doInBackground(Object... args) {
    return fetchData();
  }

  protected final void onPostExecute(Object result) {
    //show information when download is completed
    fragment.showInfo((String) result);
  }
}
