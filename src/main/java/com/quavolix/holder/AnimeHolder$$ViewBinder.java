/*
 * Binds and releases the eight views of an AnimeHolder. bind looks each id up in the source,
 * throwing with the quoted field description when a view is absent, and casts it into the matching
 * field. ButterKnife.bind in AnimeHolder's constructor reaches this binder, and
 * InAppHolder$$ViewBinder extends it to add the icon.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;

public class AnimeHolder$$ViewBinder<T extends AnimeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails at bind time rather than
   * later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.picture, "field 'picture'");
    // The progress id feeds the field named wheel, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.progress, "field 'wheel'");
    target.wheel = finder.castView(view, R.id.progress, "field 'wheel'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    view = finder.findRequiredView(source, R.id.episodes, "field 'episodes'");
    target.episodes = finder.castView(view, R.id.episodes, "field 'episodes'");
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = finder.castView(view, R.id.rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.genere, "field 'genere'");
    target.genere = finder.castView(view, R.id.genere, "field 'genere'");
  }

  /**
   * Clears exactly the fields bind set, so none of them may be used after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.picture = null;
    target.wheel = null;
    target.card = null;
    target.follow = null;
    target.episodes = null;
    target.rating = null;
    target.genere = null;
  }
}
