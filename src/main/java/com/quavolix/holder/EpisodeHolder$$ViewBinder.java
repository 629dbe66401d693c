/*
 * Looks up the required title and card views in the source and casts them into an EpisodeHolder's
 * fields, throwing with the field description if either id is missing. unbind sets both back to
 * null.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class EpisodeHolder$$ViewBinder<T extends EpisodeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.card = null;
  }
}
