/*
 * Extends the AnimeHolder binder: bind first fills the eight inherited views, then the required
 * icon; unbind clears the inherited fields, then icon.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class InAppHolder$$ViewBinder<T extends InAppHolder> extends AnimeHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.icon = null;
  }
}
