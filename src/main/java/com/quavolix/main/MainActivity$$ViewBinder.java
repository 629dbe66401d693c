/*
 * Connects the activity's toolbar and ad banner fields to their views. bind looks up each required
 * id in the given source and casts it into its field, failing with the quoted field name when a
 * view is missing. unbind clears both references.
 */
package com.quavolix.main;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends com.quavolix.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mAdView = null;
  }
}
