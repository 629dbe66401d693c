/*
 * Butter Knife view binder for UpcomingFragment: bind looks up the progress wheel, list, search
 * box and filter icon by id in the source view, casts each to its field type and stores it on the
 * target; unbind sets the same four fields back to null so the fragment no longer holds views of a
 * destroyed layout.
 */
package com.quavolix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.mikepenz.iconics.view.IconicsImageView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;

// Generated code from Butter Knife. Do not modify!
public class UpcomingFragment$$ViewBinder<T extends com.quavolix.ui.fragments.UpcomingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView and castView fail with the quoted field name if an id is absent or has
   * another view type, so the inflated layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressWheel) finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (RecyclerView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.filter, "field 'filter'");
    target.filter = (IconicsImageView) finder.castView(view, R.id.filter, "field 'filter'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.list = null;
    target.search = null;
    target.filter = null;
  }
}
