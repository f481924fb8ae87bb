package com.airbnb.epoxy;

import android.view.View;

/** OnModelClickListener under its minified name (e = onClick). */
public interface j0_2<T extends EpoxyModel<?>, V> extends OnModelClickListener<T, V> {
  void e(T model, V parentView, View clickedView, int position);

  @Override
  default void onClick(T model, V parentView, View clickedView, int position) {
    e(model, parentView, clickedView, position);
  }
}
