/*
 * Turns a View click into a call carrying a fixed int: each listener holds one callback and one
 * index, and onClick forwards that index without looking at the clicked View.
 */
package app.databinding.callback;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

  public final IndexClickCallback callback;
  public final int index;

  public IndexedClickListener(IndexClickCallback callback, int index) {
    this.callback = callback;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    callback.onIndexClick(index);
  }

  public interface IndexClickCallback {

    void onIndexClick(int index);
  }
}
