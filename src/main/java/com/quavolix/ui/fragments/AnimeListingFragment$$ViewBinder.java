/*
 * Binds the filter icon, progress wheel, list and search box of AnimeListingFragment's view by id,
 * each looked up as required and cast to its field type. unbind, called from the fragment's
 * onDestroyView, nulls all four fields, so callbacks arriving later find null views.
 */
package com.quavolix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.mikepenz.iconics.view.IconicsImageView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;

public class AnimeListingFragment$$ViewBinder<T extends com.quavolix.ui.fragments.AnimeListingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the inflated root view the fragment passes to ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.filter, "field 'filter'");
    target.filter = finder.castView(view, R.id.filter, "field 'filter'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
  }

  @Override public void unbind(T target) {
    target.filter = null;
    target.progress = null;
    target.list = null;
    target.search = null;
  }
}
