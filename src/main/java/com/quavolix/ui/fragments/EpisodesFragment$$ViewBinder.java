/*
 * Finds the required list view in the fragment's root by id, casts it to RecyclerView for the list
 * field, and unbind sets that field back to null.
 */
package com.quavolix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class EpisodesFragment$$ViewBinder<T extends com.quavolix.ui.fragments.EpisodesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
