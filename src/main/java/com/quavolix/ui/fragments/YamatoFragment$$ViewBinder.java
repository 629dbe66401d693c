/*
 * Butter Knife view binder for YamatoFragment: bind finds the required progress wheel and list
 * views by id in the source, casts them and assigns them to the target, and unbind nulls both
 * fields so the fragment drops its views.
 */
package com.quavolix.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;
import com.quavolix.view.AutofitRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class YamatoFragment$$ViewBinder<T extends com.quavolix.ui.fragments.YamatoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressWheel) finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (AutofitRecyclerView) finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.list = null;
  }
}
