/*
 * Binds an InfoFragment's two text views by resource id when the view is created, and releases
 * them in unbind.
 */
package com.quavolix.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class InfoFragment$$ViewBinder<T extends com.quavolix.ui.fragments.InfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.except, "field 'except'");
    target.except = finder.castView(view, R.id.except, "field 'except'");
    view = finder.findRequiredView(source, R.id.youtube, "field 'youtube'");
    target.youtube = finder.castView(view, R.id.youtube, "field 'youtube'");
  }

  /**
   * Nulls both fields set in bind.
   */
  @Override public void unbind(T target) {
    target.except = null;
    target.youtube = null;
  }
}
