package com.airbnb.epoxy;

import android.view.View;

/**
 * WrappedEpoxyModelClickListener under its minified name. The real class is final, so this hands
 * each click on to one.
 */
public final class p0_2 implements View.OnClickListener {
  private final WrappedEpoxyModelClickListener<?, ?> listener;

  @SuppressWarnings({"rawtypes", "unchecked"})
  public p0_2(j0_2 clickListener) {
    listener = new WrappedEpoxyModelClickListener(clickListener);
  }

  @Override
  public void onClick(View view) {
    listener.onClick(view);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof p0_2 && listener.equals(((p0_2) other).listener);
  }

  @Override
  public int hashCode() {
    return listener.hashCode();
  }
}
