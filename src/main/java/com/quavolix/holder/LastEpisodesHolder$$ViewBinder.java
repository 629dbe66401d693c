/*
 * Fills a LastEpisodesHolder with its eight required views, and unbind clears them again. Each
 * lookup throws with the quoted field description if its id is absent from the source. The date id
 * goes into the field named time. card and whereCont take the found View directly because those
 * fields are plain View, so no cast is needed.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class LastEpisodesHolder$$ViewBinder<T extends LastEpisodesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.where, "field 'where'");
    target.where = finder.castView(view, R.id.where, "field 'where'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.episode, "field 'episode'");
    target.episode = finder.castView(view, R.id.episode, "field 'episode'");
    view = finder.findRequiredView(source, R.id.date, "field 'time'");
    target.time = finder.castView(view, R.id.date, "field 'time'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = view;
    view = finder.findRequiredView(source, R.id.whereCont, "field 'whereCont'");
    target.whereCont = view;
  }

  /**
   * Nulls the same eight fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.where = null;
    target.image = null;
    target.episode = null;
    target.time = null;
    target.type = null;
    target.card = null;
    target.whereCont = null;
  }
}
